package com.torvevia.integration.capabilities.librarycomponents.model;

/**
 * Class to store information about an attribute of a WebComponent.
 * This class should be used for string/numeric attributes that can take on 
 * any value of that type.  If the attribute can only take on one of a 
 * discrete list of values, use the ListProperty class instead.
 * 
 */
public class Property
{
    /**
     * The attribute's name. 
     */
	private final String m_name;

	/**
	 * The attribute's current value. If this is null it's default value 
	 * should be used instead.
	 */
	private Object m_currentValue = null;

	/**
	 * The attribute's type.
	 */
	private final PropertyType m_type;

	/**
	 * The attribute's default value. 
	 */
	private final Object m_defaultValue;

	/**
	 * The attribute's associated generated method name.
	 */
	private final String m_methodName;
	
	/**
	 * Constructs a Property object corresponding to the supplied information.
	 * @param name              the attribute's name
	 * @param defaultValue      the attribute's default value
	 * @param type              the attribute's type (Boolean, Integer, String)
	 * @param viewerMethodName  the name of the method for obtaining this 
     *                          attribute's value via reflection
	 */
	public Property(String name, Object defaultValue, PropertyType type, String viewerMethodName)
	{
		m_name = name;
		// The current value starts out equal to the default.
		m_currentValue = defaultValue;
		m_defaultValue = defaultValue;
		m_type = type;
		m_methodName = viewerMethodName;
	}

	/**
	 * Retrieves the attribute's name.
	 * @return the attribute's name.
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * Retrieves the attribute's current value.
	 * @return the attribute's current value.
	 */
	public Object getCurrentValue()
	{
		// A null current value means "use the default". So setCurrentValue(null) restores the
		// default without losing it.
		if(m_currentValue == null) return m_defaultValue;
		return m_currentValue;
	}

	/**
	 * Sets the attribute's current value.
	 * @param newValue the attribute's new value
	 */
	public void setCurrentValue(Object newValue)
	{
		m_currentValue = newValue;
	}

	/**
	 * Retrieves the attribute's type.
	 * @return the attribute's type.
	 */
	public PropertyType getType()
	{
		return m_type;
	}

	/**
	 * Retrieves the attribute's default value.
	 * @return the attribute's default value.
	 */
	public Object getDefaultValue()
	{
		return m_defaultValue;
	}
	
	/**
	 * Prints the effective value, that is the default when no current value is set. It prints
	 * "null" only when both are null.
	 */
	public String toString()
	{
		if(getCurrentValue() == null) return "null";
		return getCurrentValue().toString();
	}

	/**
	 * Retrieves the attribute's associated method's name.
	 * @return the attribute's associated method's name.
	 */
	public String getMethodName()
	{
		// May be null. The loader turns a blank methodName attribute into null.
		return m_methodName;
	}
	
}
