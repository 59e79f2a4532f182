/*
 * Holds one table row: a description string and a checked flag. Both can be changed through the
 * setters, which do no validation.
 */
package com.torvevia.integration.rad.enterprise.preference.internal.tableview;

public class PropertyRow
{
	private boolean m_isChecked;
	private String description;
	
	public PropertyRow(String inDescription)
	{
		m_isChecked = false;
		description = "";
		
		setDescription(inDescription);
	}
	
	/**
	 * The parameter shadows the field, so this.m_isChecked is first reset to false and setChecked
	 * then applies the argument.
	 */
	public PropertyRow(String inDescription, boolean m_isChecked)
	{
		this.m_isChecked = false;
		description = "";
		
		setDescription(inDescription);
		setChecked(m_isChecked);
	}
	
	public boolean isChecked()
	{
		return m_isChecked;
	}
	public String getDescription()
	{
		return description;
	}
	public void setChecked(boolean m_isChecked)
	{
		this.m_isChecked = m_isChecked;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}	
}
