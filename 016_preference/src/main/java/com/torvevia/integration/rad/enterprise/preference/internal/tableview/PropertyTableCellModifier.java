package com.torvevia.integration.rad.enterprise.preference.internal.tableview;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

public class PropertyTableCellModifier implements ICellModifier
{	
	private PropertyTableViewer m_propertyViewer;
	
	public PropertyTableCellModifier(PropertyTableViewer inPropertyViewer)
	{
		m_propertyViewer = inPropertyViewer;
	}
	
	/**
	 * Returns whether the property can be modified
	 *  
	 * @return if the property can be modified
	 */
	public boolean canModify(Object inElement, String inProperty)
	{
		// Every cell of every row is editable.
		return true;
	}

	/**
	 * Returns the value for the property
	 *  
	 * @param inElement the PropertyRow being modified
	 * @param inProperty the identifier of the property to be modified
	 * @return the value of the property
	 */
	public Object getValue(Object inElement, String inProperty)
	{
		// Find the index of the column
		int columnIndex = m_propertyViewer.getColumnNames().indexOf(inProperty);

		Object result = null;
		PropertyRow row = (PropertyRow) inElement;
		
		// The column index comes from the viewer's column names: 0 is the checkbox and 1 is the
		// description. An unknown property gives -1 and falls to the default.
		switch (columnIndex)
		{
			case 0: result =  new Boolean(row.isChecked());
						break;
			case 1:	result = row.getDescription();
						break;
			default :	result = "";
		}	
		return result;
	}

	/**
	 * Modifies the element
	 *  
	 * @param inElement the table item of the PropertyRow being modified
	 * @param inProperty the property to be modified
	 * @param inValue the value of the modification
	 */
	public void modify(Object inElement, String inProperty, Object inValue)
	{		
		// Find the index of the column
		int columnIndex		= m_propertyViewer.getColumnNames().indexOf(inProperty);
		// Unlike getValue, modify receives the SWT TableItem, so the row is read from its data.
		TableItem item		= (TableItem) inElement;
		PropertyRow data	= (PropertyRow) item.getData();
		
		switch ( columnIndex) {
			case 0:	data.setChecked(((Boolean) inValue).booleanValue());
						break;
			// Descriptions are trimmed, so entering "  A " stores "A".
			case 1:	data.setDescription(((String) inValue).trim());
						break;
			// An unknown column changes nothing, but listeners are still notified below.
			default :
		}
		
		// Notify any one interested that the a property has change
		m_propertyViewer.getPropertyList().propertyChanged(data);
	}
}
