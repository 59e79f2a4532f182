package com.torvevia.integration.rad.crviewer.preferences.internal;

import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.crviewer.preferences.CrystalReportsViewerPreferencesPlugin;

import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Retrieves the help system and displays help for the preference pages' help context id.
 */
public class DisplayHelpContextAction implements Runnable
{
	/**
	 * Help context id is the plugin id followed by ".docroot".
	 */
	public static final String HELP_CONTEXT_ID =
			CrystalReportsViewerPreferencesPlugin.PLUGIN_ID
			+ ".docroot";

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
