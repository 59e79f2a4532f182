package com.torvevia.integration.rad.enterprise.sdkconnection;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.EclipseLogger;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class.
 */
public class SDKConnectorPlugin extends AbstractUIPlugin {

	public final static String PLUGIN_ID = "com.torvevia.integration.rad.enterprise.sdkconnector";
	
	// The shared instance.
	private static SDKConnectorPlugin plugin;
	private EclipseLogger logger;
	
	/**
	 * The constructor.
	 */
	public SDKConnectorPlugin() {
		// The platform creates this plugin, and getDefault returns null until it has.
		plugin = this;
	}

	/**
	 * Returns the shared instance.
	 */
	public static SDKConnectorPlugin getDefault() {
		return plugin;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		// The bundle is started first, then a logger bound to this plugin is registered so
		// LogManager output reaches the Eclipse log.
		super.start(context);
		logger = new EclipseLogger();
		logger.setPlugin(this);
		LogManager.addLogger(logger);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Removed again, so a stopped plug-in leaves no logger behind.
		LogManager.removeLogger(logger);
		super.stop(context);
	}

	

}
