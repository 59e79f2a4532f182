package com.torvevia.integration.rad.jsf.ce.internal;

import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Utility class to run the DisplayHelp action
 * on an asynchronous display thread.
 */

public class DisplayHelpContextAction implements Runnable
{
	/**
	 * The logon preferences pane is tagged with this same ID, so context help and the Help button
	 * show one topic.
	 */
	public static final String HELP_CONTEXT_ID = 
	    "com.torvevia.integration.rad.jsf.ce.docroot"; //$NON-NLS-1$

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{		
		WorkbenchHelp.displayHelp( HELP_CONTEXT_ID);
	}
}
