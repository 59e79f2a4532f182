package com.torvevia.integration.rad.web.jsf.enterprise.internal;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;

import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Action that launches the eclipse help context.
 */
public class DisplayHelpContextAction implements Runnable
{
	/**
	 * The help context ID
	 */
	public static final String HELP_CONTEXT_ID = "com.torvevia.integration.rad.jsf.ce.docroot";
	
	/**
	 * The implementation of the {@code Runnable} interface.
	 * Launch the help context.
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		// With no help system available this action does nothing and logs nothing.
		IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		if (null != helpSystem)
		{
			// The context ID is logged before display, so the log names it even if display fails.
			LogManager.getInstance().message(LogManager.TRACE_LEVEL, "com.torvevia.integration.rad.jsf.ce", "Launching Help:" + HELP_CONTEXT_ID);
			helpSystem.displayHelp(HELP_CONTEXT_ID);
		}
	}
}
