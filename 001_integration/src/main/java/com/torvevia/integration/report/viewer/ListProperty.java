package com.torvevia.integration.report.viewer;

/** A Property that is a member of property list
 * wiht predefined valuse 
 * 
 */
public class ListProperty extends Property 
{
	
	/** 
	 * List of possible property values
	 */
	Object m_valueList[] = null;
	
	/**
	 * index of the default property value
	 */
	int m_selectedDefaultValue = -1;
	
	/**
	 * index of the currently selected property value
	 */
	int m_selectedCurrentValue = -1;

	/**
	 * true if setting property value to non-list value is allowed 
	 */
	boolean m_allowNonListValues = false;
	

	/**
	 * Constructs new property 
	 * @param name the name of the property
	 * @param valueList the list of predefined property values
	 * @param selectedValue the 0-based index of the default value
	 * @param type the class of the property value, implemented as a reference to the constant of 
	 * the PropertyType class
	 * @param viewerMethodName the name of the Viewer method to be used when creating Viewer 
	 * methods for this property
	 */
	public ListProperty( String name, Object[] valueList, int selectedValue, 
						 PropertyType type, String viewerMethodName )
	{
		// The base class stores valueList[selectedValue] as both current and default value.
		// selectedValue must be a valid index into a non-null valueList, or this throws before any
		// field is set.
		super( name, valueList[selectedValue] , type, viewerMethodName );
		m_valueList = valueList;
		m_selectedDefaultValue = selectedValue;
		// Current and default start at the same index, so a new property reports no change from
		// its default.
		m_selectedCurrentValue = selectedValue;
	}

	/**
	 * @see com.torvevia.integration.report.viewer.Property#getDefaultValue()
	 */
	@Override
	public Object getDefaultValue()
	{
		return m_valueList[m_selectedDefaultValue];
	}
	/**
	 * @see com.torvevia.integration.report.viewer.Property#getCurrentValue()
	 */
	@Override
	public Object getCurrentValue()
	{
		// An in-range index wins. -1, set when the last value was not in the list, falls through
		// to the non-list branches.
		if( m_selectedCurrentValue >= 0 && m_selectedCurrentValue < m_valueList.length ) {
			return m_valueList[m_selectedCurrentValue];
		} else if( allowNonListValues() ) {
			// The base class holds the raw non-list value and falls back to its own default when
			// that value is null.
			return super.getCurrentValue();
		} else {
			// When non-list values are not allowed, an out-of-list value is hidden and the default
			// entry is reported.
			return m_valueList[m_selectedDefaultValue];
		}
	}
	/**
	 * @see com.torvevia.integration.report.viewer.Property#setCurrentValue(java.lang.Object)
	 */
	@Override
	public void setCurrentValue( Object newValue )
	{
		if( m_valueList != null )
			for( int i = 0; i < m_valueList.length; i++ )
				if( newValue == null ? m_valueList[i] == null : newValue.equals( m_valueList[i] ) ) {
					m_selectedCurrentValue = i;
					super.setCurrentValue( newValue );
					return;
				}
		// -1 marks a value outside the list. The base class still keeps it for the
		// allowNonListValues case.
		m_selectedCurrentValue = -1;
		super.setCurrentValue( newValue );
	}

	/** Returns the list of predefined properties values 
	 * @return the list of predefined properties values 
	 */
	public Object[] getValueList()
	{
		return m_valueList;
	}
	
	/** Returns 0-based index of the currently selected property value
	 * @return 0-based index of the currently selected property value
	 */
	public int getSelectedValueIndex()
	{
		return m_selectedCurrentValue;
	}

	/** Returns true if setting property value to non-list value is allowed 
	 * @return true if setting property value to non-list value is allowed
	 */
	public boolean allowNonListValues()
	{
		return m_allowNonListValues;
	}

	/** Sets allowNonListValues flag 
	 * @param allowNonListValues true if allow non-list values; otherwise, false
	 */
	public void setAllowNonListValues( boolean allowNonListValues )
	{
		m_allowNonListValues = allowNonListValues;
	}
}
