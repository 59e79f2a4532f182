package com.torvevia.integration.rad.web.jsf.enterprise.internal.tableview;

import java.util.List;

/**
 * Contract for a list of property rows that can be added, edited, cleared and observed by
 * registered viewers.
 */
public interface IPropertyList
{
	public void removeChangeListener( IPropertyListViewer viewer );
	
	public List getProperties();
	
	public void addProperty();
	
	public void addProperty( String property );
	
	public void propertyChanged( PropertyRow row );

	public void addChangeListener( IPropertyListViewer viewer );

	public void clear();

}
