package com.torvevia.integration.rad.web.jsf.enterprise.internal.tableview;

/**
 * One table row that holds a description string and a checked flag, both freely settable.
 */
public class PropertyRow
{
    private boolean m_isChecked;
    private String description;
	
	/**
	 * The row starts unchecked, and the description is stored as given, so it can be null.
	 */
	public PropertyRow( String description )
	{
        m_isChecked = false;
        this.description = "";
        setDescription( description );
	}
	
	/**
	 * Same as the one-argument form, then applies the given checked state.
	 */
	public PropertyRow( String description, boolean checked )
    {
        m_isChecked = false;
        this.description = "";
        setDescription( description );
        setChecked( checked );
    }

	public boolean isChecked()
	{
		return m_isChecked;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public void setChecked( boolean isChecked )
    {
        m_isChecked = isChecked;
    }

	public void setDescription( String aValue )
	{
		description = aValue;
	}
}
