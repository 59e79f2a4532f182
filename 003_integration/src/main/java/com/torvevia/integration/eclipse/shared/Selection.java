package com.torvevia.integration.eclipse.shared;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * A structured selection built up one element at a time with addItem, in the order added, for
 * example to set the selection of a viewer.
 */
public class Selection implements IStructuredSelection
{
    private List<Object> items = new ArrayList<Object>();

    /**
     * Adds an element to the end of the selection.
     *
     * @param item
     *            the element to add
     */
    public void addItem(Object item)
    {
        items.add(item);
    }

    public Object getFirstElement()
    {
        return items.isEmpty() ? null : items.get(0);
    }

    public Iterator iterator()
    {
        return items.iterator();
    }

    public int size()
    {
        return items.size();
    }

    public Object[] toArray()
    {
        return items.toArray();
    }

    public List toList()
    {
        return items;
    }

    public boolean isEmpty()
    {
        return items.isEmpty();
    }
}
