package com.torvevia.integration.rad.enterprise.view;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.EclipseLogger;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Sets up the plug-in lifecycle for the enterprise view.
 */
public class EnterpriseViewPlugin extends AbstractUIPlugin
{
   //The shared instance.
   private static EnterpriseViewPlugin plugin;
   private EclipseLogger eLogger;
   
   public static final String PLUGIN_ID = "com.torvevia.integration.rad.enterprise.view"; //$NON-NLS-1$
   
   /**
    * The constructor.
    */
   public EnterpriseViewPlugin()
   {
      // The platform creates this instance; getDefault hands it out.
      plugin = this;
   }

   /**
    * This method is called upon plug-in activation.
    */
   public void start(BundleContext context) throws Exception
   {
      // The base class is started first so the plug-in is active before the logger is bound to it.
      super.start(context);
      
      eLogger = new EclipseLogger();
      eLogger.setPlugin(this);
      LogManager.addLogger(eLogger);
   }

   /**
    * This method is called when the plug-in is stopped.
    */
   public void stop(BundleContext context) throws Exception
   {
      // Removed again, so a stopped plug-in leaves no logger behind.
      LogManager.removeLogger(eLogger);
      super.stop(context);
      // The function accessor is shut down after the base class stops; from then on getDefault
      // returns null.
      EnterpriseFunctionAccessor.shutdown();
      plugin = null;
   }

   /**
    * Returns the shared instance.
    */
   public static EnterpriseViewPlugin getDefault()
   {
      // Null before the plug-in is constructed and after stop.
      return plugin;
   }

   /**
    * Returns an image descriptor for the image file at the given
    * plug-in relative path.
    *
    * @param path the path
    * @return the icon for the given path, or <code>null</code>
    *         if not found
    */
   public static ImageDescriptor getImageDescriptor(String path)
   {                                            
      return imageDescriptorFromPlugin(PLUGIN_ID, path);
   }
   
   /**
    * Returns an image for the image file at the given
    * plug-in relative path.
    * @param path the path
    * @return the icon for the given path, or <code>null</code>
    *         if not found
    */
   public static Image getImage(String path) 
   {
      ImageDescriptor desc = getImageDescriptor(path);
      // A missing image gives null; a created SWT image must be disposed by the caller.
      return desc == null ? null : desc.createImage();
   }

}
