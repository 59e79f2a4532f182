/*
 * Handles clicks on the browse button. A click opens a modal BrowseDialog rooted at the workspace
 * root's file-system location, preselects the report directory, and lets the user pick exactly one
 * file. The chosen file's workspace path is then written into the text field given to the
 * constructor. BrowseReportFileValidator decides which selections can be confirmed. If the report
 * directory cannot be resolved, a ReportLocationException is shown in an error dialog instead.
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

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;

/**
 * Simple class for handling click events to the browse
 * button on the wizard page.
 */
public class BrowseActionHandler extends SelectionAdapter
{
  private Text m_fileNameField;
  
  public BrowseActionHandler(Text fileNameField)
  {
    m_fileNameField = fileNameField;
  }
  
  public void widgetSelected(SelectionEvent e) 
  {
    Object obj = e.getSource();

    // Only button sources are handled, because the dialog's parent shell is taken from the button.
    if (obj instanceof Button) 
    {
      Button btn = (Button) obj;
      
      WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor();
      JSPViewerController controller = new JSPViewerController();
      
      try 
      {
        // Resolved again on every click from a fresh adaptor and controller. A failure throws
        // ReportLocationException, which is handled at the end of the method.
        String reportLocationCannonicalPath = controller.getReportDirectoryCanonicalPath(adaptor);
        BrowseDialog dlg = new BrowseDialog(btn.getShell(), new BrowseTreeLabelProvider(JSFCrystalReportViewerPlugin.getInstance()),   
                                                            new BrowseTreeContentProvider(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile(), false));
        dlg.setInput(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile()); 
        File initialSelection = new File(reportLocationCannonicalPath);       
        
        if(!initialSelection.exists()) 
        {
          // Creates the report directory if it is missing, so the initial selection points at an
          // existing folder. The result of mkdirs is not checked.
          initialSelection.mkdirs();        
        }
        
        dlg.setInitialSelection(initialSelection);  
        dlg.setTitle(ViewerIntegrationResourceManager.getString("Str_Page1BrowseButtonTooltip")); 
        dlg.setMessage(ViewerIntegrationResourceManager.getString("Str_Page1BrowseButtonTooltip")); 
        dlg.setValidator( new BrowseReportFileValidator() );
        // Because open blocks, getFirstResult below is read only after the dialog has closed.
        dlg.setBlockOnOpen(true);
        dlg.setAllowMultiple(false);
        
        dlg.open();
        
        // With no result the text field is left unchanged.
        if( dlg.getFirstResult() != null )
        {
          // Appending "" turns the result into a string. getFileForLocation then maps that
          // absolute file-system path to a workspace file. For example, with the workspace at /ws
          // and a project at its default location, /ws/proj/reports/a.rpt gives
          // /proj/reports/a.rpt.
          Path myPath = new Path(dlg.getFirstResult()+ "");
          IFile theFile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(myPath);
          // The selected location may not map to a file in a workspace project
          String filePath = theFile != null ? theFile.getFullPath().makeAbsolute().toString() : null;

          if ( (m_fileNameField != null) && (filePath != null))
          { 
            m_fileNameField.setText(filePath);
          }
        }          
      } 
      catch (ReportLocationException e1) 
      {
        MessageDialog.openError(btn.getShell(), ViewerIntegrationResourceManager.getString("Err_WarningDialogTitle"), e1.getLocalizedMessage());
      }
    }
  }
}
