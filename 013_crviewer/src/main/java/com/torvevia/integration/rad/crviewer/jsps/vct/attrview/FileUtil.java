package com.torvevia.integration.rad.crviewer.jsps.vct.attrview;

import com.torvevia.integration.capabilities.librarycomponents.crystalreports.exceptions.ReportLocationException;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.rad.crviewer.JSPViewerController;
import com.torvevia.integration.rad.crviewer.NLSResourceManager;
import com.torvevia.integration.rad.crviewer.internal.BrowseDialog;
import com.torvevia.integration.rad.crviewer.internal.BrowseReportFileValidator;
import com.torvevia.integration.rad.crviewer.internal.BrowseTreeContentProvider;
import com.torvevia.integration.rad.crviewer.internal.BrowseTreeLabelProvider;
import com.torvevia.integration.rad.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;

import java.io.File;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Some generic file selection utility methods.
 */
public class FileUtil
{
	/**
	 * Static, so every call in this class shares the same controller and adaptor instances.
	 */
	private static JSPViewerController controller = new JSPViewerController();
	private static WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor();

	
    /**
     * Import is clicked (as opposed to Browse) so we present a filesystem browser dialog to 
     * choose a report file on disk.
     * 
     * @param shell     Shell as parent for dialog.
     * @return          Returns the new location of the chosen report file or null if the operation failed.
     */
    public static String importFile(Shell shell)
    {
        // The file dialog opens in the adaptor's resource location rather than in the process
        // working directory.
        String installRoot = adaptor.getResourceLocation().getAbsolutePath();
        
        FileDialog dlg = new FileDialog(shell);
        dlg.setFilterNames(new String[]{ "Crystal Reports" });
        dlg.setFilterExtensions(new String[]{"*.rpt"});
        
        dlg.setFilterPath(installRoot); 
        
        // open() blocks until the dialog closes and returns null when the user cancels.
        String rptPath = dlg.open();
        
        if (rptPath == null)
        {
            return null;
        }
        else
        {
            try
            {
                // The chosen file goes to InsertViewerUtils, which yields the location string
                // stored in the tag; a null from it is passed on to the caller.
                String reportLocation =
                        InsertViewerUtils.getNewReportLocation(new File(rptPath), controller, adaptor);
                
                if (reportLocation == null)
                    return null;
                
                return reportLocation;
            }
            catch(ReportLocationException e)
            {
                // A report location problem is shown to the user with its localized message. Any
                // other exception is only logged with code 10000. Both paths return null, so
                // callers see the same result as a cancel.
                MessageDialog.openError(shell, NLSResourceManager.warning_dialog_title,
                        e.getLocalizedMessage());
                return null;
            }
            catch(Exception e)
            {
                LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, FileUtil.class.getName(), e);
                return null;
            }
        }
    }

    
    /**
     * Browse is clicked (as opposed to Import) so we present a workspace browser dialog to 
     * choose an existing .rpt file.  The dialog starts at the report directory, which is 
     * created if it does not exist.
     * 
     * @param shell     Shell as parent for dialog.
     * @return          Returns the new location of the chosen report file or null if the operation failed.
     */
    public static String selectFile(Shell shell){
        try{
	        // Any exception from here to the end of the try block is logged and makes the method
	        // return null.
	        String birtInstallRoot = controller.getReportDirectoryCanonicalPath(adaptor);
	        
	        // create a dialog to browse for folder or file
	        BrowseDialog dialog = new BrowseDialog(
	                shell,
	                new BrowseTreeLabelProvider(),
	                new BrowseTreeContentProvider(
	                        ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile(),
	                        false));
	        
	        // The tree is rooted at the workspace location on disk, so only files under the
	        // workspace can be picked.
	        dialog.setInput(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile());
	        
	        File birtInstallPath = new File(birtInstallRoot);
	        // The report directory is created if it is absent, so that the initial selection
	        // points at an existing folder.
	        if (!birtInstallPath.exists())
	        {
	            birtInstallPath.mkdirs();
	        }
	        
	        dialog.setInitialSelection(birtInstallPath);
	        dialog.setTitle(NLSResourceManager.page1_browse_button_tooltip);
	        dialog.setMessage(NLSResourceManager.page1_browse_button_tooltip);
	        dialog.setValidator(new BrowseReportFileValidator());
	        dialog.setBlockOnOpen(true);
	        dialog.setAllowMultiple(false);
	        
	        dialog.open();
	                    
	        // With no selection the method returns null, the same as on failure.
	        if (dialog.getFirstResult() == null)
	        {
	            return null;
	        }
	        else
	        {
	            // The cast relies on the dialog's results being File objects, since the content
	            // provider is built from a File root.
	            String reportLocation =
	                    InsertViewerUtils.getNewReportLocation((File) dialog.getFirstResult(), controller, adaptor);
	            
	            if (reportLocation == null)
	                return null;
	            
	            return reportLocation;
	        }
        }catch (Exception _e){
        	LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, FileUtil.class.getName(), _e);
        	return null;
        }
    }
}
