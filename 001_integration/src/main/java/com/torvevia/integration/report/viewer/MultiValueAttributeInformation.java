package com.torvevia.integration.report.viewer;

import java.util.List;

/**
 * 	Represents an Attribute node that might have one or more values.
 *   The first value is used as the single attribute value.
 */
public class MultiValueAttributeInformation extends AttributeInformation 
{
	private List m_values;

	public MultiValueAttributeInformation( String name, List value )
	{
		// value must be non-empty. Its first element, passed through String.valueOf, becomes the
		// single attribute value.
		super( name, String.valueOf( value.get( 0 ) ) );
		m_values = value;
	}

	/**
	 * This does not change the single value taken at construction.
	 */
	public void setValues( List values )
	{
		m_values = values;
	}

	public List getValues()
	{
		return m_values;
	}
}
