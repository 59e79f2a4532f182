package com.torvevia.integration.rad.web.jsf.enterprise.internal.tableview;

/**
 * Callbacks a property list sends when one of its rows is added, removed or changed.
 */
public interface IPropertyListViewer
{
	public void propertyAdded( PropertyRow row );
	
	public void propertyRemoved( PropertyRow row );

	public void propertyChanged( PropertyRow row );
}
