package com.torvevia.integration.rad.jsf.crviewer;

import com.torvevia.integration.eclipse.shared.BusinessObjectsPluginBase;
import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.rad.crviewer.CrystalReportViewerPlugin;
import com.torvevia.integration.rad.jsf.crviewer.internal.Constants;
import com.torvevia.integration.rad.jsf.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.report.viewer.JSPViewerController;
import com.torvevia.integration.report.viewer.Property;
import com.torvevia.integration.report.viewer.PropertyCategory;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

public class JSFCrystalReportViewerPlugin extends BusinessObjectsPluginBase  
{     
  /**
   * Controller for the JSF Viewer that allows
   * us to pull in the correct properties
   */
  private JSPViewerController m_controller =  new JSPViewerController();
  
  /**
   * The single instance of this plugin
   */
  private static JSFCrystalReportViewerPlugin m_instance;
  
  /**
   * Default Constructor
   */
  public JSFCrystalReportViewerPlugin()
  {
	  super();
	  // Records this instance so getInstance returns it instead of building another; any later
	  // construction replaces the recorded one.
	  m_instance = this;
  }
  
  /**
   * Returns the desired properties for the page viewer in the JSF scenario.
   * This method will retrieve the properties from the JSP controller and
   * then override them with these from the default viewer if they are available.
   * 
   * @return an ArrayList of PropertyCategory objects
   */
  public ArrayList getDefaultViewerAttributes()
  {  
	  // Properties come from the non-JSF viewer plugin's saved preferences, so that bundle is
	  // looked up first. When it is absent, the controller defaults are returned unchanged.
	  Bundle bundle = Platform.getBundle(Constants.NON_JSF_PLUGIN_ID);
	  
	  if (bundle != null)
	  {
	    try 
	    {
	      // Starting the bundle runs its activator before its plugin singleton is used. A
	      // BundleException skips all overrides and falls through to the controller defaults.
	      bundle.start();
	      Map prefs = CrystalReportViewerPlugin.getInstance().getDefaultPageViewerAttributesExternal();
	      ArrayList properties = m_controller.getPageViewerProperties();  

	      // With null preferences the list fetched above is discarded, and a fresh one is fetched
	      // from the controller at the end.
	      if (prefs != null)
	      {  
	        Property prop;
	        for(int i=0;i<properties.size(); i++)
	        {
	          PropertyCategory cat = (PropertyCategory)properties.get(i);
	          
	          for(int j=0; j<cat.getNumberOfProperties(); j++)
	          {
	            prop = cat.getPropertyAt(j);
	            // Only properties with a non-null preference under their name are overwritten. The
	            // value passes through String.valueOf, so a non-string preference becomes its
	            // toString form.
	            if (prefs.get(prop.getName()) != null)
	            {
	              InsertViewerUtils.setPropertyValue(prop, String.valueOf(prefs.get(prop.getName())));
	            }
	          }
	        }  
	        
	        return properties;
	      }
	    } 
	    catch (BundleException e) 
	    {
	      Tracer.trace(Constants.PLUGIN_ID,"Error starting non-JSF viewer plugin:" + e.getMessage(), getClass());
	    }
	  }
  
	  // Fall back to the controller's default page viewer properties
	  return m_controller.getPageViewerProperties();
  }

  /**
   * Gets static instance for JSFCrystalReportViewerPlugin
   * @return single instance of this plugin
   */
  public static JSFCrystalReportViewerPlugin getInstance()
  {
    // Lazy creation without locking, used only when no instance was recorded by the constructor.
    if (m_instance == null)
      m_instance = new JSFCrystalReportViewerPlugin();
    return m_instance;
  }
  
  /**
   * Returns the version reported by the non-JSF viewer plugin
   * 
   * @return the viewer version, or null if the non-JSF viewer plugin is unavailable
   */
  public String getVersion()
  {
    // Returns null when the non-JSF viewer bundle is absent or fails to start.
    // LibraryProvider.getPreferredVersion passes that null on.
    Bundle bundle = Platform.getBundle(Constants.NON_JSF_PLUGIN_ID);
    
    if (bundle != null)
    {
      try 
      {
        bundle.start();
        return CrystalReportViewerPlugin.getInstance().getVersion(); 
      } 
      catch (BundleException e) 
      {
        Tracer.trace(Constants.PLUGIN_ID,"Error starting non-JSF viewer plugin:" + e.getMessage(), getClass());
      }
    }
    return null;
  }
}
