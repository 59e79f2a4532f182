/*
 * Keeps an ordered Vector of PropertyRow entries and notifies each registered IPropertyListViewer
 * when a row is added, removed or changed. The constructor creates both collections before calling
 * the subclass hook initData, so rows seeded there land in the Vector but reach no listener. clear
 * reports every row as removed before emptying the Vector.
 */
package com.torvevia.integration.rad.jsf.ce.internal.tableview;

import com.torvevia.integration.eclipse.shared.ResourceManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Base class for implementing an IPropertyList
 *
 */
public abstract class AbstractPropertyList implements IPropertyList {

	// Members
	private Vector m_properties;
	/**
	 * A HashSet, so registering the same viewer twice keeps one entry, and the order in which
	 * listeners are told is not fixed.
	 */
	private Set m_changeListeners;

	protected abstract void initData();

    public AbstractPropertyList() {
        m_properties = new Vector();
        m_changeListeners = new HashSet();
        initData();
    }
    
    /**
     * Skips the duplicate check, so repeated calls add several rows carrying the same default
     * text.
     */
    public void addProperty() {
        this.addPropertyHelper(ResourceManager.getString("wizard.enterpriseItems.new.item"));
    }

    public Vector getProperties() {
    	return m_properties;
    }

    /**
     * Compares descriptions exactly; a match is re-checked and reported as changed rather than
     * added a second time.
     */
    public void addProperty(String description) {

		for (int i = 0; i < m_properties.size(); i++) {
			PropertyRow row = (PropertyRow) m_properties.get(i);
			if (row.getDescription().equals(description)) {
				// Duplicate Property.
				row.setChecked(true);
				propertyChanged(row);
				return;
			}
		}
		addPropertyHelper(description);
    }
	
	private void addPropertyHelper(String description) {
        PropertyRow property = new PropertyRow(description);
        property.setChecked(true);
		m_properties.add(property);

		for (Iterator iterator = m_changeListeners.iterator(); iterator.hasNext();) {
			IPropertyListViewer changeListener = (IPropertyListViewer) iterator.next();
			changeListener.propertyAdded(property);
		}

    }
    
    public void clear() {
		for (int i = 0; i < m_properties.size(); i++) {
			for (Iterator iterator = m_changeListeners.iterator(); iterator.hasNext();) {
				IPropertyListViewer changeListener = (IPropertyListViewer) iterator.next();
				changeListener.propertyRemoved((PropertyRow) m_properties.get(i));
			}
		}
		m_properties.clear();
    }
    
    public void propertyChanged(PropertyRow property) {
		for (Iterator iterator = m_changeListeners.iterator(); iterator.hasNext();) {
			IPropertyListViewer changeListener = (IPropertyListViewer) iterator.next();
			changeListener.propertyChanged(property);
		}
	}	
			
	public void removeChangeListener(IPropertyListViewer viewer) {
		m_changeListeners.remove(viewer);
	}
				 		
	public void addChangeListener(IPropertyListViewer viewer) {
		m_changeListeners.add(viewer);
	}	 		
}
