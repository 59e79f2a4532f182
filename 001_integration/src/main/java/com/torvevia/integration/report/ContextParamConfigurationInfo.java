/*
 * Holds a name and value pair, storing the name in the m_name field inherited from
 * WebXmlConfigurationInfo.
 */
package com.torvevia.integration.report;

public class ContextParamConfigurationInfo extends WebXmlConfigurationInfo
{	
	// attributes
	private String m_value;
	
	
	public ContextParamConfigurationInfo(String name, String value)
	{	
		m_name = name;
		m_value = value;		
	}
	
	public String getValue()
	{
		return m_value;
	}	
}
