package com.torvevia.integration.rad.jsf.ce.internal;

import com.torvevia.integration.eclipse.shared.LibraryInstallationErrorDialog;
import com.torvevia.integration.eclipse.shared.Tracer;

/**
 * A small Runnable class to display an error dialog during
 * library installation.
 *
 */
public class DisplayInstallErrorDialogAction implements Runnable
{
	private WebSphereCEControlIDEAdaptor m_adaptor = null;

	/**
	 * Creates an instance of the action.
	 * 
	 * @param adaptor Instance of WebSphereCEControlIDEAdaptor. This is used
	 * to retrieve the data needed to display the error dialog.
	 */
	public DisplayInstallErrorDialogAction(WebSphereCEControlIDEAdaptor adaptor)
	{
		m_adaptor = adaptor;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		// Traced before the dialog opens, so the message is logged even if the user never reads
		// it.
		Tracer.trace(
							Constants.PLUGIN_ID,
							"Error installing CE web feature:"
								+ m_adaptor.getLibraryInstallationErrorDialogBody(),
							this.getClass());
		LibraryInstallationErrorDialog dialog = new LibraryInstallationErrorDialog(WebSphereCEControlIDEAdaptor.getDialogParent(),m_adaptor.getLibraryInstallationErrorDialogBody());
		// Blocks until closed. It runs on the UI thread through asyncExec.
		dialog.setBlockOnOpen(true);
		dialog.open();	
	}

}
