package com.torvevia.integration.rad.crviewer.internal;

import com.torvevia.integration.eclipse.shared.LibraryInstallationErrorDialog;
import com.torvevia.integration.eclipse.shared.Tracer;

/**
 * The display error dialog operation executed if an error occurs during install.
 * This class displays an error dialog in the UI thread; it is posted as a
 * runnable to the display event loop when an error occurs.
 * The message to display in the error dialog is available in the adaptor used
 * by the operation that encountered the error so this class takes a reference
 * to that adaptor in its constructor.
 */
public class DisplayInstallErrorDialogAction implements Runnable
{
    //+ INSTANCE FIELDS
    /**
     * The adaptor from where the error information can be retrieved.
     */
    private WebSphereViewerLibraryIDEAdaptor m_adaptor;
    //- INSTANCE FIELDS

    //+ CONSTRUCTORS
    /**
     * Public constructor - sets the adaptor.
     */
    public DisplayInstallErrorDialogAction(WebSphereViewerLibraryIDEAdaptor adaptor)
    {
        // A reference to the adaptor is kept, not the message, so the text is read when run
        // executes.
        m_adaptor = adaptor;
    }
    //- CONSTRUCTORS

    //+ INSTANCE METHODS
    /**
     * Displays the error dialog - called in UI thread at the end.
     */
    public void run()
    {
        Tracer.trace("com.torvevia.integration.rad.crviewer", "Error installing viewer web feature:"
                + m_adaptor.getLibraryInstallationErrorDialogBody(), getClass());
        LibraryInstallationErrorDialog dlg = new LibraryInstallationErrorDialog(
                WebSphereViewerLibraryIDEAdaptor.getDialogParent(), m_adaptor
                        .getLibraryInstallationErrorDialogBody());
        // open then waits until the user closes the dialog before run returns.
        dlg.setBlockOnOpen(true);
        dlg.open();
    }

    //- INSTANCE METHODS

};
