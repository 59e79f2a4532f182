package com.torvevia.integration.rad.jsf.crviewer.internal;

import com.torvevia.integration.eclipse.shared.Tracer;

import org.eclipse.ui.help.WorkbenchHelp;

/**
 * This displays the help context
 */
public class DisplayHelpContextAction implements Runnable
{
  /**
   * Constant help context ID
   */
  public static final String HELP_CONTEXT_ID  = "com.torvevia.integration.rad.jsf.crviewer.docroot";

  /**
   * Displays the help context
   */
  public void run()
  {
    Tracer.trace(Constants.PLUGIN_ID,"Launching Help->"+HELP_CONTEXT_ID, this.getClass());
    // The ID must match a context registered with the help system for any help to appear.
    WorkbenchHelp.displayHelp(HELP_CONTEXT_ID);
  }
}
