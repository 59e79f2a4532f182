package com.torvevia.integration.rad.web.jsf.crviewer.internal;

import com.torvevia.integration.eclipse.shared.UIUtilities;

import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Displays the help for the viewer plug-in's help context, if a help system is available.
 */
public class DisplayHelpContextAction implements Runnable
{
	/**
	 * Passed unchanged to displayHelp.
	 */
	public static final String HELP_CONTEXT_ID = 
		"com.torvevia.integration.rad.jsf.crviewer.docroot"; //$NON-NLS-1$

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		// When no help system is available, run does nothing.
		if (null != helpSystem)
		{
			helpSystem.displayHelp(HELP_CONTEXT_ID);
		}
	}
}
