package com.torvevia.integration.report.viewer;

/**
 * 	Represents an Attribute node with a name and a single value. Everything is inherited from the
 *  library component model's AttributeInformation.
 */
public class AttributeInformation extends com.torvevia.integration.capabilities.librarycomponents.model.AttributeInformation 
{
	public AttributeInformation( String name, String value )
	{
		super( name, value );
	}
}
