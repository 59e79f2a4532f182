package com.torvevia.integration.rad.web.jsf.enterprise.internal.tableview;

import com.torvevia.integration.rad.web.jsf.enterprise.EnterpriseJSFActivator;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class PropertyTableLabelProvider extends LabelProvider implements ITableLabelProvider
{
	public static final String CHECKED_IMAGE = "checked";	
	public static final String UNCHECKED_IMAGE = "unchecked";

    /**
     * Shared by all instances and filled once when the class loads.
     */
    private static ImageRegistry imageRegistry;

    // Define static initializer for Image Registry
    static
    {
        imageRegistry = new ImageRegistry();

        // Yields the paths icons/checked.gif and icons/unchecked.gif.
        String strIconDirectory = "icons/";

        // Load each icon
        imageRegistry.put(CHECKED_IMAGE, EnterpriseJSFActivator.getImage(strIconDirectory + CHECKED_IMAGE + ".gif"));
        imageRegistry.put(UNCHECKED_IMAGE, EnterpriseJSFActivator.getImage(strIconDirectory + UNCHECKED_IMAGE + ".gif"));
    }

    /**
     * Gets the image corresponding to the checked value
     * 
     * @param bChecked
     *            true for checked, false for unchecked
     * 
     * @return Image
     */
    private Image getImage(boolean bChecked)
    {
        String iconName = (bChecked) ? CHECKED_IMAGE : UNCHECKED_IMAGE;

        // Get the icon from the icon registry
        return imageRegistry.get(iconName);
    }

	/**
	 * Column 0 shows only the check image, so its text stays empty; column 1 shows the
	 * description.
	 */
	public String getColumnText( Object element, int columnIndex )
	{
		String result="";

        PropertyRow row = (PropertyRow) element;

        switch (columnIndex)
        {
            case 1:
                result = row.getDescription();
                break;
            // column 0 has no text but only the checkbox
            default:
                break;
        }
	    return result;
	}
	
	/**
	 * Only column 0 gets an image, picked from the row's checked state.
	 */
	public Image getColumnImage( Object element, int columnIndex )
	{
        if(columnIndex == 0 )
        {
            return getImage(((PropertyRow) element).isChecked());
        }
        else
        {
            return null;
        }
	}
}
