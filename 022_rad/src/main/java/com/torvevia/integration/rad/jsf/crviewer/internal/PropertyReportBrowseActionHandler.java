/*
 * Handles a click on a report browse button. It opens a workspace file browser with the current
 * report preselected, then passes the chosen file to InsertViewerUtils.getNewReportLocation, which
 * may ask the user to copy or move it under the configured report directory. The resulting
 * relative path is written back into the text field. A ReportLocationException raised anywhere in
 * that chain is shown as an error dialog instead of being propagated.
 */
package com.torvevia.integration.rad.jsf.crviewer.internal;

import com.torvevia.integration.eclipse.shared.BrowseDialog;
import com.torvevia.integration.eclipse.shared.BrowseTreeContentProvider;
import com.torvevia.integration.eclipse.shared.BrowseTreeLabelProvider;
import com.torvevia.integration.rad.jsf.crviewer.JSFCrystalReportViewerPlugin;
import com.torvevia.integration.report.viewer.JSPViewerController;
import com.torvevia.integration.report.viewer.ReportLocationException;
import com.torvevia.integration.report.viewer.ViewerIntegrationResourceManager;

import java.io.File;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;

/**
 * This action handler calculates the initial directory to open the dialog in
 * via the Viewer Controller. 
 */
public class PropertyReportBrowseActionHandler extends SelectionAdapter
{
    public PropertyReportBrowseActionHandler(Text filePathTextField)
    {        
        m_filePathTextField = filePathTextField;
    }

    public void widgetSelected(SelectionEvent e)
    {
        Object source = e.getSource();
        // Only events whose source is a Button are handled; any other source is ignored.
        if (source instanceof Button)    
        {
            Button browseButton = (Button) source;
            // A new adaptor and controller are created on every click, so the report directory is
            // looked up again each time.
            WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor();
            Text filePathTextField = m_filePathTextField;
            JSPViewerController controller = new JSPViewerController();
            try
            {
                String reportLocation = controller.getReportDirectoryCanonicalPath(adaptor);
                BrowseDialog dialog = new BrowseDialog(browseButton.getShell(),
                        new BrowseTreeLabelProvider(JSFCrystalReportViewerPlugin.getInstance()),
                        new BrowseTreeContentProvider(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile(), false));
                dialog.setInput(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile());
                // The text field holds a path relative to the report directory, so the two are
                // joined. If that file is missing, the report directory itself is preselected, and
                // it is created first if it does not exist; the result of mkdirs is not checked.
                File initialSelection=new File(reportLocation + File.separator + filePathTextField.getText());
                if (!initialSelection.exists())
                {
                    initialSelection = new File(reportLocation);
                    if (!initialSelection.exists())
                    {
                        initialSelection.mkdirs();
                    }
                }
                dialog.setInitialSelection(initialSelection);
                dialog.setTitle(ViewerIntegrationResourceManager.getString("Str_Page1BrowseButtonTooltip"));
                dialog.setMessage(ViewerIntegrationResourceManager.getString("Str_Page1BrowseButtonTooltip"));
                dialog.setValidator(new BrowseReportFileValidator());
                dialog.setBlockOnOpen(true);
                dialog.setAllowMultiple(false);
                dialog.open();
                
                // getResult is null when the dialog was cancelled. Multiple selection is turned
                // off, so only the first element is read.
                if (dialog.getResult() != null)
                {
                    // The selected element's string form is treated as a file system location and
                    // mapped to a workspace file to get its OS path.
                    String filePath = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(dialog.getResult()[0] + "")).getLocation().toOSString();
                    
                    if (filePathTextField != null && filePath != null)
                    {
                        File reportToCheck = new File(filePath);
                        String newLocation = InsertViewerUtils.getNewReportLocation(reportToCheck, controller, adaptor);
                        // A null location means the user declined to relocate the report or
                        // cancelled a prompt, so the field keeps its old text.
                        if (newLocation != null)
                        {
                            filePathTextField.setText(newLocation);
                        }                        
                    }
                }
            }
            catch(ReportLocationException ex)
            {
                MessageDialog.openError(browseButton.getShell(),
                                        ViewerIntegrationResourceManager.getString("Err_WarningDialogTitle"),
                                        ex.getLocalizedMessage());    
            }
           
        }
    }
    private Text m_filePathTextField;    
}
