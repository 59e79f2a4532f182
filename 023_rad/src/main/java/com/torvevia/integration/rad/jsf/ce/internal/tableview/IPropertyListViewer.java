package com.torvevia.integration.rad.jsf.ce.internal.tableview;

/**
 * Listens for changes to an IPropertyList and updates a viewer 
 * accordingly.
 *
 */

public interface IPropertyListViewer {

	/**
	 * Called after the row is already in the list.
	 */
	public void propertyAdded(PropertyRow item);
  
	public void propertyRemoved(PropertyRow item);

	public void propertyChanged(PropertyRow item);

}
