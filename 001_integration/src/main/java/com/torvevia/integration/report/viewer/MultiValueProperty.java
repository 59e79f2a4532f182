package com.torvevia.integration.report.viewer;

/** A Property that can have mutiple values
 * 
 */
public class MultiValueProperty extends Property 
{
	/** 
	 * List of possible property values
	 */
	private Object [] m_valueList;
	
	/** Constructs MultiValueProperty object
	 * @param name The name of this Property instance
	 * @param valueList The list of possible property values
	 * @param type The class of the property value; implemented as a reference to the constant of the PropertyType class
	 * @param viewerMethodName The name of the viewer method to be used when creating viewer methods for this property
	 */
	public MultiValueProperty( String name, Object[] valueList , PropertyType type
			, String viewerMethodName  )
	{
		// The base single value is an empty string. The real values are kept in m_valueList.
		super( name, "", type, viewerMethodName );
		m_valueList = valueList;
	}

	
	/** Returns values selected from the list of all values.
	 * @return Selected values
	 */
	public Object[] getCurrentMVValue() 
	{
		return m_valueList;
	}

	/** @see com.torvevia.integration.report.viewer.Property#getDefaultValue()
	 */
	public Object getDefaultValue() 
	{
		// This is the same array as the current values, so after setCurrentMVValue the default
		// follows it.
		return m_valueList;
	}

	/** Sets multiple values for this Property
	 * @param newValue The list of values selected for this property 
	 */
	public void setCurrentMVValue( Object[] newValue ) 
	{
		// The array is stored as given, not copied.
		m_valueList = newValue;
	}
}
