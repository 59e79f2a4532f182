package com.torvevia.integration.rad.enterprise.preference.internal.tableview;

import com.torvevia.integration.rad.enterprise.preference.Activator;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The label provider for the table
 */
public class PropertyTableLabelProvider 
			extends LabelProvider
			implements ITableLabelProvider 
{
	/**
	 * Constants for the images
	 */
	
	public static final String CHECKED_IMAGE		= "checked";
	public static final String UNCHECKED_IMAGE	= "unchecked";	
	
	/**
	 * One registry is shared by every instance and filled once when the class loads.
	 */
	private static ImageRegistry imageRegistry = new ImageRegistry();
	
	static
	{
		String prefix = "icons/";
		// Each key doubles as a file name, e.g. CHECKED_IMAGE loads icons/checked.gif.
		imageRegistry.put(CHECKED_IMAGE, Activator.getImage(prefix+ CHECKED_IMAGE +".gif"));
		imageRegistry.put(UNCHECKED_IMAGE, Activator.getImage(prefix+ UNCHECKED_IMAGE +".gif"));
	}
	
	// Image Helpers
	private Image getImage(boolean isChecked)
	{		
		// The checkbox column has no text, so its state is drawn as one of these two images.
		String imageKey = (isChecked	? CHECKED_IMAGE 
												: UNCHECKED_IMAGE) ;
		
		// Get the corresponding image
		return imageRegistry.get(imageKey);
	}
	
	/**
	 * Get the text for the columns referred by the index
	 * columnIndex may be 0, 1 depending on the number of columns
	 * specified 
	 */
	public String getColumnText(Object inElement, int inColumnIndex) {
		
		String text = "";				
		PropertyRow row = (PropertyRow)inElement;
				
		// Only column 1 has text. Column 0 and any other index show an empty string.
		switch (inColumnIndex) {
			case 1 : text = row.getDescription();
		}

		return text;
	}

	/**
	 * Get the image for the columns identified by the columnIndex
	 * columnIndex may be 0, 1 depending on the number of columns 
	 * specified
	 */
	public Image getColumnImage(Object inElement, int inIndex) {
		// only the column of the check box should return a image, other column should
		// return null
		return inIndex == 0 ? getImage(((PropertyRow) inElement).isChecked())
										:null;
	}

}
