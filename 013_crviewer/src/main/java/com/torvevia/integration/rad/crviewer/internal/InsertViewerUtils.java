package com.torvevia.integration.rad.crviewer.internal;

import com.torvevia.integration.capabilities.librarycomponents.crystalreports.exceptions.ReportLocationException;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.eclipse.web.properties.PropertiesPlugin;
import com.torvevia.integration.rad.crviewer.CrystalReportsViewerPlugin;
import com.torvevia.integration.rad.crviewer.JSPViewerController;
import com.torvevia.integration.rad.crviewer.NLSResourceManager;
import com.ibm.etools.webedit.common.commands.utils.HeadElementModifier;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.utils.ActionUtil;
import com.ibm.etools.webedit.common.utils.EncodingUtil;
import com.ibm.etools.webedit.utils.FindNodeUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.xml.core.internal.document.DocumentImpl;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocumentType;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;
import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InsertViewerUtils
{
	/**
	 * Used to create a unique name for the viewer being added. Starts from 2, 
	 * and then goes up through 3, 4... until it runs out of viewer names in 
	 * the jsp file
	 */
	private static final int UNIQUE_NAME_START_COUNTER = 2;
	
	/**
	 * Facet ID of the library whose presence lets a viewer be added. It is also the facet
	 * installed on request.
	 */
	private static final String FACET_ID = "com.torvevia.sdks.jrc"; //$NON-NLS-1$	
	
	/**
	 * A project with this facet is refused a viewer outright, with an error dialog.
	 */
	private static final String ENTERPRISE_FACET_ID = "com.torvevia.integration.eclipse.enterprise.facet";

	/** Used to make sure the taglib directive in the file in the editor has correct prefix */
	protected static final String TAGLIB_DIRECTIVE_ELEMENT_NAME = "jsp:directive.taglib"; //$NON-NLS-1$
	
	/** DOCTYPE constants */		
	private static final String HTML = "HTML";
	private static final String DTD_PUBLIC_ID = "-//W3C//DTD HTML 4.01 Transitional//EN";
	/**
	 * A null system identifier gives a DOCTYPE with only the public identifier.
	 */
	private static final String DTD_SYSTEM_ID = null;
	
	
	/** Constructor */
	private InsertViewerUtils()
	{
		// nothing to do
	}
	
	/**
	 * Set the JSP page's DOCTYPE to -//W3C//DTD HTML 4.01 Transitional//EN
	 */
	public static void setDocType()
	{
		HTMLEditDomain editDomain = ActionUtil.getActiveHTMLEditDomain();
		if (editDomain != null)
		{
			IDOMModel model = editDomain.getActiveModel();
			if (model != null)
			{
				IDOMDocument document = model.getDocument();
				if (document != null)
				{
					setDocType(document);
				}
			}
		}
	}
	
	/**
	 * Set the JSP page's DOCTYPE to -//W3C//DTD HTML 4.01 Transitional//EN
	 */
	public static void setDocType(IDOMDocument document)
	{
		DocumentType docType = document.getDoctype();
		if (docType != null)
		{
			updateDoctype(docType);
		}
		else
		{
			DocumentType newDocType = createDoctype(document);
			if (newDocType != null)
			{
				insertDoctype(newDocType, document);	
			}
		}
	}

	/**
	 * Update the existing DOCTYPE
	 * @param docType The existing DOCTYPE
	 */
	private static void updateDoctype(DocumentType docType)
	{
		if ((docType instanceof IDOMDocumentType)== true)
		{
			IDOMDocumentType doctypeNode = (IDOMDocumentType)docType;
			// Only a DOCTYPE named HTML is edited in place. Any other name is replaced by a fresh
			// HTML DOCTYPE.
			if (doctypeNode != null && HTML.equals(doctypeNode.getName()) == true)
			{				
				if (DTD_PUBLIC_ID.equals(doctypeNode.getPublicId()) == false)
				{
					try
					{
						doctypeNode.setPublicId(DTD_PUBLIC_ID);
					}
					catch (DOMException e)
					{
						CrystalReportsViewerPlugin.getDefault().getLog().log(new Status(IStatus.WARNING, CrystalReportsViewerPlugin.PLUGIN_ID,
								IStatus.WARNING, "Cannot set DTD declaration to " + DTD_PUBLIC_ID, null));			
					}
				}
				// Any existing system identifier is cleared, leaving a DOCTYPE with the public
				// identifier only.
				if (doctypeNode.getSystemId() != null)
				{
					try
					{
						doctypeNode.setSystemId(DTD_SYSTEM_ID);
					}
					catch (DOMException e)
					{
						CrystalReportsViewerPlugin.getDefault().getLog().log(new Status(IStatus.WARNING, CrystalReportsViewerPlugin.PLUGIN_ID,
								IStatus.WARNING, "Cannot set DTD declaration to " + DTD_PUBLIC_ID, null));							
					}
				}
			}
			else
			{
				Document document = docType.getOwnerDocument();
				if (document != null)
				{
					Node newDoctype = createDoctype(document);
					// The new DOCTYPE goes in before the old one is removed, so it takes the old
					// one's place in the document.
					document.insertBefore(newDoctype, docType);
					document.removeChild(docType);
				}
			}
		}
	}

	/**
	 * Create an HTML 4.01 Transitional DOCTYPE for the specified document
	 * @param document
	 * @return the new DOCTYPE, or null if the document is not a DocumentImpl
	 */
	private static DocumentType createDoctype(Document document)
	{
		DocumentType result = null;
		// Only a DocumentImpl gets a DOCTYPE here. For any other document null is returned and the
		// caller skips the insert.
		if (document instanceof DocumentImpl)
		{
			IDOMDocument xmlDocument = (IDOMDocument)document;
			IDOMDocumentType docType = (IDOMDocumentType) xmlDocument.createDoctype(HTML);
			docType.setPublicId(DTD_PUBLIC_ID);
			docType.setSystemId(DTD_SYSTEM_ID);
			result = docType;
		}
		return result;
	}

	/**
	 * Insert a new Doctype into the document
	 * @param doctype The new Doctype
	 * @param document The document in which we need to insert the Dockctype
	 */
	private static void insertDoctype(DocumentType doctype, Document document)
	{
		// Find the first child that is neither a processing instruction nor a comment
		NodeList childNodes = document.getChildNodes();	
		int childCount = childNodes.getLength();
		Node firstNode = null;
		for (int i = 0; i < childCount; i++)
		{
			Node node = childNodes.item(i);
			if ((node.getNodeType() != Node.PROCESSING_INSTRUCTION_NODE) && (node.getNodeType() != Node.COMMENT_NODE))
			{
				firstNode = node;
				break;
			}
		}
		// If every child is a processing instruction or comment, firstNode stays null and the
		// DOCTYPE is appended after them.
		document.insertBefore(doctype, firstNode);	
	}	
	
	/**
	 * Given a full path name and a path to serve as a base, returns the path with unix-style
	 * separators, relative to the base.
	 * It is assumed that base is either the entire beginning of path, or is completely unrelated to path
	 * If the base path is not a leading part of the full path, the original path is returned. 
	 * 
	 * Ex: /a/b/c/d.txt, /a/b -> /c/d.txt
	 * Ex: /a/b/c/d.txt, /a   -> /b/c/d.txt
	 * Ex: /a/b/c/d.txt, /home/b -> /a/b/c/d.txt
	 * 
	 * @param path full path to strip
	 * @param base base to remove from path
	 * @return relative path
	 */
	public static String getRelativePath(String path, String base)
	{
		// Matching base plus a separator keeps "/a/b" from matching "/a/bc/d.txt". The kept
		// remainder starts with that separator, so "/a/b/c/d.txt" with base "/a/b" gives
		// "/c/d.txt".
		if (path.startsWith(base + File.separator))
		{
			String relativePath = path.substring(base.length());
			relativePath = relativePath.replace(File.separatorChar, '/');
			return relativePath;
		}
		else
		{
			return path;
		}
	}
	
	/**
	 * Given the user's response from MoveReportDialog,
	 * move the report to the new location, returning
	 * its path relative to the Report Directory
	 * Assumes that the user confirmed to relocate 
	 * the report in the first place
	 * @param reportToRelocate the report to relocate
	 * @param userResponse response from the user with info like new location
	 * @param newName name of the report in the new location
	 * @return relocated report path relative to the report directory, or null if it failed.
	 * 	In this case, a message box would have already been displayed
	 */
	private static String relocateReport(File reportToRelocate, 
			JSPViewerController controller, WebSphereViewerLibraryIDEAdaptor adaptor, 
			MoveReportDialogUserResponse userResponse, String newName) throws ReportLocationException
	{
		String relocatedReportPath = null;

		// copy or move the reportfile to the specified location
		File fileWithNameAlreadyInUse = new File(controller.getReportDirectoryCanonicalPath(adaptor) + "/" + userResponse.getNewLocation(), newName);
		
		if (fileWithNameAlreadyInUse.exists())
		{
			boolean isFileWritable = !isFileReadOnly(fileWithNameAlreadyInUse);
			
			String[] buttons;
			
			if (isFileWritable)
			{
				buttons = new String[] {NLSResourceManager.warning_report_exists_in_new_location_overwrite, 
										NLSResourceManager.warning_report_exists_in_new_location_rename, 
										NLSResourceManager.warning_report_exists_in_new_location_cancel};
			}
			else
			{
				buttons = new String[] {NLSResourceManager.warning_report_exists_in_new_location_rename, 
										NLSResourceManager.warning_report_exists_in_new_location_cancel};	
			}
			int response = new MessageDialog(UIUtilities.getShell(),
											 NLSResourceManager.warning_report_exists_in_new_location_title, null,
											 NLSResourceManager.warning_report_exists_in_new_location_message,
											 MessageDialog.WARNING, buttons, 0).open();
			
			// Button indexes depend on which set was shown. Writable file: 0 overwrite, 1 rename,
			// 2 cancel. Read-only file: 0 rename, 1 cancel. Any other response falls through to
			// cancel.
			if (response == 0 && isFileWritable)
			{
				// overwrite
				relocatedReportPath = copyReportToSpecifiedLocation(reportToRelocate, newName, controller, adaptor, userResponse);
			}	
			else if ((response == 0 && !isFileWritable) || (response == 1 && isFileWritable))
			{
				// rename	
				InputDialog reportNameDialog = new InputDialog(UIUtilities.getShell(),
								  NLSResourceManager.warning_report_exists_in_new_location_new_name_title,
								  NLSResourceManager.warning_report_exists_in_new_location_new_name_message,
								  reportToRelocate.getName(),
								  null);
				if (reportNameDialog.open() == MessageDialog.OK)
				{
					// Recursing checks the name the user typed for a clash again. The user is
					// prompted repeatedly until a free name, an overwrite or a cancel.
					relocatedReportPath = relocateReport(reportToRelocate, controller, adaptor, userResponse, reportNameDialog.getValue());
				}
				else
				{
					relocatedReportPath = null;
				}
			}
			else 
			{
				relocatedReportPath = null;
			}
		}
		else
		{
			relocatedReportPath = copyReportToSpecifiedLocation(reportToRelocate, newName, controller, adaptor, userResponse);	
		}
		return relocatedReportPath;
	}
		
	/**
	 * Obtain the relative path to the report:
	 *  If the reportToAddFullPath is in place, just set it to the relative path 
	 *  If the reportToAddFullPath is outside of the current app's report dir, 
	 *  it will be moved or copied to the report dir, and then this method will
	 *  return the relative path to that copied report. It is also possible that
	 *  the copied report file was renamed because of a name collision
	 *  
	 * @param fullPathToReport full path to the report to add
	 * @param controller The controller
	 * @param adaptor The adaptor
	 * @return The relative path name to store in the .jsp or null if the action was canceled by the user
	 * @throws ReportLocationException
	 */
	public static String getNewReportLocation(File fullPathToReport, JSPViewerController controller, WebSphereViewerLibraryIDEAdaptor adaptor)
	  	throws ReportLocationException
	{
		String newLocation = null;		
		
		/*
		 * If the report directory does not exist, create it
		 */
		ensureReportDirectoryExists(controller, adaptor);
		
		try
		{
			// A report already under the report directory is referenced where it is. Only reports
			// elsewhere are offered for moving or copying.
			if (controller.isReportInConfigLocation(fullPathToReport, adaptor))
			{
				try
				{
					newLocation = InsertViewerUtils.getRelativePath(fullPathToReport.getCanonicalPath(), 
				    														controller.getReportDirectoryCanonicalPath(adaptor));
				}
				catch (IOException e)
				{
					throw new ReportLocationException(e.getLocalizedMessage());
				}
														
			}
			else
			{
				// ask to move the report
				MoveReportDialogUserResponse userResponse = askAboutMovingReport(fullPathToReport, controller, adaptor);
				// When the user cancels, newLocation stays null, which tells the caller the action
				// was canceled.
				if (userResponse.isConfirmed())
				{
					String reportFileNameWithoutPath = fullPathToReport.getName();
					// We have to verify if there is a file with the same name in the new location.
					newLocation = relocateReport(fullPathToReport, controller, adaptor, userResponse, reportFileNameWithoutPath);					
				}
			} 
		}
		catch (ReportLocationException e)
		{
			// The rethrown exception keeps only the localized message of the original.
			throw new ReportLocationException(e.getLocalizedMessage());
		}
			     		
		return newLocation;
	}
	
	/**
	 * Make sure the report directory for the current project exists.
	 * If it does not, create it.
	 * @throws ReportLocationException if creating the directory failed
	 */
	private static void ensureReportDirectoryExists(JSPViewerController controller, WebSphereViewerLibraryIDEAdaptor adaptor) throws ReportLocationException
	{
		String reportDirectoryCanonicalPath = controller.getReportDirectoryCanonicalPath(adaptor);
												     			
		// make sure the Report Directory exists
		File reportDirectory = new File(reportDirectoryCanonicalPath);
		if (reportDirectory.exists() == false)
		{
			// mkdirs creates any missing parent folders as well.
			boolean success = reportDirectory.mkdirs();
			if (success == false)
			{
				throw new ReportLocationException(NLSResourceManager.report_location_retrieval_error);
			}
			
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			// getContainerForLocation returns null for a location outside the workspace. In that
			// case no refresh is attempted.
			IResource toRefresh = workspace.getRoot().getContainerForLocation(new Path(reportDirectoryCanonicalPath));
			
			try
			{
				if (toRefresh != null)
				{
					// Refreshing makes the workspace see the folder created on disk. A failed
					// refresh is only logged, since the folder already exists.
					toRefresh.refreshLocal(IResource.DEPTH_ONE, null);
				}
			}
			catch (CoreException e)
			{
				LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, InsertViewerUtils.class.getName(), e);
			}	
		}
		else if (reportDirectory.isDirectory() == false)
		{
			throw new ReportLocationException(NLSResourceManager.report_location_retrieval_error);
		}
	}
	
	/**
	 * Copy or move the report to the specified location, then refresh the
	 * workspace folders affected by the move or copy
	 * 
	 * @param reportToRelocate the report to copy or move
	 * @param newName new report name, or null to keep the current one
	 * @param controller
	 * @param adaptor
	 * @param userResponse
	 * @return the path returned by the controller for the copied report
	 * @throws ReportLocationException if copying the report failed
	 */
	// The newName has already been verified to avoid name collisions
	private static String copyReportToSpecifiedLocation(File reportToRelocate, String newName, JSPViewerController controller,
			WebSphereViewerLibraryIDEAdaptor adaptor, MoveReportDialogUserResponse userResponse) throws ReportLocationException
	{
		String newFullReportPath = null;
		try
		{
			// A null newName uses the overload that keeps the report's current file name.
			if (newName == null)
			{
				newFullReportPath = controller.copyReportFile(reportToRelocate.getAbsolutePath(), userResponse.getNewLocation(), userResponse.isMove(), adaptor, true);
			}
			else
			{
				newFullReportPath = controller.copyReportFile(reportToRelocate.getAbsolutePath(), userResponse.getNewLocation(), newName, userResponse.isMove(), adaptor, true);
			}
		}
		catch (IOException e)
		{
			throw new ReportLocationException(e);
		}
		
		// After a move the source should be gone. If it still exists, the user is warned but the
		// copied path is still returned.
		if (userResponse.isMove() && reportToRelocate.exists())
		{
			MessageDialog.openWarning(UIUtilities.getShell(),
									 NLSResourceManager.err_file_cannot_be_moved_title,
									 NLS.bind(NLSResourceManager.err_file_cannot_be_moved_message, reportToRelocate.getAbsolutePath()));
		}
		
		String reportDirectory = controller.getReportDirectoryCanonicalPath(adaptor) + "/" + userResponse.getNewLocation();
		
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IResource toRefresh = workspace.getRoot().getContainerForLocation(new Path(reportDirectory));
		if (toRefresh != null)
		{
			try
			{
				toRefresh.refreshLocal(IResource.DEPTH_ONE, null);
			}
			catch (CoreException e)
			{
				LogManager.getInstance().message(LogManager.TRACE_LEVEL, CrystalReportsViewerPlugin.PLUGIN_ID, e);
			}
		}
		
		// A move also changes the source folder, so that folder is refreshed too.
		if (userResponse.isMove())
		{
			toRefresh = workspace.getRoot().getContainerForLocation(new Path(reportToRelocate.getParentFile().getAbsolutePath()));
			if (toRefresh != null)
			{
				try
				{
					toRefresh.refreshLocal(IResource.DEPTH_ONE, null);
				}
				catch (Exception e)
				{
					LogManager.getInstance().message(LogManager.TRACE_LEVEL, CrystalReportsViewerPlugin.PLUGIN_ID, e);
				}
			}
		}
		return newFullReportPath;
	}
	
	/**
	 * Display a dialog to the user asking them about whether or not they would like
	 * to move the report file into their report directory and/or whether they'd like
	 * to change the name
	 * 
	 * @param reportFile full path to report file which has been chosen to add
	 * @param controller	The controler
	 * @param adaptor	The adaptor
	 * @throws ReportLocationException if there was an issue retrieving the report directory
	 * @return the user's response; it is confirmed only if the user pressed OK
	 */
	private static MoveReportDialogUserResponse askAboutMovingReport(File reportFile, 
	 														JSPViewerController controller, WebSphereViewerLibraryIDEAdaptor adaptor) 
		throws ReportLocationException
	{
		String reportDirCanonicalPath = null;
		try
		{
			reportDirCanonicalPath = controller.getReportDirectoryCanonicalPath(adaptor);
		}
		catch (ReportLocationException e)
		{
			throw e;
		}
		
		/* 
		 * Need to move the
		 * report. Ask the user what to do.
		 */			
		File reportDir = new File(reportDirCanonicalPath);
		ReportNotInSpecifiedLocationDialog dialog = new ReportNotInSpecifiedLocationDialog(
				UIUtilities.getShell(),					//shell
				reportDir,					//destination report directory
				isFileReadOnly(reportFile)			//is report file read only?
				);
		dialog.create();
		dialog.setBlockOnOpen(true);
		int result = dialog.open();							
		// The dialog's location and move flag are read even when it was canceled. Only the
		// confirmed flag tells whether to act on them.
		return new MoveReportDialogUserResponse(result == MessageDialog.OK, dialog.getNewLocation(), dialog.isMove());
	}	
	
	/**
	 * Create a unique viewer name
	 * @param candidate initial viewer name
	 * @param document HTML document
	 * @param adaptor The adaptor
	 * @return A string that can be used as the viewerName attribute for
	 * 	a viewer to be added to the specified document. null if it can't be created
	 */
	public static String getUniqueViewerName(String candidate, IDOMDocument document, WebSphereViewerLibraryIDEAdaptor adaptor)
	{
		String viewerTagName = null;
		String libraryTaglibPrefix = getTaglibPrefix(adaptor);
		if (libraryTaglibPrefix == null)
		{
			return null;
		}
		
		// Viewer tags are counted under the prefix the page itself declares, so a page using a
		// different prefix is still handled.
		viewerTagName = libraryTaglibPrefix + ":viewer";
		NodeList allViewers = document.getDocumentElement().getElementsByTagName(viewerTagName);
		
		int size = allViewers.getLength();
		List names = new ArrayList(size);
		
		for (int i = 0; i < size; i++)
		{
			Element nextViewerElement = (Element) allViewers.item(i);
			// A viewer without a viewerName attribute contributes an empty string, per DOM
			// getAttribute.
			names.add(nextViewerElement.getAttribute("viewerName"));
		}
		
		if (!names.contains(candidate))
		{
			return candidate;
		}
		
		int counter = UNIQUE_NAME_START_COUNTER;
		
		// At most size-1 names can clash with a numbered form, because one of the size names
		// equals the candidate. So size+1 tries always find a free name. Example: "CrystalViewer"
		// with names {"CrystalViewer", "CrystalViewer2"} skips "CrystalViewer2" and returns
		// "CrystalViewer3".
		for (int i = 0; i < size + 1; i++)
		{
			if (!names.contains(candidate + counter))
			{
				return candidate + counter;
			}
			counter++;
		}
		return null;
	}	
	
	/**
	 * Determines if we need to prompt the user to import the library before adding the viewer,
	 * and installs the library facet if the user agrees
	 * @param adaptor The adaptor of the project that we are adding to
	 * @return boolean True if the viewer can be added to the project
	 */
	public static boolean checkAndPromptCrystalLibraryInstall(WebSphereViewerLibraryIDEAdaptor adaptor)
	{
		IProject project = adaptor.getProject();
		
		try
		{
			IFacetedProject facProject = ProjectFacetsManager.create(project);
			Iterator it = facProject.getProjectFacets().iterator();	
			while (it.hasNext())
			{
				IProjectFacetVersion projectFacetVer = (IProjectFacetVersion) it.next();
				String nextId = projectFacetVer.getProjectFacet().getId();
				// The first facet matching either ID decides the result. The order follows the
				// project's facet set.
				if(FACET_ID.equals(nextId))
				{
					return true;
				}
				else if (ENTERPRISE_FACET_ID.equals(nextId))
				{
					// The error is shown asynchronously, so this method returns false at once
					// without waiting for the dialog.
					UIUtilities.getDisplay().asyncExec(
							new Runnable(){
								public void run()
								{
									MessageDialog.openError(UIUtilities.getShell(), NLSResourceManager.err_enterprise_facet_installed_title, 
																					NLSResourceManager.err_enterprise_facet_installed_message);
								}
							}
					);
					return false;
				}
			}
			boolean doOk = MessageDialog.openConfirm(UIUtilities.getShell(), 
										NLSResourceManager.taglib_need_import_title,
										NLSResourceManager.taglib_need_import_message);
			if (doOk)
			{
				IProjectFacet jrcFacet = ProjectFacetsManager.getProjectFacet(FACET_ID);
				if (jrcFacet != null)
				{
					String version = PropertiesPlugin.getDefaultVersion();
					IProjectFacetVersion facetVersion = null;
					try
					{
						// An unknown default version throws IllegalArgumentException. It is logged
						// and leaves facetVersion null, which leads to the error dialog below.
						facetVersion = jrcFacet.getVersion(version);
					}
					catch (IllegalArgumentException iae)
					{
						LogManager.getInstance().message(LogManager.TRACE_LEVEL, CrystalReportsViewerPlugin.PLUGIN_ID, iae);
					}
					if (facetVersion != null)
					{
						IDataModel cfg = (IDataModel) facetVersion.createActionConfig(IFacetedProject.Action.Type.INSTALL, project.getName());
						cfg.setStringProperty("IFacetDataModelProperties.FACET_ID", jrcFacet.getId());
						cfg.setStringProperty("IFacetDataModelProperties.FACET_VERSION_STR", version);
						cfg.setProperty("IFacetDataModelPropeties.FACET_VERSION", facetVersion);
						facProject.installProjectFacet(facetVersion, cfg, null);
						return true;
					}
					else
					{
						MessageDialog.openError(UIUtilities.getShell(), NLSResourceManager.version_not_valid_title, NLSResourceManager.version_not_valid_message);
						return false;
						
					}
				}
				// If the library facet is not registered, the user's confirmation alone lets the
				// viewer be added.
				return true;
			}
		}
		catch (CoreException ce)
		{
			LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, CrystalReportsViewerPlugin.PLUGIN_ID, ce);
			return false;
		}
		// Reached only when the user declined the import prompt.
		return false;
		
	}	
	
	/**
	 * 
	 * @param adaptor	The adaptor
	 * @return The HTML document if it is currently active in an HTML editor, otherwise null if it can't be found
	 */
	private static IDOMDocument getActiveHTMLDocument(WebSphereViewerLibraryIDEAdaptor adaptor)
	{
		if (adaptor.getActiveHTMLEditDomain() != null && 
				adaptor.getActiveHTMLEditDomain().getModel() != null &&
				adaptor.getActiveHTMLEditDomain().getModel().getDocument() != null)
		{
			return adaptor.getActiveHTMLEditDomain().getModel().getDocument();
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Find the prefix being used for the Crystal Reports Viewer tag lib
	 * @param adaptor	The adaptor
	 * @return The prefix being used for the Crystal Reports Viewer tag lib,
	 *  or null it can not be found
	 */
	public static String getTaglibPrefix(WebSphereViewerLibraryIDEAdaptor adaptor)
	{
		IDOMDocument document = getActiveHTMLDocument(adaptor);
		if (document == null)
		{
			return null;
		}
		
		// Only taglib directives in the XML form, jsp:directive.taglib, are found by this search.
		NodeList taglibElements = document.getElementsByTagName(TAGLIB_DIRECTIVE_ELEMENT_NAME);
		
		if (taglibElements == null)
		{
			return null;
		}
		
		for (int i = 0; i < taglibElements.getLength(); i++)
		{
			//search through each taglib to see if it is the viewer taglib
			//if so return its prefix.
			if (taglibElements.item(i) instanceof Element)
			{
				Attr uriAttribute = ((Element) taglibElements.item(i)).getAttributeNode("uri"); //$NON-NLS-1$
				Attr prefixAttribute = ((Element) taglibElements.item(i)).getAttributeNode("prefix"); //$NON-NLS-1$

				if (uriAttribute != null && prefixAttribute != null)
				{
					String uri = uriAttribute.getValue();
					String prefixValue = prefixAttribute.getValue();
					
					// The URI must match exactly. The prefix of the first matching taglib
					// directive is returned.
					if ("/crystal-tags-reportviewer.tld".equals(uri))
					{
						return prefixValue;
					}
				}
			}
		}
		return null;
	}
	
	private static boolean isFileReadOnly(File file)
	{
		// A file that does not exist also reports as not writable here.
		return !file.canWrite();
	}
	
	public final static void setEncoding(String encoding) 
	{
		if (ActionUtil.getActiveHTMLEditDomain() == null ||
				ActionUtil.getActiveHTMLEditDomain().getActiveModel() == null ||
				ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument() == null) {
			return;
		}
		NodeList list = getEncodingNodes(ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument());
		int length = 0;
		if (list != null) {
			length = list.getLength();
		}
		boolean isSet = false;

		for (int i = 0; i < length; i++) {
			Node node = list.item(i);
			if (EncodingUtil.hasXmlEncoding(node)) {
				if (setXmlEncoding(node, encoding)) {
					isSet = true;
				}
			} else if (EncodingUtil.isMetaContentType(node)) {
				// Meta tags and page directives are always forced to UTF-8, whatever encoding was
				// passed in. Only the XML declaration uses the encoding argument.
				Element elem = (Element) node;
				String content = null;
				try {
					content = elem.getAttribute("content");
					if (!"text/html;charset=UTF-8".equals(content)) {
						elem.setAttribute("content",
								"text/html;charset=UTF-8");
					}
				}
				catch (DOMException e) 
				{
					CrystalReportsViewerPlugin.getDefault().getLog().log(new Status(IStatus.WARNING, CrystalReportsViewerPlugin.PLUGIN_ID,
							IStatus.WARNING, "Cannot set page encoding to UTF-8: META tag.", null));						
				}
				// Counted as set even when the write threw. This keeps a second meta tag from
				// being added.
				isSet = true;
			} else if (EncodingUtil.isJSPPageDirective(node)) {
				Element elem = (Element) node;
				String content = null;
				try
				{
					content = elem.getAttribute("contentType");
					if (!"text/html;charset=UTF-8".equals(content)) {
						elem.setAttribute("contentType",
									"text/html;charset=UTF-8");
					}
				}
				catch (DOMException e) 
				{
					CrystalReportsViewerPlugin.getDefault().getLog().log(new Status(IStatus.WARNING, CrystalReportsViewerPlugin.PLUGIN_ID,
							IStatus.WARNING, "Cannot set page encoding to UTF-8: page directive.", null));						
				}
				isSet = true;
			} 
		}
		
		// A meta Content-Type tag is added only when no XML declaration was changed and no meta or
		// page directive was found.
		if (!isSet) {
			addMetaEncoding(encoding);
		}
	}
	
	private final static boolean setXmlEncoding(Node toReplace, String encoding) {
		String oldEncoding = EncodingUtil.getXmlEncoding(toReplace);
		String oldValue = null;
		if (oldEncoding != null) {
			oldValue = toReplace.getNodeValue();
		}
		if (oldValue != null) {
			String newValue = EncodingUtil.replaceXMLEncoding(oldValue, encoding);
			// The comparison ignores case, so a declaration that already names the encoding
			// returns false. If that is the only encoding node, setEncoding then adds a meta tag.
			if (newValue != null && !newValue.equalsIgnoreCase(oldValue)) {
				try
				{
					toReplace.setNodeValue(newValue);
				}
				catch (DOMException e)
				{
					CrystalReportsViewerPlugin.getDefault().getLog().log(new Status(IStatus.WARNING, CrystalReportsViewerPlugin.PLUGIN_ID,
							IStatus.WARNING, "Cannot set page encoding to UTF-8.", null));						
				}
				// Returns true whenever a different value was computed, even if setNodeValue
				// threw.
				return true;
			}
		}
		return false;
	}
	
	private final static boolean addMetaEncoding(String encoding) {
		// Relies on setEncoding having already checked that an active edit domain and model exist.
		IDOMDocument document = ActionUtil.getActiveHTMLEditDomain().getActiveModel().getDocument();
		if (document == null) {
			return false;
		}

		HeadElementModifier modifier = new HeadElementModifier();
		HeadElementModifier.MetaEquivFilter equivFilter = modifier
				.getMetaEquivFilter(document, "Content-Type", "charset="
						+ encoding);
		if (equivFilter == null) {
			return false;
		}
		
		return (equivFilter.addElement() != null);
	}

	private final static NodeList getEncodingNodes(Document document) {

		FindNodeUtil.Tester tester = new NodeTester();

		NodeList list = FindNodeUtil.findDescendant(document, tester);
		return list;
	}
	
	/**
	 * Selects JSP page directives, meta Content-Type elements and processing instructions that
	 * carry an XML encoding.
	 */
	static class NodeTester implements FindNodeUtil.Tester
	{
		public NodeTester()
		{
			// Do Nothing
		}
		public boolean isTarget(final Node node)
		{
		       boolean result = false;
		        if (node != null) 
		        {
		            if (node.getNodeType() == Node.ELEMENT_NODE ) 
		            {
		                if (EncodingUtil.isJSPPageDirective(node) || EncodingUtil.isMetaContentType(node)) 
		                {
		                  result = true;
		                 }
		            } 
		            else if (node.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE)
		            {
		            	result = EncodingUtil.hasXmlEncoding(node);
		            }
		        }
		        return result;
		}

		public boolean isEnd(Node node)
		{
			// Never ends early, so the whole document is searched.
			return false;
		}
	}
}
