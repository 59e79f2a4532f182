/*
 * Handles a Browse button: it opens a tree dialog over the workspace and writes the chosen report
 * into the wizard's text fields. On selection it asks JSPViewerController for the report directory
 * and creates that directory if it is absent. It then opens a BrowseDialog rooted at the workspace
 * location, listing folders and .rpt files and checked by BrowseReportFileValidator. The chosen
 * file becomes a workspace path in the file-name field, and its base name seeds an empty
 * viewer-name field. A ReportLocationException is shown in an error dialog instead of opening the
 * browser.
 */
package com.torvevia.integration.rad.crviewer.internal;

import com.torvevia.integration.capabilities.librarycomponents.crystalreports.exceptions.ReportLocationException;
import com.torvevia.integration.rad.crviewer.JSPViewerController;
import com.torvevia.integration.rad.crviewer.NLSResourceManager;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;

public class BrowseActionHandler extends SelectionAdapter {

    /**
     * Either field may be null; each write below checks for that first, so the handler can serve a
     * page that lacks one of the fields.
     */
    private Text m_fileNameField = null;
    private Text m_viewerNameField = null;

    public BrowseActionHandler(Text viewerName, Text fileName) {
        m_fileNameField = fileName;
        m_viewerNameField = viewerName;
    }

    /*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
		 */
    public void widgetSelected(SelectionEvent e) {
        Object obj = e.getSource();
        // Only Button sources are handled, because the dialog needs the button's shell as its
        // parent.
        if (obj instanceof Button) {
            Button button = (Button) obj;

            String initPathString = null;
            WebSphereViewerLibraryIDEAdaptor idea = new WebSphereViewerLibraryIDEAdaptor();

            JSPViewerController uiController = new JSPViewerController();

            try {
                // Can throw ReportLocationException, which skips the dialog and reaches the error
                // message at the end.
                initPathString = uiController.getReportDirectoryCanonicalPath(idea);

                // The false mode constant shows folders as well as .rpt files, and both the tree
                // root and the input are the workspace root's file-system location.
                BrowseDialog dialog = new BrowseDialog(button.getShell(), new BrowseTreeLabelProvider(),
                        new BrowseTreeContentProvider(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile(),
                                BrowseTreeContentProvider.DIRECTORIES_AND_RPT));
                dialog.setInput(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile());
                File rootFolder = new File(initPathString);
                // Created if absent so the dialog can open with the report directory preselected
                // and expanded.
                if (!rootFolder.exists()) rootFolder.mkdirs();
                dialog.setInitialSelection(rootFolder);
                dialog.setTitle(NLSResourceManager.page1_browse_button_tooltip);
                dialog.setMessage(NLSResourceManager.page1_browse_button_tooltip);
                dialog.setValidator(new BrowseReportFileValidator());
                // Blocking open means the result is read only after the user closes the dialog,
                // and single selection makes the first result the whole answer.
                dialog.setBlockOnOpen(true);
                dialog.setAllowMultiple(false);
                dialog.open();

                // Null when the user cancels, leaving both fields unchanged.
                if (dialog.getFirstResult() != null) {

                    // The result is a File; appending an empty string turns it into its path text
                    // for Path.
                    Path filePath = new Path(dialog.getFirstResult() + "");
                    IFile file = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(
                            filePath);

                    // Workspace-relative absolute path, e.g. /MyWeb/WebContent/reports/Sales.rpt,
                    // rather than the disk path.
                    String pathString = file.getFullPath().makeAbsolute().toString();

                    if (m_fileNameField != null
                            && pathString != null) {

                        m_fileNameField.setText(pathString);

                        //if the viewer name is empty, then put in the filename for
                        // convenience
                        if (m_viewerNameField != null
                                && m_viewerNameField.getText().trim().length() == 0) {

                            File repFile = new File(pathString);
                            String name = repFile.getName();

                            // Strips only a trailing lower-case .rpt: Sales.rpt gives Sales, while
                            // Sales.RPT is kept whole.
                            if (name.endsWith(".rpt")) {
                                name = name.substring(0, name.lastIndexOf(".rpt"));
                            }

                            m_viewerNameField.setText(name);

                        }
                    }

                }
            } catch (ReportLocationException ex) {
                // The exception's localized text is shown under the shared warning title.
                MessageDialog.openError(button.getShell(),
                        NLSResourceManager.warning_dialog_title, ex.getLocalizedMessage());
            }
        }
    }
}
