package com.torvevia.integration.rad.web.jsf.enterprise.internal.tableview;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * Feeds the property list's rows to a table viewer and, as a listener on that list, mirrors each
 * addition, removal and change onto the table.
 */
public class PropertyTableContentProvider implements IStructuredContentProvider, IPropertyListViewer
{
	private IPropertyList m_propertyList;
	private TableViewer m_tableViewer;
	
	protected PropertyTableContentProvider( IPropertyList propertyList, TableViewer tableViewer )
	{
		super();
		
		m_propertyList = propertyList;
		m_tableViewer = tableViewer;
	}
	
	/**
	 * This runs when setInput is called; the new input must be an IPropertyList, and this provider
	 * subscribes to it.
	 */
	public void inputChanged( Viewer viewer, Object oldInput, Object newInput )
	{
		if(newInput != null)
		{
			((IPropertyList)newInput).addChangeListener(this);
		}
		if(oldInput != null)
		{
			((IPropertyList)oldInput).removeChangeListener(this);
		}
	}
	
	public void dispose()
	{
		m_propertyList.removeChangeListener(this);
	}

	public Object[] getElements( Object inputElement )
	{
		// The rows come from the list given at construction, not from inputElement.
		return m_propertyList.getProperties().toArray();
	}

	public void propertyAdded(PropertyRow row )
    {
        m_tableViewer.add(row);
    }

    public void propertyRemoved(PropertyRow row )
    {
        m_tableViewer.remove(row);
    }

    public void propertyChanged(PropertyRow row )
    {
        // A null property array makes the viewer refresh every column of the row.
        m_tableViewer.update(row, null);
    }
}
