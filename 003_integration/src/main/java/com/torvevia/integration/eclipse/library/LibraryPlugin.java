package com.torvevia.integration.eclipse.library;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.EclipseLogger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Defines a <i>LibraryPlugin</i> which extends the Eclipse UI plugin.
 */
public class LibraryPlugin extends AbstractUIPlugin
{
    //The shared instance.
    private static LibraryPlugin plugin;
    private EclipseLogger logger;

    /**
     * The constructor.
     */
    public LibraryPlugin()
    {
        // Set at construction, so getDefault() works before start(); stop() resets it to null.
        plugin = this;
    }

    @Override
    public void start( BundleContext context ) throws Exception
    {
        super.start( context );
        
        // The logger needs its plugin before it handles any message. Without it, its bundle
        // lookups throw IllegalStateException.
        logger = new EclipseLogger();
        logger.setPlugin(this);
        
        // A new logger is registered on every start; stop removes it.
        LogManager.addLogger( logger );
    }
    
    /**
     * This method is called when the plug-in is stopped.
     */
    @Override
    public void stop( BundleContext context ) throws Exception
    {
        // Removed again, so a stopped plug-in leaves no logger behind.
        LogManager.removeLogger( logger );
        super.stop( context );
        plugin = null;
    }

    /**
     * Returns the shared instance.
     */
    public static LibraryPlugin getDefault()
    {
        return plugin;
    }

    /**
     * Returns an image's descriptor.
     * 
     * @param path
     *            The path to the image; relative to the plugin installation path.
     * @return The <i>ImageDescriptor</i> for the image.
     */
    public static ImageDescriptor getImageDescriptor( String path )
    {
        // PLUGIN_ID must equal the bundle's symbolic name, or no descriptor is found for the path.
        return AbstractUIPlugin.imageDescriptorFromPlugin(LibraryPlugin.PLUGIN_ID, path);
    }

    /** The <i>Library</i> plugin ID. */
    public static final String PLUGIN_ID = "com.torvevia.integration.eclipse.library";
}
