package com.torvevia.integration.rad.jsf.crviewer.internal;

import com.torvevia.integration.eclipse.shared.LibraryInstallationErrorDialog;
import com.torvevia.integration.eclipse.shared.Tracer;

/**
 * This class displays the error dialog when the installation of the viewer fails
 */
public class DisplayInstallErrorDialogAction implements Runnable
{
    /**
     * Constructor which sets the adaptor to get the error message information from 
     * @param adaptor
     */
    public DisplayInstallErrorDialogAction(WebSphereViewerLibraryIDEAdaptor adaptor)
    {
        m_adaptor = adaptor;
    }
    
    /**
     * Creates and opens SWT widgets, so it has to run on the display thread, for example through
     * Display.syncExec or asyncExec.
     */
    public void run() {
        
        // Add Tracer message
        Tracer.trace("com.torvevia.integration.rad.jsf.crviewer",
                "Error installing JSF Viewer web feature:" 
                + m_adaptor.getLibraryInstallationErrorDialogBody(),
                this.getClass());
        
        LibraryInstallationErrorDialog errorDialog
                  = new LibraryInstallationErrorDialog(WebSphereViewerLibraryIDEAdaptor.getDialogParent(), 
                          m_adaptor.getLibraryInstallationErrorDialogBody());
        // With blocking on, open() returns only after the user has closed the error dialog.
        errorDialog.setBlockOnOpen(true);
        errorDialog.open();
    }
        
    /**
     * The error message body is read from this adaptor each time run() is called, for both the
     * trace and the dialog.
     */
    private WebSphereViewerLibraryIDEAdaptor m_adaptor;

}
