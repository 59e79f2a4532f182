package com.torvevia.integration.rad.enterprise.preference;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 */
public class Activator extends AbstractUIPlugin {

	/**
	 * The unique identifier constant for this plug-in.
	 */
	public static final String PLUGIN_ID = "com.torvevia.integration.rad.enterprise.preference";

	// The shared instance.
	private static Activator plugin;

	/**
	 * The constructor.
	 */
	public Activator() {
		super();
		plugin = this;
	}

	/**
	 * {@inheritDoc}
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;
	}

	/**
	 * Returns the shared instance.
	 * 
	 * @return the only copy of this plug-in
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image for the image file at the given plug-in relative path,
	 * e.g. "icons/checked.gif". The image is kept in the plug-in's image
	 * registry, which disposes it; callers must not.
	 * 
	 * @param path the path
	 * @return the image, or <code>null</code> if not found
	 */
	public static Image getImage(String path) {
		ImageRegistry registry = getDefault().getImageRegistry();
		Image image = registry.get(path);
		if (image == null) {
			ImageDescriptor descriptor = imageDescriptorFromPlugin(PLUGIN_ID, path);
			if (descriptor == null) {
				return null;
			}
			registry.put(path, descriptor);
			image = registry.get(path);
		}
		return image;
	}
}
