/*
 * Carries an attribute name with a list of values, passing null as the single value to
 * AttributeInformation.
 */
package com.torvevia.integration.capabilities.librarycomponents.model;

import java.util.List;

public class MultiValueAttributeInformation extends AttributeInformation
{
	
	private List vals;
	
	public MultiValueAttributeInformation(String name, List value)
	{
		super(name, null);
		vals = value;
	}
	
	public List getValues()
	{
		return vals;
	}
}
