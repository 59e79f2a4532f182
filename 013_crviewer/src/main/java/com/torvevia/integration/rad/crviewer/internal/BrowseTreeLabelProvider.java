/*
 * Labels each File node with its name and gives it a folder or report icon. Each icon is created
 * from the plug-in on first use and shared by every node of that kind. Because the icons come from
 * createImage, this provider owns them and must dispose them.
 */
package com.torvevia.integration.rad.crviewer.internal;

import com.torvevia.integration.rad.crviewer.CrystalReportsViewerPlugin;

import java.io.File;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class BrowseTreeLabelProvider extends LabelProvider {

    private Image folderImage;

    private Image reportImage;

    /**
     * Releases the two owned images and clears them, so disposing twice is harmless.
     */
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

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
     */
    public String getText(Object element) {
        File file = (File) element;
        return file.getName();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
     */
    public Image getImage(Object element) {
        // Elements that are not Files get no image.
        if (!(element instanceof File))
            return null;

        File file = (File) element;
        if (file.isDirectory()) {
            // Loaded lazily; if the icon cannot be found it stays null and loading is tried again
            // on the next call.
            if (folderImage == null)
                folderImage = CrystalReportsViewerPlugin.getImage("icons/folder.gif");
            return folderImage;
        } else {
            if (reportImage == null)
                reportImage = CrystalReportsViewerPlugin.getImage("icons/cricon.gif");
            return reportImage;
        }

    }

}
