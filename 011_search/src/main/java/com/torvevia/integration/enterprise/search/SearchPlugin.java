package com.torvevia.integration.enterprise.search;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.EclipseLogger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 * 
 * @see AbstractUIPlugin
 */
public class SearchPlugin extends AbstractUIPlugin
{
   /**
    * plugin instance
    */
   private static SearchPlugin plugin;
   private EclipseLogger logger;

   /**
    * Plugin ID
    */
   public static final String PLUGIN_ID =
      "com.torvevia.integration.enterprise.search";

   /**
    * Constructor. Initializes the plugin instance by setting <code>plugin</code> attribute  
    */
   public SearchPlugin()
   {
      super();
      // Stores the single instance for getDefault; it stays set until stop clears it.
      plugin = this;
   }

   /** 
    * Initializes the plugin to be able to log using Eclipse logging plugin
    * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
    */
   public void start(BundleContext context) throws Exception
   {
      super.start(context);

      // initialize logger 
      logger = new EclipseLogger();
      // The logger reports through this plugin, so LogManager messages from here reach the Eclipse
      // log.
      logger.setPlugin(this);
      // Registered only after super.start, so logging starts once the plugin is active.
      LogManager.addLogger(logger);
   }

   /**
    * Nullifies the plugin instance
    * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
    */
   public void stop(BundleContext context) throws Exception
   {
      // Removed again, so a stopped plug-in leaves no logger behind.
      LogManager.removeLogger(logger);
      super.stop(context);
      // After stop, getDefault returns null.
      plugin = null;
   }

   /**
    *  returns instance of this plugin
    * @return plugin instance
    */
   public static SearchPlugin getDefault()
   {
      return plugin;
   }

   /**
    * Returns an image descriptor for the image file at the given
    * plug-in relative path.
    *
    * @param path the path
    * @return the image descriptor
    */
   public static ImageDescriptor getImageDescriptor(String path)
   {
      // The literal id must match PLUGIN_ID, or images are looked up in another plugin.
      return AbstractUIPlugin.imageDescriptorFromPlugin(
         "com.torvevia.integration.enterprise.search",
         path);
   }

}
