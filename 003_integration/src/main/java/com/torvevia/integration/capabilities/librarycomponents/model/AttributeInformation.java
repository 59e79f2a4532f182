package com.torvevia.integration.capabilities.librarycomponents.model;

/**
 * A single name/value attribute, as written on a tag or passed as a managed bean property.
 */
public class AttributeInformation
{
	private String            m_name;
	private String            m_value;

	/**
	 * Default constructor
	 * @param name  attribute name
	 * @param value attribute value
	 */
	public AttributeInformation(String name, String value)
	{
		m_name = name;
		m_value = value;
	}

	/**
	 * Returns attribute name
	 * @return attribute name
	 */
	public String getName()
	{
		return m_name;
	}

	/**
	 * Returns attribute value
	 * @return attribute value
	 */
	public String getValue()
	{
		return m_value;
	}
}
