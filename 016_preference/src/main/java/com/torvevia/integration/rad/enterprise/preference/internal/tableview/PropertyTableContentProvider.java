/*
 * Feeds an IPropertyList's rows to a JFace TableViewer and passes the list's add, remove and
 * change events on to the viewer by acting as a list listener. Registration follows the viewer
 * input: setting a new input registers this provider on that list and drops it from the old one.
 */
package com.torvevia.integration.rad.enterprise.preference.internal.tableview;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

public class PropertyTableContentProvider implements IStructuredContentProvider,IPropertyListViewer
{
	private IPropertyList m_propertyList;
	private TableViewer m_tableViewer;

	
	protected PropertyTableContentProvider(IPropertyList inPropertyList, TableViewer inTableViewer) { 
		
		m_propertyList	= inPropertyList;
		m_tableViewer		= inTableViewer;
	}

	public void inputChanged(Viewer inViewer, Object inOldInput, Object inNewInput)
	{
		// Register with the library who need to be notifed on change
		if (inNewInput != null)
		{
			((IPropertyList) inNewInput).addChangeListener(this);
		}
		
		if (inOldInput != null)
		{
			((IPropertyList) inOldInput).removeChangeListener(this);
		}
	}
	
	public void dispose()
	{
		// Unregisters from the list given to the constructor, which can differ from the current
		// input if the input was replaced.
		m_propertyList.removeChangeListener(this);
	}
	
	/**
	 * Return the lib property rows as table items
	 */
	public Object[] getElements(Object inParent) {
		// Returns a snapshot array, so later list changes reach the table only through the
		// listener callbacks below.
		return m_propertyList.getProperties().toArray();
	}


	public void propertyAdded(PropertyRow inNewItem)
	{	
		m_tableViewer.add(inNewItem);
	}


	public void propertyRemoved(PropertyRow inNewItem)
	{
		m_tableViewer.remove(inNewItem);
	}

	public void propertyChanged(PropertyRow inChangedItem)
	{
		// A null property array tells the viewer to refresh every label of the row.
		m_tableViewer.update(inChangedItem,null);
	}
}
