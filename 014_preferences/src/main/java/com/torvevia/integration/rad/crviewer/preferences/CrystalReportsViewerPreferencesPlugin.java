package com.torvevia.integration.rad.crviewer.preferences;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The main plugin class to be used in the desk top.
 */
public class CrystalReportsViewerPreferencesPlugin extends AbstractUIPlugin {
	//The shared instance.
	private static CrystalReportsViewerPreferencesPlugin m_instance;
	
	// Plugin ID
	public static final String PLUGIN_ID = "com.torvevia.integration.rad.crviewer.preferences";

	/**
	 * The constructor.
	 */
	public CrystalReportsViewerPreferencesPlugin() {
		super();
		// The constructor records the instance getInstance returns.
		m_instance = this;
	}
	
	/**
	 * Returns the shared instance.
	 */
	public static CrystalReportsViewerPreferencesPlugin getInstance() {
        // Creates an instance if none has been recorded yet.
        if (null == m_instance)
            m_instance = new CrystalReportsViewerPreferencesPlugin();
		return m_instance;
	}
	

	 /**
     * Retrieves an image's ImageDescriptor from the Plugin's owned images.
     * @param path  
     *          the file name of the image
     * @return the ImageDescriptor of the image
     *
     */
    public static ImageDescriptor getImageDescriptor(String path)
    {
        return AbstractUIPlugin.imageDescriptorFromPlugin(
                PLUGIN_ID,
                path);
    }
    
    /**
     * Retrieves an image from the Plugin's owned images.
     *
     * @param path
     *          the file name of the image
     * @return the image, or null if it cannot be found
     *
     */
    public static Image getImage(String path)
    {
        ImageDescriptor id = getImageDescriptor(path);
        // Returns null when no descriptor exists. Otherwise each call creates a new Image.
        return id == null ? null : id.createImage();
    }

}
