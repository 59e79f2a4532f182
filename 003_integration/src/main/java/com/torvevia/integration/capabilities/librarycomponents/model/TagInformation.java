package com.torvevia.integration.capabilities.librarycomponents.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A JSP tag (a directive or a user-defined tag) with ordered attributes and nested child tags,
 * written out as markup by toString.
 */
public class TagInformation 
{
	private String            m_tagName; 
	private TagType           m_type;
	private ArrayList<TagInformation>      m_children;
	private ArrayList<AttributeInformation>   m_attributes;
	
	/**
	 * Default constructor
	 * @param tagName tag name
	 * @param type    type (directive or UDT)
	 */
	public TagInformation(String tagName, TagType type)
	{
		m_children = new ArrayList<TagInformation>();
		m_attributes = new ArrayList<AttributeInformation>();
		
		m_tagName = tagName;
		m_type = type;
	}
	
	/**
	 * Checks weither this tag is a header (@ directive)
	 * @return true if this tag is a directive
	 */
	public boolean isHeader()
	{
		// Compares by identity with the TagType constant.
		return (m_type == TagType.jspTagTypeDirective);
	}
	
	/**
	 * Return tag name
	 * @return tag name
	 */
	public String getName()
	{
		return m_tagName;
	}
	
	/**
	 * Gets number of attributes on tag
	 * @return number of attributes
	 */
	public int getNumAttributes()
	{
		return m_attributes.size();
	}

	/**
	 * Gets number of children for this tag
	 * @return number of children
	 */
	public int getNumChildren()
	{
		return m_children.size();
	}

	/**
	 *  Adds a tag as a child of this tag
	 * @param child  child to add
	 */
	public void addChild(TagInformation child)
	{
		m_children.add(child);
	}
	
	/**
	 * Gets the child at the specified index 
	 * @param index index of child
	 * @return child
	 */
	public TagInformation getChild(int index)
	{
		return m_children.get(index);
	}
	
	/**
	 * Adds an attribute to the tag.
	 * @param attribute the attribute to add
	 */
	public void  addAttribute(AttributeInformation attribute)
	{
		m_attributes.add(attribute);
	}
	
	/**
	 * Adds an attribute to the tag.
	 * @param name  the name of the attribute
	 * @param value tha value of the attribute
	 */
	public AttributeInformation  addAttribute(String name, String value)
	{
		// Wraps the name and value in an AttributeInformation and returns it, so the caller can
		// keep a reference.
		AttributeInformation attribute = new AttributeInformation(name, value);
		m_attributes.add(attribute);
		return attribute;
	}
	
	/**
	 * Gets the attribute at the specified index
	 * @param index index of the attribute
	 * @return the attribute info
	 */
	public AttributeInformation getAttribute(int index)
	{
		return m_attributes.get(index);
	}

	/**
	 * Builds the markup recursively. Children appear in the order they were added, between the
	 * opening and closing tag.
	 */
	public String toString()
	{
		StringBuffer tagBody = new StringBuffer(); 

		// If its a directive, add the <%
		if (m_type == TagType.jspTagTypeDirective)
		{
			// A type that is neither directive nor user-defined tag gets no opening bracket, only
			// the name.
			tagBody.append("<%");
		}
		else if (m_type == TagType.jspTagTypeUserDefTag)
		{
			tagBody.append( '<' );
		}

		// Add tag name
		tagBody.append(m_tagName);

		// Add attributes, escaping embedded quotes
		Iterator attributes = m_attributes.iterator();
		while (attributes.hasNext())
		{
			AttributeInformation attr = (AttributeInformation)attributes.next();
			// Every attribute value must be non-null. Each double quote is prefixed with a
			// backslash, e.g. a"b becomes a\"b.
			tagBody.append(' ').append(attr.getName()).append("=\"").append(attr.getValue().replaceAll("\"", "\\\\\"")).append("\"");
		}

		// Closing
		if (m_type == TagType.jspTagTypeDirective)
		{
			tagBody.append("%>");
		}
		else
		{
			tagBody.append('>');
		}
		
		// Add children (recursively)
		Iterator children = m_children.iterator();
		while (children.hasNext())
		{
			TagInformation child = (TagInformation)children.next();			
			tagBody.append(child.toString());
		}
		
		// Add the closing tag (directives have none)
		if (m_type != TagType.jspTagTypeDirective)
		{
			tagBody.append("</").append(m_tagName).append('>');
		}
		return tagBody.toString();
	}
	
}
