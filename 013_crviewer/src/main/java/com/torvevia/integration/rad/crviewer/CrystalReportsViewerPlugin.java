package com.torvevia.integration.rad.crviewer;

import com.torvevia.integration.capabilities.filesystem.FileSystemManager;
import com.torvevia.integration.capabilities.filesystem.impl.JavaFileSystemDelegate;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.EclipseLogger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class CrystalReportsViewerPlugin extends AbstractUIPlugin {

//The shared instance.
	private static CrystalReportsViewerPlugin plugin;
	private EclipseLogger eclipseLogger;
	
	public static String PLUGIN_ID = "com.torvevia.integration.rad.crviewer";
	
	/**
	 * The constructor.
	 */
	public CrystalReportsViewerPlugin() {
		super();
		// The framework creates one instance; getDefault returns it from here until stop sets it
		// back to null.
		plugin = this;
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(final BundleContext context) throws Exception {
		super.start(context);
		
		eclipseLogger = new EclipseLogger();
		eclipseLogger.setPlugin(this);
		LogManager.addLogger(eclipseLogger);
		
		// FileSystemManager uses this delegate from now on; it is set again on every start.
		FileSystemManager.setFileSystem(new JavaFileSystemDelegate());
		
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(final BundleContext context) throws Exception {
		// Removed again, so a stopped plug-in leaves no logger behind.
		LogManager.removeLogger(eclipseLogger);
		super.stop(context);
		// After this, getDefault returns null, so callers must not hold on to the result across a
		// restart.
		plugin = null;
	}

	/**
	 * Returns the shared instance.
	 */
	public static CrystalReportsViewerPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the image descriptor at the specified path
	 *
	 * @param path - path of the image to get the image descriptor for
	 * @return an Image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(final String path) {
		
		// This literal must match PLUGIN_ID. The path is relative to this bundle, e.g.
		// "icons/folder.gif".
		return imageDescriptorFromPlugin("com.torvevia.integration.rad.crviewer", path);
	}
	
	/**
	 * Returns the image at the specified path
	 *
	 * @param path - path of the image to get
	 * @return the image, or null if no image descriptor was found
	 */
	public static Image getImage(final String path) {
		
		ImageDescriptor imageDescriptor = getImageDescriptor(path);
		
		if (imageDescriptor == null) return null;
		
		// Each call creates a new SWT Image. The caller owns it and must dispose it.
		return imageDescriptor.createImage();
		
	}
}
