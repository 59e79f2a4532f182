package com.torvevia.integration.report.viewer;

/**
 * 	Contains the name and type of one parameter of a method described by 
 *  MethodInformation.
 */
public class ParameterInformation 
{
	private String	  m_name = null;
	private String	  m_type = null;

	public ParameterInformation( String name, String type )
	{
		m_name = name;
		m_type = type;
	}

	/**
	 * @return	Gets the name.
	 */
	public String getName() 
	{
		return m_name;
	}

	/**
	 * @return	Gets the type.
	 */
	public String getType() 
	{
		return m_type;
	}
}
