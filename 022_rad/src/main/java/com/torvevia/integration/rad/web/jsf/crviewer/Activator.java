package com.torvevia.integration.rad.web.jsf.crviewer;

import com.torvevia.integration.capabilities.filesystem.FileSystemManager;
import com.torvevia.integration.capabilities.filesystem.impl.JavaFileSystemDelegate;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.EclipseLogger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The JSF report viewer plug-in.
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.torvevia.integration.rad.jsf.crviewer";

	private static Activator plugin;
	private EclipseLogger eclipseLogger;

	public Activator() {
		super();
		plugin = this;
	}

	public void start(final BundleContext context) throws Exception {
		super.start(context);

		eclipseLogger = new EclipseLogger();
		eclipseLogger.setPlugin(this);
		LogManager.addLogger(eclipseLogger);

		FileSystemManager.setFileSystem(new JavaFileSystemDelegate());
	}

	public void stop(final BundleContext context) throws Exception {
		// Removed again, so a stopped plug-in leaves no logger behind.
		LogManager.removeLogger(eclipseLogger);
		super.stop(context);
		plugin = null;
	}

	/**
	 * Returns the shared instance.
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns the image descriptor at the specified path of this bundle.
	 */
	public static ImageDescriptor getImageDescriptor(final String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * Returns the image at the specified path, or null if no image descriptor was found.
	 */
	public static Image getImage(final String path) {
		ImageDescriptor imageDescriptor = getImageDescriptor(path);
		if (imageDescriptor == null) return null;
		return imageDescriptor.createImage();
	}
}
