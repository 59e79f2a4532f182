package com.torvevia.integration.rad.jsf.ce.internal.tableview;

import com.torvevia.integration.rad.web.jsf.enterprise.EnterpriseJSFActivator;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Labels the rows of PropertyTableViewer: column 0 shows the row's check image (icons/checked.gif or
 * icons/unchecked.gif of this bundle), column 1 its description.
 */
public class PropertyTableLabelProvider extends LabelProvider implements ITableLabelProvider
{
	public String getColumnText(Object element, int columnIndex)
	{
		return columnIndex == 1 ? ((PropertyRow) element).getDescription() : "";
	}

	public Image getColumnImage(Object element, int columnIndex)
	{
		if (columnIndex != 0)
		{
			return null;
		}
		return EnterpriseJSFActivator.getImage(((PropertyRow) element).isChecked() ? "icons/checked.gif" : "icons/unchecked.gif");
	}
}
