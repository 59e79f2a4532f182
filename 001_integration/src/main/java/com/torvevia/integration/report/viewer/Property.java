package com.torvevia.integration.report.viewer;

/**
 * 	Property encapsulates settings of a property within a class. 
 * 	Target objects of the Property class are Java class properties.
 *  A Viewer code generator uses this class to record the name/value 
 *  pairs and then uses this information to get/set your property 
 *  settings for the Viewer code it creates. 
 */
public class Property 
{
	private String m_name = null;
	private Object m_currentValue = null;
	private PropertyType m_type = null;
	private Object m_defaultValue = null;
	/**
	 * Nothing in this class sets this to false.
	 */
	private boolean m_isEditable = true;
	private String	m_viewerMethodName = null;

	/**
	 * @param name - the display name for the property
	 * @param currentValue - the current value for the property
	 * @param type - the class of the property value, implemented as a reference to the constant of 
	 * the PropertyType class
	 * @param viewerMethodName -  viewer method name to be used when creating viewer methods  for 
	 * the property.
	 */
	public Property( String name, Object currentValue, PropertyType type, String viewerMethodName  )
	{
		m_name = name;
		m_currentValue = currentValue;
		// The constructor value also becomes the default. setCurrentValue never changes the
		// default afterwards.
		m_defaultValue = currentValue;
		m_type = type;
		m_viewerMethodName = viewerMethodName;
	}

	/**  Gets the display name of this Property instance. The name is for informational purposes only.
	 * @return The display name of this Property instance. 
	 */
	public String getName() 
	{
		return m_name;
	}

	/** Gets the current value set for this Property instance.
	 * @return	Gets the current value set for this Property instance.
	 */
	public Object getCurrentValue() 
	{
		// Null means unset, so setting null reports the default instead of null.
		if( m_currentValue == null )
			return m_defaultValue;
		return m_currentValue;
	}

	/** Sets the value of this Property instance.
	 * @param newValue The value to set to this Property instance.
	 */
	public void setCurrentValue( Object newValue ) 
	{
		m_currentValue = newValue;
	}

	/** Gets the class of the property value, implemented as a reference to the constant
	 * of the PropertyType class
	 * @return returnType	Gets the class of the property value, implemented as a reference to the constant
	 * of the PropertyType class
	 */
	public PropertyType getType() 
	{
		return m_type;
	}

	/** Gets the default value of this Property instance.
	 * @return	Gets the default value of this Property instance.
	 */
	public Object getDefaultValue() 
	{
		return m_defaultValue;
	}

	/** Identifies whether or not this property is editable.
	 * @return true if this Property instance is editable; otherwise, false.
	 */
	public boolean isEditable()
	{
		return m_isEditable;
	}
	
	
   /** Converts property value to string in a way preferred for property 
    * @return Returns the string representation of the property
    */
   public String toString()
   {
	   String stringRepresentation = null;
	   
	   // Types are compared with ==. This works because PropertyType has a private constructor, so
	   // only its shared constants exist.
	   if ( m_type == PropertyType.booleanType )
	   {
		   // For booleanType the value must be a Boolean. A null value throws when it is unboxed.
		   if ((Boolean) getCurrentValue())
		   {
			   return ("True");
		   }
		   return "False";
	   }
	   if ( m_type == PropertyType.integerType )
	   {
		   // For integerType the value must be an Integer, or the cast throws ClassCastException.
		   return ((Integer) getCurrentValue()).toString();
	   }
	   if ( m_type == PropertyType.stringType )
	   {
		   // String-like types return the value unchanged, which may be null.
		   return (String) getCurrentValue();
	   }
	   if ( m_type == PropertyType.printModeType )
	   {
		   return (String) getCurrentValue();
	   }
	   if ( m_type == PropertyType.htmlUnitType )
	   {
		   return (String) getCurrentValue();
	   }
	
	   
	   // Other types, such as multiValueType, fall back to Object.toString rather than the value.
	   stringRepresentation = super.toString();
	   
	   return stringRepresentation;
   }

	/** Gets Viewer method name to be used when creating viewer methods for this property.
	 * @return viewer method name to be used when creating viewer methods for this property.
	 */	
	public String getViewerMethodName()
	{
		return m_viewerMethodName;
	}

	/** Sets viewer method name to be used when creating viewer methods for this property.
	 * @param viewerMethodName the name of the viewer method
	 */	
	public void setViewerMethodName( String viewerMethodName )
	{
		m_viewerMethodName = viewerMethodName;
	}
}
