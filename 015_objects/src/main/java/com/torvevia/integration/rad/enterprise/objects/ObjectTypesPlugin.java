package com.torvevia.integration.rad.enterprise.objects;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.EclipseLogger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plug-in class.
 * 
 */
public class ObjectTypesPlugin extends AbstractUIPlugin
{
	/**
	 * The unique identifier constant for this plug-in.
	 */
	public static final String PLUGIN_ID = "com.torvevia.integration.rad.enterprise.objects";

	// The shared instance.
	private static ObjectTypesPlugin plugin;
	private EclipseLogger logger;

	/**
	 * Create a new one and initialize the shared instance variables.
	 */
	public ObjectTypesPlugin()
	{
		super();
		// Set when the framework creates the plug-in. getDefault returns it until stop clears it.
		plugin = this;
	}

	/**
	 * {@inheritDoc}
	 */
	public void start(BundleContext context) throws Exception
	{
		super.start(context);

		logger = new EclipseLogger();
		logger.setPlugin(this);
		// Each start adds another logger to LogManager.
		LogManager.addLogger(logger);
	}

	/**
	 * {@inheritDoc}
	 */
	public void stop(BundleContext context) throws Exception
	{
		// Removed again, so a stopped plug-in leaves no logger behind.
		LogManager.removeLogger(logger);
		super.stop(context);
		// After this, getDefault returns null, so callers that reach the image registry through it
		// fail.
		plugin = null;
	}

	/**
	 * Return the shared instance.
	 * 
	 * @return the only copy of this plug-in
	 */
	public static ObjectTypesPlugin getDefault()
	{
		return plugin;
	}
	
	public static ImageDescriptor getImageDescriptor(String path)
	{
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	public static Image getImage(String path)
	{
		ImageDescriptor id = getImageDescriptor(path);

		if (id == null)
		{
			// Null when no descriptor is found for the path.
			return null;
		}
		// Each call creates a new Image that the caller must dispose.
		return id.createImage();
	}
}
