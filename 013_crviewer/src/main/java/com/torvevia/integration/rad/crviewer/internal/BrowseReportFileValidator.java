/*
 * Decides whether the browse dialog's current selection may be confirmed: exactly one element that
 * is a File and not a directory. Every other case returns an ERROR status carrying the
 * not-a-report message, which the selection dialog shows while it keeps the OK button disabled.
 * The name suffix is not checked here, because the tree content provider lists only .rpt files
 * besides folders.
 */
package com.torvevia.integration.rad.crviewer.internal;

import com.torvevia.integration.rad.crviewer.CrystalReportsViewerPlugin;
import com.torvevia.integration.rad.crviewer.NLSResourceManager;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

public class BrowseReportFileValidator implements ISelectionStatusValidator {

    /*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.ui.dialogs.ISelectionStatusValidator#validate(java.lang.Object[])
		 */
    public IStatus validate(Object[] selection) {
        if (selection != null
                && selection.length == 1) {

            // Rejects elements that are not File objects before the cast below.
            if (!(selection[0] instanceof File)) {
                IStatus status = new Status(IStatus.ERROR,
                        CrystalReportsViewerPlugin.PLUGIN_ID,
                        IStatus.OK,
                        NLSResourceManager.browse_report_error_not_report,
                        null);
                return status;
            }

            File file = (File) selection[0];
            if (file != null
                    && !file.isDirectory()) {
                // The empty message leaves nothing in the dialog's status line.
                IStatus status = new Status(IStatus.OK,
                        CrystalReportsViewerPlugin.PLUGIN_ID,
                        IStatus.OK,
                        "",
                        null);
                return status;
            } else {
                IStatus status = new Status(IStatus.ERROR,
                        CrystalReportsViewerPlugin.PLUGIN_ID,
                        IStatus.OK,
                        NLSResourceManager.browse_report_error_not_report,
                        null);
                return status;
            }

        } else {
            // Reached on a null selection, an empty selection or more than one item.
            IStatus status = new Status(IStatus.ERROR,
                    CrystalReportsViewerPlugin.PLUGIN_ID,
                    IStatus.OK,
                    NLSResourceManager.browse_report_error_not_report,
                    null);
            return status;
        }

    }
}
