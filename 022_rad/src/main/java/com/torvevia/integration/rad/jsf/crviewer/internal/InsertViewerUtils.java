package com.torvevia.integration.rad.jsf.crviewer.internal;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.jsf.report.model.controls.PageViewerControl;
import com.torvevia.integration.rad.jsf.crviewer.JSFCrystalReportViewerPlugin;
import com.torvevia.integration.report.viewer.Property;
import com.torvevia.integration.report.viewer.PropertyType;
import com.torvevia.integration.report.viewer.ReportLocationException;
import com.torvevia.integration.report.viewer.ViewerControllerBase;
import com.torvevia.integration.report.viewer.ViewerIntegrationResourceManager;
import com.ibm.sse.model.xml.document.XMLDocument;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Utility methods that get called in the handling of the CrystalReportViewer.
 */
public class InsertViewerUtils {

    /**
     * The unsuffixed name counts as the first use, so the first duplicate of "viewer" becomes
     * "viewer2".
     */
    private static final int UNIQUE_NAME_START_COUNTER = 2;

	private InsertViewerUtils () { }

	/**
	 * Sets a property to a value
	 * 
     * @param property the property to set
     * @param value the value, converted to the property's type
     */
    public static void setPropertyValue (Property property, String value)
	{
		//convert it to the type appropriate
		if (property.getType() == PropertyType.booleanType)
		{
			// Any text other than "true", ignoring case, becomes false; a null value also becomes
			// false.
			property.setCurrentValue(Boolean.valueOf(value));
		}
		else if (property.getType() == PropertyType.integerType)
		{
			// A value that is not a number, or is null, throws here. The exception is swallowed,
			// so the property keeps its previous value.
			try
			{
				property.setCurrentValue(new Integer(value));
			}
			catch(Exception e){}
		}
		else
		{
			property.setCurrentValue(value);
		}
	}
    
    /**
     * Converts a fully qualified path into one that is relative to the report directory
     * @param reportPath A fully qualified path to a report file
     * @param reportLocationPath The path to the report root location
     * @return the relative path of reportPath with respect to reportLocationPath
     */
    public static String getRelativePath(String reportPath, String reportLocationPath)
    {

        // The separator is part of the test so that "/reports2/a.rpt" is not treated as lying
        // under "/reports". For a root "C:\r" and path "C:\r\sub\a.rpt" the result is
        // "/sub/a.rpt", with the leading slash kept. A path outside the root comes back unchanged.
        if (reportPath.startsWith(reportLocationPath + File.separator))
        {
            return reportPath.substring(reportLocationPath.length()).replace(File.separatorChar, '/');
        }
        return reportPath;
    }
    
    /**
     * Copies or moves a report to the new location, asking the user how to proceed
     * when a report with the same name already exists there.
     * 
     * @param reportToCheck
     * @param controller
     * @param adaptor
     * @param response
     * @param targetFileName
     * @return the new report path, or null if the user cancelled
     * @throws ReportLocationException
     */
    private static String relocateReport(File reportToCheck,
                                         ViewerControllerBase controller, 
                                         WebSphereViewerLibraryIDEAdaptor adaptor, 
                                         MoveReportDialogUserResponse response, 
                                         String targetFileName) throws ReportLocationException
    {
        String[] choices;
        File targetFile = new File(controller.getReportDirectoryCanonicalPath(adaptor) +
                                   "/" + response.getNewLocation(), targetFileName);
        if (targetFile.exists())
        {
            // A read-only target cannot be overwritten, so the Overwrite button is left out. This
            // shifts the button indices: 0 means Overwrite when the target is writable and Rename
            // when it is read-only.
            boolean targetFileWritable = !isFileReadOnly(targetFile);
            if (targetFileWritable)
            {
                choices = new String [] {ResourceManager.getString("warning.report.exists.in.new.location.overwrite"),
                                         ResourceManager.getString("warning.report.exists.in.new.location.Rename"), 
                                         ResourceManager.getString("warning.report.exists.in.new.location.cancel")};
            }
            else
            {
                choices = new String [] {ResourceManager.getString("warning.report.exists.in.new.location.Rename"),
                                         ResourceManager.getString("warning.report.exists.in.new.location.cancel")};
            }
            MessageDialog reportExistsDialog = new MessageDialog( WebSphereViewerLibraryIDEAdaptor.getDialogParent(),
                                                                            ResourceManager.getString("warning.report.exists.in.new.location.title"), 
                                                                            null, 
                                                                            ResourceManager.getString("warning.report.exists.in.new.location.message"), 
                                                                            MessageDialog.WARNING, 
                                                                            choices, 
                                                                            0);
            
            // open() returns the index of the pressed button in the choices array. Any index not
            // handled below ends in the cancel branch.
            int result = reportExistsDialog.open();
            
            /* the targetfile exists and it IS writable */
            if ((result == 0 ) && targetFileWritable) 
            {
                return copyReportToSpecifiedLocation(reportToCheck, targetFileName, controller, adaptor, response);
            }
            else if (((result == 0 ) && !targetFileWritable) ||
                     ((result == 1 ) && targetFileWritable))
            {
                InputDialog newReportNameDialog = 
                         new InputDialog(WebSphereViewerLibraryIDEAdaptor.getDialogParent(),
                                             ResourceManager.getString("warning.report.exists.in.new.location.new.name.title"),
                                             ResourceManager.getString("warning.report.exists.in.new.location.new.name.message"),
                                             reportToCheck.getName(),
                                             null); 
                // 0 is Window.OK.
                if (newReportNameDialog.open() == 0)
                {
                    String newName = newReportNameDialog.getValue();
                    File newFile = new File(controller.getReportDirectoryCanonicalPath(adaptor) +
                            "/" + response.getNewLocation(), newName);
                    // Recurses with the new name, so the name is checked again. The user is asked
                    // repeatedly until a free or overwritable name is chosen or the user cancels.
                    return relocateReport( reportToCheck, controller, adaptor, response, newName);
                }
                else
                {
                    /* User cancelled renaming the report */
                    return null;
                }
            }
            else
            {
                /* User cancelled copying the report */
                return null;
            }
        }
        else
        {            
            // Nothing exists at the target, so the report is copied or moved without asking.
            return copyReportToSpecifiedLocation(reportToCheck, targetFileName, controller, adaptor, response);
        }
    }
    
	/**
	 * Returns the new location of the given report.
	 * If no new location is necessary, then returns the existing location.
     * Returns null if the user does not relocate the report.
	 * @param reportToCheck the report that is being checked
	 * @return the report location
	 * @throws ReportLocationException
	 */
	public static String getNewReportLocation(File reportToCheck, 
			                                  ViewerControllerBase controller,
			                                  WebSphereViewerLibraryIDEAdaptor adaptor) throws ReportLocationException
	{

		//make sure the report location exists
		ensureReportDirectoryExists(controller, adaptor);

        // The directory is created before this check so that the check and the canonical path
        // below work on an existing folder.
        if (!controller.isReportInConfigLocation(reportToCheck, adaptor))
        {
            //get the user's responses to moving the report
            MoveReportDialogUserResponse response = askAboutMovingReport(reportToCheck, controller, adaptor);
            
            // Returning null tells the caller to leave its current report path as it is.
            if (!response.isConfirmed())
            {
                return null;
            }
            
            return relocateReport(reportToCheck, controller, adaptor, response, reportToCheck.getName());
        }
		else
		{
			try
			{
				// Both paths are canonical, so the prefix test in getRelativePath compares like
				// with like. A report already in place yields a path such as "/sub/a.rpt".
				return getRelativePath(reportToCheck.getCanonicalPath(), controller.getReportDirectoryCanonicalPath(adaptor));
			}
			catch (IOException e)
			{
				throw new ReportLocationException(e.getLocalizedMessage());
			}
		}

	}

    /**
     * Ensures that the report directory exists. If not, we try to create it.
     * 
     * @throws ReportLocationException
     */
    private static void ensureReportDirectoryExists(ViewerControllerBase controller, WebSphereViewerLibraryIDEAdaptor adaptor) throws ReportLocationException
    {

        // Throws if the directory cannot be created, or if the path already exists as something
        // other than a directory.
        String directoryCanonicalPath = controller.getReportDirectoryCanonicalPath(adaptor);
        File reportDirectory = new File(directoryCanonicalPath);
        if (!reportDirectory.exists())
        {            
			if (!reportDirectory.mkdirs())
			{
				throw new ReportLocationException(ViewerIntegrationResourceManager
						.getString("Err_ReportLocationRetrievalError"));
			}
            else
            {
                // The workspace does not see folders created through java.io until refreshed. The
                // container is null when the location lies outside the workspace, and then nothing
                // is refreshed.
                IContainer directory = ResourcesPlugin.getWorkspace()
                        .getRoot().getContainerForLocation(
                                new Path(directoryCanonicalPath));
                try
                {
                    if (directory != null)
                    {
                        directory.refreshLocal(IResource.DEPTH_ONE, null);
                    }
                } catch (CoreException e)
                {
                    // A failed refresh is only reported; the directory has still been created, so
                    // the method goes on normally.
                    Tracer.logAndDisplayError(JSFCrystalReportViewerPlugin
                            .getInstance(),
                            WebSphereViewerLibraryIDEAdaptor.getDialogParent(),
                            InsertViewerUtils.class.getName(), e);
                }
            }
        }
        else if (!reportDirectory.isDirectory())
        {
            throw new ReportLocationException(ViewerIntegrationResourceManager
                    .getString("Err_ReportLocationRetrievalError"));
        }
    }


    /**
     * Copies or moves a report to the specified location, refreshes the affected workspace
     * folders and returns the new report path. Warns the user if a move failed.
     */
    private static String copyReportToSpecifiedLocation(File reportToCheck, String newName, ViewerControllerBase controller, WebSphereViewerLibraryIDEAdaptor adaptor, MoveReportDialogUserResponse response) throws ReportLocationException
    {
        String newPath = null;

        if (newName == null){
            newPath = controller.copyReportFile(
                    reportToCheck.getAbsolutePath(),
                    response.getNewLocation(), response.isMove(), adaptor, true);
        }
        else{
            newPath = controller.copyReportFile(
                reportToCheck.getAbsolutePath(),
                response.getNewLocation(), newName, response.isMove(), adaptor, true);
        }

        // A move is judged failed when the source file still exists after the copy. The new path
        // is still returned, so the report is used from its new copy.
        if (response.isMove() && reportToCheck.exists()){
            /* if the move failed put up an error */
            MessageDialog.openWarning(
                    WebSphereViewerLibraryIDEAdaptor.getDialogParent(),
                    ResourceManager.getString("err.file.cannot.be.moved.title"), 
                    ResourceManager.getString("err.file.cannot.be.moved.message",new String[] { reportToCheck.getAbsolutePath()}));
        }
        
        // Refreshes the target folder so the workspace shows the new report. The container is null
        // if the folder is outside the workspace.
        String newDirectory = controller.getReportDirectoryCanonicalPath(adaptor) +
                "/" + response.getNewLocation();
        IContainer directory = ResourcesPlugin.getWorkspace()
                .getRoot().getContainerForLocation(
                        new Path(newDirectory));
        try
        {
            if (directory != null)
            {
                directory.refreshLocal(IResource.DEPTH_ONE, null);
            }
        } catch (CoreException e)
        {
            Tracer.logAndDisplayError(JSFCrystalReportViewerPlugin
                    .getInstance(),
                    WebSphereViewerLibraryIDEAdaptor.getDialogParent(),
                    InsertViewerUtils.class.getName(), e);
        }
        
        // On a move the source folder has lost a file, so it is refreshed as well.
        if (response.isMove())
        {            
            IContainer srcDirectory = ResourcesPlugin.getWorkspace()
                    .getRoot().getContainerForLocation(
                            new Path(reportToCheck.getParentFile().getAbsolutePath()));
            try
            {
                if (srcDirectory != null)
                {
                    srcDirectory.refreshLocal(IResource.DEPTH_ONE, null);
                }
            } catch (CoreException e)
            {
                Tracer.logAndDisplayError(JSFCrystalReportViewerPlugin
                        .getInstance(),
                        WebSphereViewerLibraryIDEAdaptor.getDialogParent(),
                        InsertViewerUtils.class.getName(), e);
            }
        }
        return newPath;
    }
    
	/**
	 * pops up a dialog that asks the users if they want to move the report to
	 * a new location
	 * 
	 * @param reportToCheck
	 *            the report that is being checked
	 * @param controller
	 *            the controller that specifies the report location
	 * @param adaptor
	 * @return the user's responses from the dialog
	 * @throws ReportLocationException
	 */
	private static MoveReportDialogUserResponse askAboutMovingReport(
            File reportToCheck, ViewerControllerBase controller, WebSphereViewerLibraryIDEAdaptor adaptor)
			throws ReportLocationException
	{

		// pop up the dialog here
		File reportLocation = new File(controller.getReportDirectoryCanonicalPath(adaptor));
		ReportNotInSpecifiedLocationDialog dialog = new ReportNotInSpecifiedLocationDialog(
                WebSphereViewerLibraryIDEAdaptor.getDialogParent(), reportLocation, 
                isFileReadOnly(reportToCheck));
        dialog.create();
		dialog.setBlockOnOpen(true);
		int status = dialog.open();

		// The new location and the move flag are taken from the dialog even when it was cancelled;
		// only the first argument tells callers whether to use them.
		return new MoveReportDialogUserResponse(status == Window.OK,
                                                    dialog.getNewLocation(),
                                                    dialog.isMove()
                                                   );
	}

	/**
	 * Checks if the given report exists in the new location
	 * 
     * @param reportName
     * @param controller
     * @param adaptor
     * @param newLocation
     * @return true if the report exists in the new location
     * @throws ReportLocationException
	 */
	private static boolean doesReportExistInNewRelocation(String reportName,
			ViewerControllerBase controller, WebSphereViewerLibraryIDEAdaptor adaptor, String newLocation) 
            throws ReportLocationException
	{

        File reportInNewRelocation = new File(controller.getReportDirectoryCanonicalPath(adaptor) +
                                              "/" + newLocation, reportName); 
        return reportInNewRelocation.exists();
	}

    /**
     * Get a name for the viewer that won't conflict with any other existing viewers on the page.
     * If the name is taken, a number starting at 2 is appended to it.
     * @param nameToCheck the desired name to check unique-ness
     * @param document the XML document for the current page
     * @return a unique viewer name
     */
    public static String getUniqueViewerName(String nameToCheck, XMLDocument document, WebSphereViewerLibraryIDEAdaptor adaptor)
    {
        //Get all Viewers on page
        String prefix = TagLibraryUtils.getPrefixForUri(document, (new PageViewerControl()).getTaglibUri());
        // Without a prefix for the viewer tag library the page cannot hold viewer tags, so any
        // name is unique.
        if (prefix == null){
            return nameToCheck;
        }
        NodeList viewers = document.getDocumentElement().
                    getElementsByTagName(prefix + ":viewer");
        int numViewersOnPage = viewers.getLength();
        Vector existingViewerNames = new Vector (numViewersOnPage);
        for (int i = 0; i < numViewersOnPage; i++)
        {
            Element viewer = (Element)viewers.item(i);
            existingViewerNames.add(viewer.getAttribute("viewerName"));
        }
        //If passed in name isn't used, return it.
        if(!existingViewerNames.contains(nameToCheck))
        {
            return nameToCheck;
        }
        else
        {
            int counter = UNIQUE_NAME_START_COUNTER;
            // With n viewers on the page, at most n-1 of them can hold suffixed names, because one
            // holds the unsuffixed name. So among the n+1 candidates name2 to name(n+2) one is
            // always free. Example: "v" and "v2" exist, n = 2; "v2" is taken and "v3" is returned.
            // The null return below is never reached.
            for (int i = 0; i < numViewersOnPage + 1; i++){
                if (!existingViewerNames.contains(nameToCheck + counter)) {
                    return nameToCheck + counter;
                } else {
                    counter++;
                }
            }
        }
        
        // Should never get here
        return null;
    }
    
    /**
     * Checks to see whether this file is read-only
     * 
     * @param file The file to check
     * @return true if the file is read-only. Otherwise returns false
     */
    private static boolean isFileReadOnly(File file)
    {        
        // canWrite() is also false for a file that does not exist, so such a file counts as
        // read-only here.
        return !file.canWrite();
    }
}
