/*
 * Lets the JFace table edit PropertyRow cells, mapping a column property name to its position in
 * the viewer's column list: position 0 is the checkbox state, 1 the description.
 */
package com.torvevia.integration.rad.jsf.ce.internal.tableview;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

/**
 * Implementation of ICellModifier
 *
 */
public class PropertyTableCellModifier implements ICellModifier {

	private PropertyTableViewer m_propertyViewer;
	private String[] columnNames;

	public PropertyTableCellModifier(PropertyTableViewer propertyViewer) {
		m_propertyViewer = propertyViewer;
	}

	public boolean canModify(Object element, String property) {

		// Allow editing of all values
		return true;
	}

	/**
	 * Receives the row itself; an unknown property gives indexOf -1, which falls to the default
	 * and yields an empty string.
	 */
	public Object getValue(Object element, String property) {

		int columnIndex = m_propertyViewer.getColumnNames().indexOf(property);

		Object result = null;
		PropertyRow changedProperty = (PropertyRow) element;

		switch (columnIndex) {
			case 0 : // Checkbox Column
				result = new Boolean(changedProperty.isChecked());
				break;
				
			case 1 : // Description Column 
				result = changedProperty.getDescription();
				break;
				
			default :
				result = "";
		}
		return result;
	}

	/**
	 * Here JFace passes the TableItem, so the row comes from its data. Descriptions are trimmed,
	 * e.g. " Name " becomes "Name"; every call ends by notifying the list so the table relabels
	 * the row.
	 */
	public void modify(Object element, String property, Object value) {

		int columnIndex = m_propertyViewer.getColumnNames().indexOf(property);

		TableItem item = (TableItem) element;
		PropertyRow changedProperty = (PropertyRow) item.getData();

		switch (columnIndex) {
			case 0 : // Checkbox Column Edit
				changedProperty.setChecked(((Boolean) value).booleanValue());
				break;
				
			case 1 : // Description Column Edit
				String valueString = ((String) value).trim();
				changedProperty.setDescription(valueString);
				break;
				
			default :
		}

		m_propertyViewer.getPropertyList().propertyChanged(changedProperty);
	}

}
