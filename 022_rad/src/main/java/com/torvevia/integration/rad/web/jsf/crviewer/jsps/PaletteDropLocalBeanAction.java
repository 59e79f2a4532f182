/*
 * Inserts a report-source managed bean into the active page's project and keeps its id in
 * m_beanId, which callers read through getBeanId after run. The id has a property suffix:
 * ".enterpriseReportSource" on the enterprise path and ".reportSource" on the local path. The
 * enterprise path hands off to PaletteDropEnterpriseItemBeanAction. The local path first makes
 * sure businessobjects/ReportWrapper.java exists in the source folder, then registers a
 * session-scoped bean whose docPath is the chosen report file. If a dialog is cancelled, a library
 * install is declined or file creation fails, m_beanId stays null.
 */
package com.torvevia.integration.rad.web.jsf.crviewer.jsps;

import com.torvevia.integration.capabilities.librarycomponents.jsf.crystalreports.models.beans.ReportWrapper;
import com.torvevia.integration.capabilities.librarycomponents.model.AttributeInformation;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.FacesViewerLibraryIDEAdaptor;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.TagLibraryUtils;
import com.torvevia.integration.rad.web.jsf.enterprise.EnterpriseJSFActivator;
import com.torvevia.integration.rad.web.jsf.enterprise.jsps.PaletteDropEnterpriseItemBeanAction;
import com.ibm.etools.jsf.palette.actions.DropActionBase;
import com.ibm.etools.webtools.customtag.support.common.SourceEditorUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public class PaletteDropLocalBeanAction extends DropActionBase
{
	
	/**
	 * Id for the inserted report source bean
	 */
	private String m_beanId;
	/**
	 * requested crystal report file
	 */
	private String m_fileName;
	
	/**
	 * Indicate enterprise report source mode or JRC Local report source mode
	 * 
	 */
	private boolean isEnterprise;
	/**
	 * The adaptor supplies the project, the active edit domain, the source folder and the
	 * managed-bean insertion used throughout run.
	 */
	private FacesViewerLibraryIDEAdaptor adaptor = new FacesViewerLibraryIDEAdaptor();
	/**
	 * Indicator for JRC facet existence
	 */
	private boolean isJRC;
	
	/**
	 * The mode comes from the current project's facets. If both facets are present the local path
	 * wins, because run tests only isJRC. If neither is present, run asks the user to choose.
	 */
	public PaletteDropLocalBeanAction()
	{
		super();
		IProject project = adaptor.getProject();
		isEnterprise = EnterpriseJSFActivator.isProjectContainEnterpriseFacet(project);
		isJRC = isProjectContainJRCFacet(project);
	}
	
	/**
	 * Passing a file name forces JRC mode and leaves isEnterprise false, so run skips both wizards
	 * and inserts a local bean for that file.
	 */
	public PaletteDropLocalBeanAction(String fileName)
	{
		super();
		m_fileName = fileName;
		isJRC = true;
	}
	
	/**
	 * Null until run inserts a bean; the value already carries its property suffix, ready for a
	 * value binding.
	 */
	public String getBeanId()
	{
		return m_beanId;
	}
	
	public void run()
	{
		// Nothing happens unless the active model is JSP-enabled and the page does not use EGL.
		if(SourceEditorUtil.isJSPEnabled(adaptor.getActiveHTMLEditDomain().getActiveModel()) && 
				!adaptor.isEGLUsed(adaptor.getActiveHTMLEditDomain()))
		{
			// Starts at 0, which is the value WizardDialog.open returns on finish, so the flow
			// continues when no wizard is shown.
			int result = 0;
			// server, port and prompt keep null, null and false unless the report-source wizard
			// runs; they are passed only to the enterprise action.
			String server = null;
			String port = null;
			boolean prompt = false;				
			
			
			// The report-source wizard decides the mode only when neither facet was found.
			if(!isEnterprise && !isJRC)
			{
				/*Create a wizard dialog and open it as modal*/
	        	InsertReportSourceWizard wizard = new InsertReportSourceWizard();
	        	if(m_fileName == null)
	        	{
		        	WizardDialog wizDialog = 
			            new WizardDialog(UIUtilities.getShell(), 
	            				wizard);
			        wizDialog.setBlockOnOpen(true);
			        result = wizDialog.open();
					
			        // After the wizard exactly one mode flag is true. server and port come from
			        // the wizard's getId and getIdentity.
			        isJRC = wizard.isLocal();
			        isEnterprise = !isJRC;
			        m_fileName = wizard.getFileName();
			        server = wizard.getId();
			        port = wizard.getIdentity();
			        prompt = wizard.isPopulateAtRunTime();
	        	}
			}
			// A cancelled wizard gives a nonzero result, and run ends with no bean.
			if(result == 0)
			{
				if(!isJRC)
				{
					//Handle with Enterprise artifacts
					if(TagLibraryUtils.checkAndPromptEnterpriseLibraryInstall(adaptor))
					{
						
						// The enterprise action receives the server, port and prompt choice
						// gathered above.
						PaletteDropEnterpriseItemBeanAction dropEnterpriseItemAction = new PaletteDropEnterpriseItemBeanAction(server, port, prompt, false);
						dropEnterpriseItemAction.run();
						// For example, enterprise bean "item1" becomes
						// "item1.enterpriseReportSource". If the enterprise action produced no id,
						// m_beanId stays null.
						if(dropEnterpriseItemAction.getBeanId() != null) m_beanId = dropEnterpriseItemAction.getBeanId() + ".enterpriseReportSource";
					}
					else return;
				}
				else
				{
					// The local path goes on only if the JRC library check or install succeeds;
					// otherwise run ends with no bean.
					if(TagLibraryUtils.checkAndPromptJRCLibraryInstall(adaptor))
					{
						if(m_fileName == null)
						{
							// Create the wizard and the corresponding dialog box.
							InsertLocalBeanWizard rptLocalBeanWizard = new InsertLocalBeanWizard();
							WizardDialog wizDialog = 
								new WizardDialog( 
										UIUtilities.getShell(), 
										rptLocalBeanWizard );
							// The file name is taken only when the dialog finishes; a cancel
							// leaves it null and skips insertion.
							if(wizDialog.open() == 0)
							{
								m_fileName = rptLocalBeanWizard.getFileName();
							}
						}
						if(m_fileName != null)
						{
							try
							{
								// ensure businessobjects package exists
								IFolder boPackageFolder = adaptor.getSourceFolder().getFolder("businessobjects");
								// The folder is created only when missing, with force set, so
								// repeated drops reuse it.
								if(!boPackageFolder.exists())
								{
									boPackageFolder.create(true,  true,  null);
								}
								// Check for the existence of the ReportWrapper class
								IFile wrapperFile = boPackageFolder.getFile("ReportWrapper.java");
								// An existing ReportWrapper.java is never overwritten, so any
								// edits to it survive later drops.
								if(!wrapperFile.exists())
								{
									// The generated class extends the report client document and
									// stores docPath. Its init opens the report read-only on first
									// use, when docPath is set and the document is not yet open.
									// getDatabaseController, getSubreportController and
									// getReportSource all call init first. setDocPath throws
									// IllegalStateException once the document is open.
									String rptWrapperClass = 
										"/* The following is a default implementation of a bean to wrap a ReportClientDocument.  \n" +
										"   While you are free to extend or modify this, any such extensions are not supported by Acme Reports. \n" +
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
										" * @author Acme Reports\n" +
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
										"}" ;
								 
									wrapperFile.create(new ByteArrayInputStream(rptWrapperClass.getBytes()), true, null);
								}
							} catch (CoreException e)
							{   
								// A failure while creating the folder or file is logged, and no
								// managed bean is registered.
								LogManager.getInstance().message(LogManager.DISPLAY_LEVEL,
										"com.torvevia.integration.rad.jsf.crviewer",
										e);
								// When the folder or file cannot be created, run ends here and no
								// managed bean is registered.
								return;
							}
							
							// The library's ReportWrapper describes the bean to insert, with
							// docPath set to the chosen report file and session scope.
							ReportWrapper wrapper = new ReportWrapper();
							List props = new ArrayList();
							props.add(new AttributeInformation("docPath",m_fileName));
							// For example, a returned bean name "myBean" gives
							// "myBean.reportSource".
							m_beanId = adaptor.insertManagedBean(wrapper, null, props, "session", null) + ".reportSource";
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns true only if the project has the "com.torvevia.sdks.jrc" facet. A
	 * CoreException while reading facets is logged and treated as absent.
	 */
	private static boolean isProjectContainJRCFacet(IProject project)
	{
		try
		{
			// A project that is not faceted yields null and counts as lacking the facet.
			IFacetedProject facetedProject = ProjectFacetsManager.create(project);
			if (facetedProject == null)
				return false;
			Set facets = facetedProject.getProjectFacets();
			for(Iterator factetIterator = facets.iterator(); factetIterator.hasNext();)
			{
				IProjectFacetVersion facetVersion = (IProjectFacetVersion)factetIterator.next();
				String facetId = (facetVersion).getProjectFacet().getId();
	    		if(facetId.equals("com.torvevia.sdks.jrc"))
	    		{
	    			return true;
	    		}
			}
		} catch (CoreException e)
		{
			// A CoreException is logged at trace level, and the method falls through to false.
			LogManager.getInstance().message(LogManager.TRACE_LEVEL,
					"com.torvevia.sdks.jrc",
					e);
		}
		return false;
	}
}
