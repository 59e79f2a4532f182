package com.torvevia.integration.rad.web.jsf.enterprise.internal.tableview;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

/**
 * Lets the JFace table editor read and write a row's fields by looking up the column property name
 * in the viewer's column names: index 0 is the checked flag and index 1 is the description. After
 * each edit it tells the owning property list, which passes the change to its viewers so the row
 * is redrawn.
 */
public class PropertyTableCellModifier implements ICellModifier
{

    private PropertyTableViewer m_propertyViewer;

    /**
     * Constructor for PropertyTableCellModifier
     */
    public PropertyTableCellModifier(PropertyTableViewer aPropertiesTableViewer)
    {
        m_propertyViewer = aPropertiesTableViewer;
    }

    /**
     * @see org.eclipse.jface.viewers.ICellModifier#canModify(java.lang.Object,
     *      java.lang.String)
     */
    public boolean canModify(Object element, String property)
    {
        // Allow editing of all values
        return true;
    }

    /**
     * @see org.eclipse.jface.viewers.ICellModifier#getValue(java.lang.Object,
     *      java.lang.String)
     */
    public Object getValue(Object element, String property)
    {
        // Find the index of the column
        int columnIndex = m_propertyViewer.getColumnNames().indexOf(property);

        Object result = null;
        PropertyRow row = (PropertyRow) element;

        // An unknown property name gives index -1, which falls to the default and returns an empty
        // string.
        switch (columnIndex)
        {
            case 0:
                result = new Boolean(row.isChecked());
                break;

            case 1:
                result = row.getDescription();
                break;

            default:
                result = "";
        }
        return result;
    }

    /**
     * @see org.eclipse.jface.viewers.ICellModifier#modify(java.lang.Object,
     *      java.lang.String, java.lang.Object)
     */
    public void modify(Object element, String property, Object value)
    {
        // Find the index of the column
        int columnIndex = m_propertyViewer.getColumnNames().indexOf(property);
        // Here the element is the table item for the edited cell rather than the row itself, so
        // the row is taken from the item's data.
        TableItem item = (TableItem) element;
        PropertyRow row = (PropertyRow) item.getData();

        switch (columnIndex)
        {
            case 0:
                row.setChecked(((Boolean) value).booleanValue());
                break;

            case 1:
                // Surrounding spaces are dropped, so "  Size " is stored as "Size".
                row.setDescription(((String) value).trim());
                break;

        }

        // This is sent for every column, including unmatched ones, so the viewer refreshes after
        // any edit.
        m_propertyViewer.getPropertyList().propertyChanged(row);
    }
}
