package com.torvevia.integration.rad.enterprise.preference.internal.tableview;

import java.util.List;

/**
 * Row model behind a property table. Viewers register as change listeners to follow additions,
 * removals and edits.
 */
public interface IPropertyList
{
	/** Unregister a table viewer that was listening to change of this list **/
	public void removeChangeListener(IPropertyListViewer viewer);
	
	public List<PropertyRow> getProperties();
	
	public void addProperty();
	
	public void addProperty(String description);
	
	public void propertyChanged(PropertyRow inPropertyName);
	
	/** Register a listener for table viewer to listen for status change **/
	public void addChangeListener(IPropertyListViewer viewer);
	
	public void clear();
}
