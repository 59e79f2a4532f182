package com.torvevia.integration.capabilities.librarycomponents.model;

/**
 * Class to store information about String/Numeric attributes of a WebComponent.
 * This class extends Property and should be used for attributes with discrete 
 * lists of values.
 * 
 */
public class ListProperty extends Property
{

    /**
     * A list of values allowed for this property 
     * (assuming m_allowNonListValues is false).
     */
	private Object[] m_valueList = null;

	/** 
	 * A flag indicating whether or not the property should 
	 * allow values outside of the list of valid values.
	 */
	private boolean m_allowNonListValues = false;

	/**
	 * Constructs a ListProperty object with the supplied information.
	 * @param name             the attribute's name
	 * @param valueList        the values allowed for this attribute
	 * @param defaultValue     the default value of this attribute
	 * @param type             the type (Boolean, Integer, String) of this 
	 *                         attribute
	 * @param viewerMethodName the name of the method for obtaining this 
     *                         attribute's value via reflection
	 */
	public ListProperty(String name, Object[] valueList, Object defaultValue, PropertyType type, String viewerMethodName)
	{
		super(name, defaultValue, type, viewerMethodName);
		// valueList must not be null, or clone() throws NullPointerException. Cloning means later
		// changes to the caller's array don't reach this property.
		m_valueList = valueList.clone();
	}

	/**
	 * Retrieves the list of valid values for this Property.
	 * @return the list of valid values.
	 */
	public Object[] getValueList()
	{
		// Returns a copy, so callers can't change the stored list through the result. The elements
		// themselves are shared.
		return m_valueList.clone();
	}

	/**
	 * Returns true if the ListProperty can be set to values other than those specified in the value list, else false.
	 * @return true if the ListProperty can be set to values other than those specified in the value list, else false.
	 */
	public boolean allowNonListValues()
	{
		// Defaults to false until setAllowNonListValues is called.
		return m_allowNonListValues;
	}

	/**
	 * Sets a flag indicating whether or not the ListProperty can be set to values other than those specified in the value list.
	 * @param allowNonListValue a flag indicating whether or not the ListProperty can be set to values other than those specified in the value list.
	 */
	public void setAllowNonListValues(boolean allowNonListValue)
	{
		m_allowNonListValues = allowNonListValue;
	}


}
