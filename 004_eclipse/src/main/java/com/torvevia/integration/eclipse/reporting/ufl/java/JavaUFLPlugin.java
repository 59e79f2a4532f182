package com.torvevia.integration.eclipse.reporting.ufl.java;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.EclipseLogger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * JavaUFLPlugin - Plug in proprietary logging mechanism to the Eclipse
 * logging mechanism.
 *
 */
public class JavaUFLPlugin extends AbstractUIPlugin {

	//The shared instance.
	private static JavaUFLPlugin plugin;
	private EclipseLogger logger;
	
	public static final String PLUGIN_ID="com.torvevia.integration.eclipse.reporting.ufl.java"; //$NON-NLS-1$

	/**
	 * The constructor.
	 */
	public JavaUFLPlugin() {
		super();
		// The shared instance is set here and cleared in stop. getDefault returns null outside
		// that span.
		plugin = this;
	}

	/**
	 * Plug in our logger to the Eclipse system.
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Registering this logger at start sends LogManager messages to the Eclipse log under this
		// plug-in.
		logger = new EclipseLogger();
		logger.setPlugin(this);
		LogManager.addLogger(logger);
	}

	/**
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Removed again, so a stopped plug-in leaves no logger behind.
		LogManager.removeLogger(logger);
		super.stop(context);
		plugin = null;
	}

	/**
	 * Returns the shared instance.
	 */
	public static JavaUFLPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the image descriptor for the image file at the given path
	 * within this plug-in.
	 * 
	 * @param imageId
	 *            the plug-in relative path of the image
	 */
	public static ImageDescriptor getImageDescriptor(String imageId) {
		// imageId is a path relative to this plug-in's root.
		return AbstractUIPlugin.imageDescriptorFromPlugin(
			PLUGIN_ID, imageId);
	}
}
