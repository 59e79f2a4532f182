package com.torvevia.integration.enterprise.editormanager;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.EclipseLogger;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The editor manager plug-in's activator: the shared instance whose preferences keep the preferred editor of
 * each enterprise object type.
 */
public class EditorManagerPlugin extends AbstractUIPlugin
{
	public static final String PLUGIN_ID = "com.torvevia.integration.enterprise.editormanager";

	// The shared instance.
	private static EditorManagerPlugin plugin;
	private EclipseLogger logger;

	public EditorManagerPlugin()
	{
		super();
		plugin = this;
	}

	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		logger = new EclipseLogger();
		logger.setPlugin(this);
		LogManager.addLogger(logger);
	}

	public void stop(BundleContext context) throws Exception
	{
		// Removed again, so a stopped plug-in leaves no logger behind.
		LogManager.removeLogger(logger);
		super.stop(context);
		plugin = null;
	}

	public static EditorManagerPlugin getDefault()
	{
		return plugin;
	}
}
