/*
 * Supplies a property list's rows to a TableViewer and mirrors list changes into it: added rows
 * are appended, removed rows dropped, changed rows relabelled. It registers as a list listener
 * when the viewer input is set and unregisters on input change or dispose.
 */
package com.torvevia.integration.rad.jsf.ce.internal.tableview;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * Implementation of IStructuredContentProvider and IPropertyListViewer.
 *
 */
public class PropertyTableContentProvider
	implements IStructuredContentProvider, IPropertyListViewer {

	private IPropertyList m_propertyList;
	private TableViewer m_tableViewer;

	protected PropertyTableContentProvider(
		IPropertyList propertyList,
		TableViewer tableViewer) {
		m_propertyList = propertyList;
		m_tableViewer = tableViewer;
	}

	/**
	 * @see IContentProvider#inputChanged(Viewer, Object, Object)
	 */
	public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		// Registration follows the viewer input, so setInput on the table is what starts change
		// notifications.
		if (newInput != null)
			((IPropertyList) newInput).addChangeListener(this);
		if (oldInput != null)
			((IPropertyList) oldInput).removeChangeListener(this);
	}

	/**
	 * @see IContentProvider#dispose()
	 */
	public void dispose() {
		m_propertyList.removeChangeListener(this);
	}

	/**
	 * @see IStructuredContentProvider#getElements(Object)
	 */
	public Object[] getElements(Object parent) {
		// Ignores the parent argument and always reads the list given to the constructor.
		return m_propertyList.getProperties().toArray();
	}

	/**
	 * @see IPropertyListViewer#propertyAdded(PropertyRow)
	 */
	public void propertyAdded(PropertyRow item) {
		m_tableViewer.add(item);
	}
	
	/**
	 * @see IPropertyListViewer#propertyRemoved(PropertyRow)
	 */
	public void propertyRemoved(PropertyRow item) {
		m_tableViewer.remove(item);
	}
	
	/**
	 * @see IPropertyListViewer#propertyChanged(PropertyRow)
	 */
	public void propertyChanged(PropertyRow item) {
		// A null property array asks the viewer to refresh every column label of the row.
		m_tableViewer.update(item,null);
	}

}
