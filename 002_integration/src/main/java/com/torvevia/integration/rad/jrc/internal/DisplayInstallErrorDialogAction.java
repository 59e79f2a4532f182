/*
 * Shows the adaptor's collected installation error text: when the display runs it, it traces that
 * text and then opens a modal error dialog parented to the active workbench shell, or to null if
 * no window is active. The install operation queues it with asyncExec only when the adaptor
 * reports an error.
 */
package com.torvevia.integration.rad.jrc.internal;

import com.torvevia.integration.eclipse.shared.LibraryInstallationErrorDialog;
import com.torvevia.integration.eclipse.shared.Tracer;

/**
 * Displays install error dialog.
 */
public class DisplayInstallErrorDialogAction implements Runnable
{
     /** Instance data */
     private JRCPluginRADAdaptor m_adaptor;
     
     /**
      * Constructor
      * 
      * @param paramAdaptor
      */
     public DisplayInstallErrorDialogAction(JRCPluginRADAdaptor paramAdaptor)
     {
          super();
          // The adaptor itself is kept, so the error body is read only when run executes.
          m_adaptor = paramAdaptor;
     }
     
     /**
      * Simple run method called by the display.
      * 
      * @see Runnable#run()
      */
     public void run()
     {
          Tracer.trace(Constants.PLUGIN_ID, "Error installing JRC web feature:" 
            + m_adaptor.getLibraryInstallationErrorDialogBody(), this.getClass());
          LibraryInstallationErrorDialog dialog = 
            new LibraryInstallationErrorDialog(JRCPluginRADAdaptor.getDialogParent(), 
            m_adaptor.getLibraryInstallationErrorDialogBody());
          // With blocking set, open() returns only after the user closes the dialog.
          dialog.setBlockOnOpen(true);
          dialog.open();
     }
}
