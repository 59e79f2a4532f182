/*
 * Provides two marker instances, directive and user-defined tag, which TagInformation compares by
 * identity.
 */
package com.torvevia.integration.capabilities.librarycomponents.model;

public class TagType 
{
	private TagType()
	{
	}

	public static final TagType jspTagTypeDirective 	= new TagType(); 
	public static final TagType jspTagTypeUserDefTag 	= new TagType();
}
