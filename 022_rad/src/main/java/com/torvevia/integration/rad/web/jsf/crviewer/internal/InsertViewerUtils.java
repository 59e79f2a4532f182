package com.torvevia.integration.rad.web.jsf.crviewer.internal;

import com.torvevia.integration.capabilities.librarycomponents.crystalreports.exceptions.ReportLocationException;
import com.torvevia.integration.capabilities.librarycomponents.jsf.crystalreports.JSFPageViewer;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.crviewer.Activator;
import com.torvevia.integration.rad.web.jsf.crviewer.NLSResourceManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.wst.xml.core.internal.document.DocumentImpl;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocumentType;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This utility class provides a unified means to perform tasks that are common to both the
 * InsertReportViewerSmartInsertAction and InsertReportViewerPopupCommandAction.
 * 
 */
public class InsertViewerUtils {
	
	// Start counter for unique name search to 2 (i.e. start at CrystalReportViewer2)
	private static final int UNIQUE_NAME_START_COUNTER = 2;

	// useful strings for doctype header
	private static final String HTML = "HTML"; //$NON-NLS-1$
	/**
	 * The DOCTYPE written to pages is HTML with this public id.
	 */
	private static final String DTD_PUBLIC_ID = "-//W3C//DTD HTML 4.01 Transitional//EN"; //$NON-NLS-1$
	/**
	 * A null system id means the doctype carries only the public id; an existing system id is
	 * cleared to match.
	 */
	private static final String DTD_SYSTEM_ID = null;

	// utility class; doesn't need to be instantiated
	private InsertViewerUtils() {
	}

	/**
	 * Set the DOCTYPE information in the input document to be a W3C HTML 4.01
	 * Transitional doctype. Note: we could think about parametizing the
	 * document type so other types may be used easily
	 * 
	 * @param idomDoc
	 *            the document to set the DOCTYPE for
	 */
	public static void setDocType(IDOMDocument idomDoc) {
		// An existing doctype is corrected in place. Otherwise a new one is created, which only
		// works for a DocumentImpl, so other documents are left without a doctype.
		final DocumentType doctype = idomDoc.getDoctype();
		if (doctype != null)
			updateDoctype(doctype);
		else {
			DocumentType newDoctype = createDoctype(idomDoc);
			if (newDoctype != null)
				insertDoctype(newDoctype, idomDoc);
		}
	}

	/**
	 * Only an IDOMDocumentType is touched. One named HTML keeps its node, gets the 4.01
	 * Transitional public id and loses any system id. One with another name is replaced by a new
	 * HTML doctype. Failures to set an id are logged as warnings and not thrown.
	 */
	private static void updateDoctype(DocumentType oldDoctype) {
		if (oldDoctype instanceof IDOMDocumentType) {
			IDOMDocumentType doctypeImpl = (IDOMDocumentType) oldDoctype;

			if (doctypeImpl != null && HTML.equals(doctypeImpl.getName())) {
				if (!DTD_PUBLIC_ID.equals(doctypeImpl.getPublicId())) {
					try {
						doctypeImpl.setPublicId(DTD_PUBLIC_ID);
					} catch (DOMException dome) {
						Activator
								.getDefault()
								.getLog()
								.log(
										new Status(
												IStatus.WARNING,
												"com.torvevia.integration.rad.jsf.crviewer", //$NON-NLS-1$
												IStatus.WARNING,
												"Cannot set DTD declaration to " + DTD_PUBLIC_ID, //$NON-NLS-1$
												null));
					}
				}

				// Clearing is skipped when the system id is already null.
				if (doctypeImpl.getSystemId() != null) {
					try {
						doctypeImpl.setSystemId(DTD_SYSTEM_ID);
					} catch (DOMException dome) {
						Activator
								.getDefault()
								.getLog()
								.log(
										new Status(
												IStatus.WARNING,
												"com.torvevia.integration.rad.jsf.crviewer", //$NON-NLS-1$
												IStatus.WARNING,
												"Cannot set DTD declaration to " + DTD_PUBLIC_ID, //$NON-NLS-1$
												null));
					}
				}
			} else {
				// Not the doctype we care about, replace it
				Document parent = oldDoctype.getOwnerDocument();
				if (parent != null) {
					// Inserting before removing puts the new doctype in the old one's place, ahead
					// of the root element.
					parent.insertBefore(createDoctype(parent), oldDoctype);
					parent.removeChild(oldDoctype);
				}
			}
		}
	}

	/**
	 * Returns null for any document that is not a DocumentImpl, so callers must allow for a
	 * missing doctype.
	 */
	private static DocumentType createDoctype(Document parent) {
		DocumentType newDoctype = null;

		// Since the createDoctype method is not part of the Document interface,
		// check to
		// see that it is an instance of DocumentImpl (otherwise we can't call
		// createDoctype)
		if (parent instanceof DocumentImpl) {
			IDOMDocumentType newDoctype_impl = (IDOMDocumentType) ((IDOMDocument) parent)
					.createDoctype(HTML);
			newDoctype_impl.setPublicId(DTD_PUBLIC_ID);
			newDoctype_impl.setSystemId(DTD_SYSTEM_ID);
			newDoctype = newDoctype_impl;
		}

		return newDoctype;
	}

	// attempt to insert the doctype by searching for the first node which is
	// not an
	// instruction node or a comment node
	private static void insertDoctype(DocumentType newDoctype, Document idomDoc) {
		// Leading processing instructions, such as an XML declaration, and comments stay ahead of
		// the doctype. If every child is one of those, refChild stays null and insertBefore
		// appends the doctype at the end.
		Node refChild = null;
		final NodeList nodeList = idomDoc.getChildNodes();
		final int numChildren = nodeList.getLength();
		for (int i = 0; i < numChildren; i++) {
			final Node currentChild = nodeList.item(i);
			if (currentChild.getNodeType() != Node.PROCESSING_INSTRUCTION_NODE && currentChild.getNodeType() != Node.COMMENT_NODE) { 
				refChild = currentChild;
				break;
			}
		}

		// Insert the doctype
		idomDoc.insertBefore(newDoctype, refChild);
	}

	/**
	 * If the full path starts with the base path, then return the relative
	 * path. Otherwise, return the full path.
	 * 
	 * @param fullPath
	 *            the file path to process
	 * @param basePath
	 *            the path relative to which to determine the relative path
	 * @return the relative path
	 */
	public static String getRelativePath(String fullPath, String basePath) {
		// Requiring the separator after basePath stops a sibling such as /w/reportsOld from
		// matching /w/reports. The result keeps its leading slash: /w/reports/sub/a.rpt with base
		// /w/reports gives /sub/a.rpt, and on Windows backslashes become forward slashes.
		if (fullPath.startsWith(basePath + File.separator))
			return fullPath.substring(basePath.length()).replace(File.separatorChar, '/');
		else
			return fullPath;
	}

	/**
	 * Moves a report to the specified location
	 * @param report File handle to the report
	 * @param adaptor
	 * @param moveReportUserInput
	 * @param newFileName
	 * @return
	 * @throws ReportLocationException
	 */
	private static String relocateReport(File report, FacesViewerLibraryIDEAdaptor adaptor, MoveReportDialogUserResponse moveReportUserInput, String newFileName)
			throws ReportLocationException 
	{
		// Get new file will the same name
		File newFile = new File(ReportLocationUtils.getReportDirectoryCanonicalPath(adaptor) + "/" + moveReportUserInput.getNewLocation(), newFileName);  //$NON-NLS-1$
		// newFile sits in the chosen subfolder of the reports directory. Returns the path produced
		// by the copy, or null when the user cancels either dialog.
		if (newFile.exists()) 
		{
			// check whether file is readonly or not
			boolean isReadOnly = !isFileReadOnly(newFile);
			// isReadOnly is true when the existing file can be written, and only then is Overwrite
			// offered. This shifts the button indexes: Overwrite 0, Rename 1, Cancel 2, against
			// Rename 0, Cancel 1.
			String [] buttonText = null;
			
			if(isReadOnly)
			{
				buttonText = new String [] {NLSResourceManager.warning_report_exists_in_new_location_overwrite, NLSResourceManager.warning_report_exists_in_new_location_Rename, NLSResourceManager.warning_report_exists_in_new_location_cancel};
			}
			else
			{
				buttonText = new String [] {NLSResourceManager.warning_report_exists_in_new_location_Rename, NLSResourceManager.warning_report_exists_in_new_location_cancel};
			}
			int openDialog = new MessageDialog(UIUtilities.getShell(), 
				NLSResourceManager.warning_report_exists_in_new_location_title, 
				null,
				NLSResourceManager.warning_report_exists_in_new_location_message,
				MessageDialog.WARNING,				
				buttonText,
				0).open();			
			// if Overwrite button is chosen what ever it has
			if(openDialog == Window.OK && isReadOnly) 
			{				
				return copyReportToSpecifiedLocation(report, newFileName, adaptor, moveReportUserInput);								 
			} 
			// If rename button is chosen
			else if((openDialog == Window.OK && !isReadOnly )||(openDialog == 1 && isReadOnly))
			{
					// Rename proposes the source name again. The chosen name goes through the same
					// check, so the user is asked again while it is still taken.
					InputDialog values = new InputDialog(
						UIUtilities.getShell(),
						NLSResourceManager.warning_report_exists_in_new_location_title,
						NLSResourceManager.warning_report_exists_in_new_location_message,						
						report.getName(),
						null);
				// Open dialog
				if(values.open()== Window.OK) {
					return relocateReport(report, adaptor, moveReportUserInput, values.getValue());					
				}		
			} 
			// if cancel button is chosen
			else 
			{
				// do nothing
			}
		}
		else {
			return copyReportToSpecifiedLocation(report, newFileName, adaptor, moveReportUserInput);
		}
		// Reached on Cancel, on dismissing either dialog, or on any other return code.
		return null;
	}
	
	/**
	 * Ask the user whether to move or copy the input report if it is outside of the
	 * reports configuration location. The selected report is moved into
	 * the reports configuration location if necessary.
	 * 
	 * @param report
	 *            File reference to the selected report
	 * @param adaptor
	 * @return The new location of the report, relative to the reports directory
	 * @throws ReportLocationException
	 */
	public static String getNewReportLocation(File report, FacesViewerLibraryIDEAdaptor adaptor)
		throws ReportLocationException 
	{
		// Must initialize reports location to point inside WEB-INF/lib
		ensureReportDirectoryExists(adaptor);

		if (!ReportLocationUtils.isReportInConfigLocation(report, adaptor)) {
			// report is outside of reports configuration location
			MoveReportDialogUserResponse moveReportUserInput = askAboutMovingReport(report,	adaptor);
			// Declining leaves the report where it is and returns null, which callers treat as no
			// change.
			if (moveReportUserInput.isConfirmed()) 
			{
				// The first attempt keeps the report's own file name; a clash is handled inside
				// relocateReport.
				return relocateReport(report, adaptor, moveReportUserInput, report.getName());
			}
			else 
			{
				return null;
			}
		}
		
		try 
		{
			// use relative path if report lives in config location
			return getRelativePath(report.getCanonicalPath(), ReportLocationUtils.getReportDirectoryCanonicalPath(adaptor));
		} 
		catch (IOException e) 
		{
			throw new ReportLocationException(e.getLocalizedMessage());
		}
	}

	/**
	 * Ensure the reports location for this project exists.
	 * 
	 * @throws ReportLocationException
	 */
	private static void ensureReportDirectoryExists(FacesViewerLibraryIDEAdaptor adaptor) throws ReportLocationException 
	{		
		// mkdirs also creates missing parents. A failure to create the directory, or a plain file
		// at that path, ends the operation with ReportLocationException.
		String canonicalpath = ReportLocationUtils.getReportDirectoryCanonicalPath(adaptor);		
		File newDirectory = new File(canonicalpath);
		
		if (!newDirectory.exists()) 
		{	
			if (!newDirectory.mkdirs()) {
				throw new ReportLocationException(NLSResourceManager.report_location_retrieval_error);
			}			
			
			// Make sure directory is added to the workspace, especially needed
			// when user is using a directory that is external to the project (i.e. ../../news.rpt)
			IContainer container = ResourcesPlugin.getWorkspace().getRoot().getContainerForLocation(new org.eclipse.core.runtime.Path(canonicalpath));
			// getContainerForLocation gives null for a location outside the workspace, and then
			// there is nothing to refresh. Refresh failures are only logged.
			try {				
				if(container != null) {
					container.refreshLocal(IResource.DEPTH_ONE, null);
				}
			} catch (CoreException e) {
				LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.jsf.crviewer", e); //$NON-NLS-1$
			}
		}
		else if (!newDirectory.isDirectory()) 
		{
			// a report file exists with the same name
			throw new ReportLocationException(NLSResourceManager.report_location_retrieval_error);
		}
	}
	
	
	/**
	 * Copy a report to the requested location.
	 * 
	 * @param report
	 * @param newLocation the new file name, or null to keep the report's name
	 * @param adaptor
	 * @param moveReportUserInput
	 * @return
	 * @throws ReportLocationException
	 */
	private static String copyReportToSpecifiedLocation(File report, String newLocation, FacesViewerLibraryIDEAdaptor adaptor,
		MoveReportDialogUserResponse moveReportUserInput) throws ReportLocationException 
	{
		// newLocation here is a file name, not a folder; the folder comes from
		// moveReportUserInput.
		String returnString = null; 
		
		
		// null keeps the source file's name.
		if(newLocation == null) {
			returnString = ReportLocationUtils.copyReportFile(report.getAbsolutePath(), moveReportUserInput.getNewLocation(), moveReportUserInput.isMove(), adaptor, true);		
		}
		else {
			returnString = ReportLocationUtils.copyReportFile(report.getAbsolutePath(), moveReportUserInput.getNewLocation(), newLocation, moveReportUserInput.isMove(), adaptor, true);
		}
		
		// If we didn't delete this file (because it was read only), then warn the customer
		if(moveReportUserInput.isMove() && report.exists()) {
			// copyReportFile does not check the delete result, so a source that still exists after
			// a move means it could not be deleted.
			MessageDialog.openWarning(UIUtilities.getShell(), 
					NLSResourceManager.err_file_cannot_be_moved_title,
					NLS.bind(NLSResourceManager.err_file_cannot_be_moved_message, report.getAbsolutePath())); 
		}

		// get fully qualified path for new location
		String canonicalPath = ReportLocationUtils.getReportDirectoryCanonicalPath(adaptor) + "/" + moveReportUserInput.getNewLocation(); //$NON-NLS-1$		

		// Get the container in the workspace for the new file location
		IContainer container = ResourcesPlugin.getWorkspace().getRoot().getContainerForLocation(new org.eclipse.core.runtime.Path(canonicalPath));
		try 
		{
			// Refresh to show the new folder in the project tree
			if(container != null) {
				container.refreshLocal(IResource.DEPTH_ONE, null);
			}
		} 
		catch (CoreException e) 
		{
			LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.jsf.crviewer", e); //$NON-NLS-1$
		}

		// refresh source container when the report was moved
		if(moveReportUserInput.isMove())
		{
			// The source folder is refreshed so the moved report disappears from the project tree.
			IContainer containerSrc = ResourcesPlugin.getWorkspace().getRoot().getContainerForLocation(new org.eclipse.core.runtime.Path(report.getParentFile().getAbsolutePath()));
			try 
			{
				if(containerSrc != null) {
					containerSrc.refreshLocal(IResource.DEPTH_ONE, null);
				}
			} 
			catch (CoreException e) 
			{
				LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.jsf.crviewer", e); //$NON-NLS-1$
			}
		}
		
		// This is the path relative to the reports directory, e.g. sub/a.rpt.
		return returnString;
	}

	/**
	 * Prompt the user to find out his/her choice for the current report.
	 * 
	 * @param report
	 * @param adaptor
	 * @return
	 * @throws ReportLocationException
	 */
	private static MoveReportDialogUserResponse askAboutMovingReport(File report, FacesViewerLibraryIDEAdaptor adaptor) throws ReportLocationException 
	{
		File reportDirectory = new File(ReportLocationUtils.getReportDirectoryCanonicalPath(adaptor));
		// Dlg must be initialized with defaults, including
		// the value of the file to be moved to the reports location
		ReportNotInSpecifiedLocationDialog dialog = new ReportNotInSpecifiedLocationDialog(
			UIUtilities.getShell(), 
			reportDirectory, 
			isFileReadOnly(report));

		// Widgets are created before open. Because open blocks, the location and move flag are
		// read only after the dialog closes. Confirmed is true only for OK.
		dialog.create();
		dialog.setBlockOnOpen(true);
		int open = dialog.open();
		return new MoveReportDialogUserResponse(open == Window.OK, dialog.getNewLocation(), dialog.isMove()); 
	}
	
	

	/**
	 * Determine the name of the viewer. Default to the given viewer name.
	 * If that name is already in use, keep trying the name followed by 2, 3, etc. until
	 * we find a unique viewer name
	 * 
	 * @return the unique viewer name
	 */
	public static String getUniqueViewerName(String defaultViewerName, IDOMDocument idomDoc,
		FacesViewerLibraryIDEAdaptor adaptor) 
	{
		// Viewer name will be unique if not in viewerNames list
		List viewerNames = null;

		String prefix = TagLibraryUtils.getPrefixForUri(idomDoc, new JSFPageViewer().getURI());

		// prefix not found. That means the tag library uri isn't in the document and therefore the
		// default viewer name is unique
		if (prefix == null)
			return defaultViewerName;

		// Get all of the crystal report viewers embedded in the document
		NodeList viewerNodeList = idomDoc.getDocumentElement().getElementsByTagName(
			prefix + ':' + new JSFPageViewer().getComponentName());
		// Matching uses the qualified name, so viewers bound under a different prefix are not
		// counted.
		int numViewers = viewerNodeList.getLength();

		// Find the names of all of the preexisting viewers in the document
		viewerNames = new ArrayList(numViewers);
		for (int i = 0; i < numViewers; i++) {
			Element viewerElement = (Element)viewerNodeList.item(i);
			// A viewer without the attribute adds an empty string.
			String viewerName = viewerElement.getAttribute("viewerName"); //$NON-NLS-1$
			viewerNames.add(viewerName);
		}

		// If the default name is unique, use that as the viewer name
		if (!viewerNames.contains(defaultViewerName))
			return defaultViewerName;

		// Default name wasn't unique. Keep adding higher counters to the name until
		// we find a viewer name which is unique. Only need to test a number of items
		// equal to the number of name matches we've found+1 since we know that the
		// number of names which match the default viewer name is less than numViewers.
		// That means that at least one of the names we try will be unique
		int startCounter = UNIQUE_NAME_START_COUNTER;
		// numViewers names cannot take all numViewers + 1 candidates, so the loop always returns.
		// Example: with CrystalReportViewer and CrystalReportViewer2 present, 2 is taken and
		// CrystalReportViewer3 is returned.
		for (int i = 0; i < numViewers + 1; i++) {
			if (!viewerNames.contains(defaultViewerName + startCounter))
				return defaultViewerName + startCounter;
			startCounter++;
		}

		// shouldn't get here!
		return null;
	}    	
	
	/**
     * Check if file is READ only file or not  
     * @param report
     * @return
     */   
    private static boolean isFileReadOnly(File report) {
    	 // A file this process cannot write, including a missing one, counts as read only.
    	 return !report.canWrite();
    }   
}
