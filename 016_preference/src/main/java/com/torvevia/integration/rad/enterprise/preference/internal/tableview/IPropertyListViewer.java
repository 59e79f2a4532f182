package com.torvevia.integration.rad.enterprise.preference.internal.tableview;

/**
 * Callbacks that a property list sends to its registered viewers as rows change.
 */
public interface IPropertyListViewer
{
	public void propertyAdded(PropertyRow inNewItem);
	
	public void propertyRemoved(PropertyRow inNewItem);
	
	/** For updating the item when its own changes, such as "isChecked" **/
	public void propertyChanged(PropertyRow inChangedItem);
}
