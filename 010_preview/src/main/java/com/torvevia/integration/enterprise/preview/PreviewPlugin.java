/*
 * Runs the plug-in life cycle: the constructor records the instance that getDefault returns, start
 * registers an Eclipse logger with the shared LogManager, and stop unregisters it and clears the
 * instance. getDefault returns null before construction and after stop.
 */
package com.torvevia.integration.enterprise.preview;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.EclipseLogger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class PreviewPlugin extends AbstractUIPlugin {

	private static PreviewPlugin plugin;
	private EclipseLogger logger;

	public static final String PLUGIN_ID = "com.torvevia.integration.enterprise.preview";

	public PreviewPlugin() {
		super();
		plugin = this;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		logger = new EclipseLogger();
		logger.setPlugin(this);
		LogManager.addLogger(logger);
	}

	public void stop(BundleContext context) throws Exception {
		// Removed again, so a stopped plug-in leaves no logger behind.
		LogManager.removeLogger(logger);
		super.stop(context);
		// Cleared only after super.stop, so getDefault keeps working while shutdown is in
		// progress.
		plugin = null;
	}

	public static PreviewPlugin getDefault() {
		return plugin;
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		// The path is resolved inside this bundle, named by PLUGIN_ID.
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
}
