package com.torvevia.integration.rad.jsf.crviewer.jsps;

import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.jsf.report.JSFViewerController;
import com.torvevia.integration.jsf.report.model.beans.ReportWrapper;
import com.torvevia.integration.rad.jsf.ce.jsps.PaletteDropEnterpriseItemBeanAction;
import com.torvevia.integration.rad.jsf.crviewer.JSFCrystalReportViewerPlugin;
import com.torvevia.integration.rad.jsf.crviewer.internal.TagLibraryUtils;
import com.torvevia.integration.rad.jsf.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.torvevia.integration.report.viewer.AttributeInformation;
import com.ibm.etools.jsf.palette.actions.DropActionBase;
import com.ibm.etools.webtools.customtag.support.common.SourceEditorUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * This palette action executes when a report is dropped onto
 * a JSF JSP page. It inserts a report source bean which is used
 * to get a Crystal report for display in a JSF viewer.
 */
public class PaletteDropLocalBeanAction extends DropActionBase 
{
	/* The bean ID created by this action */
	private String m_beanId;
	
	/* The name of the report to display */
	private String m_fileName;

	public PaletteDropLocalBeanAction() {
		super();
	}

	/**
	 * Supplying a file name here makes run skip the wizard dialog and use this name as the report
	 * path.
	 */
	public PaletteDropLocalBeanAction(String fileName) {
		m_fileName = fileName;
	}

	/**
	 * Returns the bean ID of the report source bean created
	 * by running this action.
	 * 
	 * @return String - the bean ID of the report source bean created
	 */
	public String getBeanId()	{
		return m_beanId;
	}

	/**
	 * Run the drop action for associating a report with a view bean.
	 */
	public void run() {		
		// Check preconditions
		WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor();
		// Each precondition below ends run without inserting anything, leaving getBeanId returning
		// whatever it held before.
		if (!SourceEditorUtil.isJSPEnabled(adaptor.getActiveHTMLEditDomain().getActiveModel()))
		   return;
		if (adaptor.isEGLUsed(adaptor.getActiveHTMLEditDomain()))
		   return;		   		
		JSFViewerController controller = new JSFViewerController();
		// The user is prompted to install the Crystal tag library; declining stops the drop here.
		if (!TagLibraryUtils.checkAndPromptCrystalLibraryInstall(adaptor))
		    return;
			
		InsertReportSourceWizard wizard = new InsertReportSourceWizard();
		int status = Window.OK;
		
		// The wizard dialog opens only when no file name was supplied, and its file name is taken
		// even if the dialog is cancelled; the status check below decides whether anything is
		// inserted.
		if (m_fileName == null)	{
			WizardDialog dlg = new WizardDialog(adaptor.getDialogParent(), wizard);
			// Blocking makes open() return only after the dialog closes, so status holds the
			// user's choice.
			dlg.setBlockOnOpen(true);
			status = dlg.open();

			m_fileName = wizard.getFileName();
		}
		
		// On Cancel nothing is inserted and m_beanId is left unchanged.
		if (status == Window.OK)	{
			// Enterprise objects use an enterprise item bean
			if (!wizard.isLocal())	{
				// Drop an enterprise bean and get the bean id for the created bean
				PaletteDropEnterpriseItemBeanAction action;
				action = new PaletteDropEnterpriseItemBeanAction(wizard.getId(), 
																wizard.getIdentity(), 
																wizard.isPopulateAtRunTime());
				action.run();
				// The id points at the bean's reportSource property, so "bean1" becomes
				// "bean1.reportSource", ready to be wrapped in #{...} by the viewer action.
				m_beanId = action.getBeanId() + ".reportSource";
			}
			else	{
				// Local objects use a wrapper object
				// Make sure the JRC library is available
				if (!TagLibraryUtils.checkAndPromptJRCLibraryInstall(adaptor))	{
					// Declining the JRC library install leaves m_beanId unchanged.
					return;
				}
					
				
				try	{
					// Create a ReportWrapper class to wrap the ReportClientDocument
					// used for getting the report source
					IProject project = adaptor.getProject();
					// The folder name must match the package declared in DEFAULT_CLASS_SOURCE; a
					// source folder "src/" gives "src/businessobjects".
					StringBuffer path = 
						new StringBuffer().append(adaptor.getWebNature().getSourceFolder().getProjectRelativePath().addTrailingSeparator())
											.append("businessobjects");
										
					IFolder folder = project.getFolder(path.toString());
					if (!folder.exists())	{
						// The flags are force and local, and there is no progress monitor.
						folder.create(true, true, null);			
					}
				
					// Create a file for the ReportSource class if one does not already exist
					IFile file = folder.getFile("ReportWrapper.java");
					// An existing ReportWrapper.java is never overwritten, so edits to the
					// generated class survive repeated drops.
					if (!file.exists())	{
						// Write the source for the class to the workspace
						file.create(new ByteArrayInputStream((DEFAULT_CLASS_SOURCE).getBytes()), true, null);
					}
				} catch (CoreException e) {
					// After a CoreException the error is shown, and no managed bean is inserted.
					Tracer.logAndDisplayError(JSFCrystalReportViewerPlugin.getInstance(), 
							adaptor.getDialogParent(), getClass().getName(), e);
					return;
				}

				// Insert the bean
				ReportWrapper wrapper = new ReportWrapper();
				ArrayList attributes = new ArrayList();
				// docPath receives the report path; the generated class stores it and opens the
				// report only on first use of a controller or the report source.
				attributes.add(new AttributeInformation("docPath", m_fileName));
				// Session scope gives each user session its own wrapper and open document.
				String beanId = adaptor.insertManagedBean(wrapper, null, attributes, "session", null);
					
				// Return the new report source bean id	
				m_beanId = beanId + ".reportSource";		
			}
		}
	}

	
	/**
	 * Java source for businessobjects.ReportWrapper. It is written with getBytes(), so the
	 * platform default charset applies.
	 */
	private static final String DEFAULT_CLASS_SOURCE = "/* The following is a default implementation of a bean to wrap a ReportClientDocument.  \n" + 
												"   While you are free to extend or modify this, any such extensions are not supported by Acme Software. \n" + 
												"*/\n" + 
												"package businessobjects;\n" + 
												"\n" + 
												"import com.dranetor.reports.sdk.DatabaseController;\n" + 
												"import com.dranetor.reports.sdk.ReportClientDocument;\n" + 
												"import com.dranetor.reports.sdk.SubreportController;\n" + 
												"import com.dranetor.sdk.occa.report.application.OpenReportOptions;\n" + 
												"import com.dranetor.sdk.occa.report.lib.ReportSDKException;\n" + 
												"import com.dranetor.sdk.occa.report.reportsource.IReportSource;\n" + 
												"\n" + 
												"/**\n" + 
												" * ReportWrapper is a convenient wrapper for obtaining a\n" + 
												" * report source from a local report client document.\n" + 
												" * \n" + 
												" * @author Acme Software\n" + 
												" * @version 11.0.0\n" + 
												" * @since 11.0.0\n" + 
												" */\n" + 
												"public class ReportWrapper extends ReportClientDocument{\n" + 
												"\t\n" + 
												"\tprivate String docPath;\n" + 
												"\t\n" + 
												"\t/**\n" + 
												"\t * Retrieves the current document path\n" + 
												"\t * \n" + 
												"\t * @return\tCurrent document path, null if unset\n" + 
												"\t */\n" + 
												"\tpublic String getDocPath()\n" + 
												"\t{\n" + 
												"\t\treturn docPath;\n" + 
												"\t}\n" + 
												"\t\n" + 
												"\t/**\n" + 
												"\t * Sets the current document path\n" + 
												"\t * @param docPath - The path, relative to the report location, of\n" + 
												"\t * the report to be opened \n" + 
												"\t * @throws IllegalStateException  if the document is already open\n" + 
												"\t * @throws ReportSDKException  if we cannot determine if the document is open\n" + 
												"\t */\n" + 
												"\tpublic void setDocPath(String docPath) throws ReportSDKException\n" + 
												"\t{\n" + 
												"\t\tif (isOpen())\n" + 
												"\t\t{\n" + 
												"\t\t\tthrow new IllegalStateException();\n" + 
												"\t\t}\n" + 
												"\t\tthis.docPath = docPath;\n" + 
												"\t}\n" + 
												"\t\n" + 
												"\t/**\n" + 
												"\t * Opens the report, if docPath is set\n" + 
												"\t * \n" + 
												"\t * @throws ReportSDKException  if the document failed to open\n" + 
												"\t */\n" + 
												"\tprivate void init() throws ReportSDKException\n" + 
												"\t{\n" + 
												"\t\tif (docPath != null && !isOpen())\n" + 
												"\t\t\topen(docPath, OpenReportOptions._openAsReadOnly);\n" + 
												"\t}\n" + 
												"\t\n" + 
												"\t/**\n" + 
												"\t * Retrieves the database controller for the document\n" + 
												"\t * \n" + 
												"\t * @throws ReportSDKException\n" + 
												"\t */\n" + 
												"\tpublic DatabaseController getDatabaseController() throws ReportSDKException {\n" +
												"\t\tinit();\n" +
												"\t\treturn super.getDatabaseController();\n" +
												"\t}\n" + 
												"\t\n" + 
												"\t/**\n" + 
												"\t * Retrieves the subreport controller for the document\n" + 
												"\t *\n" + 
												"\t * @throws ReportSDKException\n" + 
												"\t */    \n" + 
												"\tpublic SubreportController getSubreportController()\n" + 
												"\t\t\tthrows ReportSDKException {\n" + 
												"\t\tinit();\n" + 
												"\t\treturn super.getSubreportController();\n" + 
												"\t}\n" + 
												"\t\n" + 
												"\t/**\n" + 
												"\t * Returns a report source based on the current report document \n" + 
												"\t * \n" + 
												"\t * @return an IReportSource object or null if the report source could not be\n" + 
												"\t * retrieved\n" + 
												"\t */\n" + 
												"\tpublic IReportSource getReportSource() {\n" + 
												"\t\ttry\n" +
												"\t\t{\n" +
												"\t\t\tinit();\n" + 
												"\t\t} \n" +
												"\t\tcatch (ReportSDKException ex)\n" +
												"\t\t{\n" +
												"\t\t\t// TODO:  Handle this exception according to your application needs\n" +
												"\t\t}\n" + 
												"\t\treturn super.getReportSource();\n" + 
												"\t}\n" + 
												"\n" + 
												"}";	
												
}
