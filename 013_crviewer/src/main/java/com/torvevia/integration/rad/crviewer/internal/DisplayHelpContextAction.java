/*
 * Opens the workbench help at this plugin's ".docroot" context and logs the request at trace level
 * first, as a Runnable for any caller that runs actions.
 */
package com.torvevia.integration.rad.crviewer.internal;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.rad.crviewer.CrystalReportsViewerPlugin;

import org.eclipse.ui.PlatformUI;

public class DisplayHelpContextAction implements Runnable
{

  public static final String HELP_CONTEXT_ID = 
			  CrystalReportsViewerPlugin.PLUGIN_ID 
			  + ".docroot";
  public void run()
  {
    LogManager.getInstance().message(LogManager.TRACE_LEVEL, "Launching Help->" + HELP_CONTEXT_ID, "");
    
    PlatformUI.getWorkbench().getHelpSystem().displayHelp(HELP_CONTEXT_ID);
    
    
  }
}
