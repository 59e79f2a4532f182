/*
 * Keeps an ordered list of checkable property rows and reports every addition, change and clear to
 * a set of registered viewers. Subclasses seed the list through initData, which the constructor
 * calls once both collections exist. Adding a description that is already present re-checks that
 * row and reports a change instead of adding a duplicate.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.internal.tableview;

import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractPropertyList implements IPropertyList
{
    /**
     * This runs inside the base constructor, before any subclass field initializers and before any
     * listener can be registered, so rows added here raise no events.
     */
    protected abstract void initData();

    private List<PropertyRow> m_properties;
    /**
     * Because this is a set, a viewer registered twice is notified only once, and the order of
     * notification is not fixed.
     */
    private Set<IPropertyListViewer>    m_changeListeners;

    public AbstractPropertyList()
    {
        m_properties = new ArrayList<PropertyRow>();
        m_changeListeners = new HashSet<IPropertyListViewer>();
        initData();
    }

    public void addProperty()
    {
        addPropertyHelper(NLSResourceManager.wizard_enterpriseItems_new_item);
    }

    public List getProperties()
    {
        return m_properties;
    }
    
    public void addProperty(String property)
    {
        // The search is linear and matches descriptions exactly; adding "Name" when a row "Name"
        // already exists marks that row checked and fires propertyChanged, and the list size stays
        // the same.
        for(int i=0; i<m_properties.size(); i++)
        {
            PropertyRow row = m_properties.get(i);
            if (row.getDescription().equals(property))
            {
                row.setChecked(true);
                propertyChanged(row);
                return;
            }
        }
        addPropertyHelper(property);
    }

    private void addPropertyHelper(String property)
    {
        PropertyRow row = new PropertyRow(property);
        row.setChecked(true);
        m_properties.add(row);

        for(IPropertyListViewer viewer : m_changeListeners)
        {
            viewer.propertyAdded(row);
        }
    }
    
    public void clear()
    {
        // Listeners hear about each row while it is still in the list, and only then is the list
        // emptied.
        for(int i=0; i<m_properties.size(); i++)
        {
            for(IPropertyListViewer viewer : m_changeListeners)
            {
                viewer.propertyRemoved(m_properties.get(i));
            }
        }
        m_properties.clear();
    }

    public void propertyChanged(PropertyRow property)
    {
        for(IPropertyListViewer viewer : m_changeListeners)
        {
            viewer.propertyChanged(property);
        }
    }

    public void removeChangeListener(IPropertyListViewer viewer)
    {
        m_changeListeners.remove(viewer);
    }

    public void addChangeListener(IPropertyListViewer viewer)
    {
        m_changeListeners.add(viewer);
    }

}
