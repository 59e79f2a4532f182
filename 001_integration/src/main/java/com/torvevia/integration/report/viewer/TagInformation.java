package com.torvevia.integration.report.viewer;

import com.torvevia.integration.capabilities.librarycomponents.model.TagType;

/**
 * 	A JSP tag whose kind is given as a JspTagType. Attributes, children and the markup
 *  come from the library component model's TagInformation.
 */
public class TagInformation extends com.torvevia.integration.capabilities.librarycomponents.model.TagInformation 
{
	private JspTagType m_type;

	public TagInformation( String tagName, JspTagType type )
	{
		// jspTagTypeUnknown has no TagType counterpart and is passed on as null.
		super( tagName, ( type == JspTagType.jspTagTypeDirective ) ? TagType.jspTagTypeDirective
				: ( ( type == JspTagType.jspTagTypeUserDefTag ) ? TagType.jspTagTypeUserDefTag : null ) );
		m_type = type;
	}

	/**
	 * @return	Gets the type.
	 */
	public JspTagType getType()
	{
		return m_type;
	}
}
