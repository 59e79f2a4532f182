/*
 * Plugin activator that keeps its one instance in a static field and offers static helpers for the
 * preference store and bundled images. The Eclipse runtime must construct it first, or getDefault
 * returns null and getDefaultVersion fails.
 */
package com.torvevia.integration.eclipse.web.properties;

import com.torvevia.integration.eclipse.web.properties.preferences.PreferenceConstants;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class PropertiesPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.torvevia.integration.eclipse.web.properties"; //$NON-NLS-1$

	private static PropertiesPlugin plugin;

	public PropertiesPlugin() {
		plugin = this;
	}

	public static PropertiesPlugin getDefault() {
		return plugin;
	}

	/**
	 * The library version chosen on the preference page (the defaultVersion preference).
	 */
	public static String getDefaultVersion() {
		return getDefault().getPreferenceStore().getString(PreferenceConstants.P_DEFAULT_VERSION);
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	public static Image getImage(String path) {
		ImageDescriptor descriptor = getImageDescriptor(path);
		// A path missing from the bundle yields no descriptor, so callers get null; otherwise each
		// call creates a new image.
		if(descriptor == null) {
			return null;
		} else {
			return descriptor.createImage();
		}
	}
}
