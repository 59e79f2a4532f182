package com.torvevia.integration.eclipse.jdt.libraries.shared;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The label provider of the table of a container's libraries: each row shows the library's path
 * with the given image.
 */
public class ClasspathTableLabelProvider extends LabelProvider implements ITableLabelProvider {

	/**
	 * Owned by the caller, so it is not disposed here.
	 */
	private Image image;

	public ClasspathTableLabelProvider(Image image) {
		this.image = image;
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return image;
	}

	public String getColumnText(Object element, int columnIndex) {
		return (String) element;
	}
}
