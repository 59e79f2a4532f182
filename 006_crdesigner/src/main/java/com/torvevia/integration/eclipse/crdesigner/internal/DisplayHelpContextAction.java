/*
 * A Runnable that writes a trace log message and then opens the workbench help for the plugin's
 * help context id.
 */
package com.torvevia.integration.eclipse.crdesigner.internal;

import org.eclipse.ui.PlatformUI;

public class DisplayHelpContextAction implements Runnable
{
	// the help context id
	public static final String HELP_CONTEXT_ID = Constants.PLUGIN_ID + ".docroot";

	public void run()
	{
		com.torvevia.integration.capabilities.logging.LogManager
				.getInstance()
				.message(
						com.torvevia.integration.capabilities.logging.LogManager.TRACE_LEVEL,
						"Launching Help: " + HELP_CONTEXT_ID, getClass().getName());
		// Needs a running workbench, since PlatformUI.getWorkbench throws if none exists.
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(HELP_CONTEXT_ID);
	}
}
