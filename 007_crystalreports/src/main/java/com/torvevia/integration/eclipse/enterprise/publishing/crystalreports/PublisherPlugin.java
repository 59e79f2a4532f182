package com.torvevia.integration.eclipse.enterprise.publishing.crystalreports;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.EclipseLogger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The root class for the Eclipse Publisher plug-in
 */
public class PublisherPlugin extends AbstractUIPlugin
{
	/**
	 * The unique Id for this plug-in
	 */
	public static final String PLUGIN_ID = "com.torvevia.integration.eclipse.enterprise.publishing.crystalreports"; //$NON-NLS-1$
	
	/**
	 * The plug-in instance
	 */
	private static PublisherPlugin plugin;
	private EclipseLogger logger;
	
	/**
	 * Default constructor
	 */
	public PublisherPlugin ()
	{
		super();
		// Set at construction and cleared in stop, so getDefault returns null once the plug-in has
		// stopped.
		plugin = this;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start (BundleContext context) throws Exception
	{
		// The base plug-in is started before its logger is registered.
		super.start(context);
		
		// Register the eclipse logger so we can see our log messages in the error log
		logger = new EclipseLogger();
		logger.setPlugin(this);
		// A new logger is added on every start; stop removes it.
		LogManager.addLogger(logger);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception
	{
		// Removed again, so a stopped plug-in leaves no logger behind.
		LogManager.removeLogger(logger);
		super.stop(context);
		plugin = null;
	}

	/**
	 * Returns the plug-in instance
	 * @return The plug-in
	 */
	public static PublisherPlugin getDefault ()
	{
		return plugin;
	}

	/**
	 * Gets the image descriptor for the given image path
	 * @param path
	 * @return The image decsriptor or null if the image path cannot be found
	 */	
	public static ImageDescriptor getImageDescriptor(String path)
	{
		// Returns null when no image exists at the given path in this plug-in.
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
}
