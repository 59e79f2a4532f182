package com.torvevia.integration.rad.enterprise.preference.internal.tableview;

import com.torvevia.integration.rad.enterprise.preference.NLSResourceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Base for a table's row model. It keeps the rows and tells every registered viewer when a row is
 * added, removed or changed.
 */
public abstract class AbstractPropertyList implements IPropertyList
{	 

	/** List of rows to display in the viewer */
	private List<PropertyRow> m_properties;
	
	/**  List of listener who need notification when an item is added or removed **/
	private Set<IPropertyListViewer> m_changeListeners;
	
	/** This method initialized the data. Should be called inside this constructor. **/
	protected abstract void initData();
	
	public AbstractPropertyList()
	{
		m_properties = new ArrayList<PropertyRow>();
		
		// Because this is a set, registering the same viewer twice still gives only one
		// notification per change.
		m_changeListeners = new HashSet<IPropertyListViewer>();
		
		// This runs from the superclass constructor, before subclass field initializers. No
		// listener exists yet, so rows added here notify nobody.
		initData();
	}
	
	/** Add a new default item to this property collection. **/
	public void addProperty()
	{
		addPropertyHelper(NLSResourceManager.wizard_enterpriseItems_new_item);
	}
	
	/** Return a list of property row. **/
	public List<PropertyRow> getProperties()
	{
		// This is the live list, not a copy. Adding to it directly notifies no listener.
		return m_properties;
	}

	/** Add a property, or check it if it already exists. **/
	public void addProperty(String description)
	{
		// If this property already existed in our collected, 
		// there is no reason to add it again.
		for (int i=0; i < m_properties.size(); i++)
		{
			PropertyRow row = m_properties.get(i);
			
			// Matching is by exact, case-sensitive description. The first match is only rechecked,
			// and listeners are notified of that change.
			if (row.getDescription().equals(description))
			{
				row.setChecked(true);
				propertyChanged(row);
				return;
			}
		}
		
		addPropertyHelper(description);
	}
	
	/** Add a row to this property collection and updates all viewers. **/
	private void addPropertyHelper(String description)
	{
		// Default a new item to be checked
		PropertyRow newItem = new PropertyRow(description);
		newItem.setChecked(true);
		
		// Save the row
		m_properties.add(newItem);
		
		// Notify the viewer
		Iterator<IPropertyListViewer> iter = m_changeListeners.iterator();
		while (iter.hasNext())
		{
			iter.next().propertyAdded(newItem);
		}	
	}
	
	/** Remove all properties **/
	public void clear()
	{
		// Every row is reported removed to every listener before the list is emptied.
		for (int i=0; i < m_properties.size(); i++)
		{
			// Notify all the viewer that we are deleting these properties
			Iterator<IPropertyListViewer> iter = m_changeListeners.iterator();
			while (iter.hasNext())
			{
				iter.next().propertyRemoved(m_properties.get(i));
			}
		}

		m_properties.clear();
	}
	
	public void propertyChanged(PropertyRow inRow)
	{
			Iterator<IPropertyListViewer> iter = m_changeListeners.iterator();
			while (iter.hasNext())
			{
				iter.next().propertyChanged(inRow);
			}
	}

	public void removeChangeListener (IPropertyListViewer listener)
	{
		m_changeListeners.remove(listener);
	}
	
	public void addChangeListener (IPropertyListViewer listener)
	{
		m_changeListeners.add(listener);
	}
}
