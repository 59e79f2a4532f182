/*
 * Supplies cell text and icons for the version table: columns 0 to 3 show a record's path, source
 * version, target version and action, the same indexes RecordComparator sorts by.
 */
package com.torvevia.integration.eclipse.web.properties.properties;

import com.torvevia.integration.eclipse.web.properties.PropertiesPlugin;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

public class VersionTableLabelProvider implements ITableLabelProvider
{

	/**
	 * Only flagged records get an icon, the warning image, and only in the path column.
	 */
	public Image getColumnImage(Object element, int columnIndex) 
	{
		if(element instanceof VersionTableRecord)
		{
			VersionTableRecord rec = (VersionTableRecord) element;
			if(rec.isFlagged())
			{
				if(columnIndex == 0) return PropertiesPlugin.getImage("icons/warning.gif"); //$NON-NLS-1$
			}
		}
		return null;
	}

	public String getColumnText(Object element, int columnIndex)
	{
		if(element instanceof VersionTableRecord)
		{
			VersionTableRecord rec = (VersionTableRecord) element;
			switch(columnIndex)
			{
			case 0:
				return rec.getPath();
			case 1:
				return rec.getSourceVersion();
			case 2:
				return rec.getTargetVersion();
			case 3:
				return rec.getAction();
			}
		}
		// Other elements and column indexes beyond 3 get no text.
		return null;
	}

	public void addListener(ILabelProviderListener listener) {}
	public void dispose() {}
	/**
	 * Returning true tells the viewer that a change to any property may alter labels.
	 */
	public boolean isLabelProperty(Object element, String property) { return true; }
	public void removeListener(ILabelProviderListener listener) {}
	
}
