package com.torvevia.integration.rad.enterprise.preference.internal;

import com.torvevia.integration.eclipse.shared.UIUtilities;

import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Retrieves the help system and displays help for the help context id.
 */
public class DisplayHelpContextAction implements Runnable
{
		
	public static final String HELP_CONTEXT_ID = "com.torvevia.integration.rad.enterprise.preference.docroot";
	
	
	public DisplayHelpContextAction()
	{
	}
	
	public void run()
	{	
		IWorkbenchHelpSystem help = UIUtilities.getHelpSystem();
		
		// The help system may be unavailable, and then running this action does nothing.
		if (help != null)
		{
			help.displayHelp(HELP_CONTEXT_ID);
		}
	}
	
	
}
