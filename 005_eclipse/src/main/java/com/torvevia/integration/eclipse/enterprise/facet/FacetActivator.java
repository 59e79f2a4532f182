package com.torvevia.integration.eclipse.enterprise.facet;

import com.torvevia.integration.capabilities.filesystem.FileSystemManager;
import com.torvevia.integration.capabilities.filesystem.impl.JavaFileSystemDelegate;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The BCE Facet Plug-in.
 * 
 */
public class FacetActivator extends AbstractUIPlugin
{
	// The plug-in ID
	public static final String PLUGIN_ID = "com.torvevia.integration.eclipse.enterprise.facet"; //$NON-NLS-1$

	// The shared instance
	private static FacetActivator plugin;
	
	/**
	 * The constructor
	 */
	public FacetActivator()
	{
		// Set at construction so getDefault works as soon as the bundle's activator exists, until
		// stop clears it.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception
	{
		// The parent start runs first. The Java file system is then installed on FileSystemManager
		// and replaced on every start.
		super.start(context);
		
		//Tell the file system manager to use the java file system
		FileSystemManager.setFileSystem(new JavaFileSystemDelegate());
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception
	{
		super.stop(context);
		// Cleared after the parent stop, so getDefault returns null once the plug-in has stopped.
		plugin = null;
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static FacetActivator getDefault()
	{
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path)
	{
		// Resolves the path relative to the bundle identified by PLUGIN_ID.
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
}
