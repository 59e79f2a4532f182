package com.torvevia.integration.rad.web.jsf.crviewer.internal;

import com.torvevia.integration.rad.web.jsf.crviewer.Activator;

import java.io.File;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * A default label provider for the tree viewer.
 *
 */
public class BrowseTreeLabelProvider extends LabelProvider {
	
	/**
	 * Returns the user-presentable label for the specified element.
	 *
	 * @param element must be of class File.
	 *
	 * @return the name of the FILE.
	 */
	public String getText(Object element) {
		// The element must be a File. Only the last path segment is shown, for example
		// "sales.rpt".
		return ((File)element).getName();
	}
  
	/**
	 * Returns the image for the specified element.
	 *
	 * @param element must be of class File, otherwise returns null
	 *
	 * @return the image of the element
	 */
	private Image folderImage;

	private Image reportImage;

	public void dispose() {
		if (folderImage != null) {
			folderImage.dispose();
			folderImage = null;
		}
		if (reportImage != null) {
			reportImage.dispose();
			reportImage = null;
		}
		super.dispose();
	}

	public Image getImage(Object element) {
		if (!(element instanceof File)) {
			return null;
		}
		
		// Every non-directory gets the report icon, since besides folders only .rpt files are
		// listed.
		if ( ((File)element).isDirectory())
		{
			if (folderImage == null)
				folderImage = Activator.getImage("icons/folder.gif");
			return folderImage;
		}else
		{
			if (reportImage == null)
				reportImage = Activator.getImage("icons/cricon.gif");
			return reportImage;
		}		
	}
 }
