package com.torvevia.integration.rad.web.jsf.enterprise.internal;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.eclipse.web.properties.PropertiesPlugin;
import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;
import com.ibm.etools.jsf.util.TaglibPrefixUtil;

import java.util.Iterator;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.w3c.dom.Document;

/**
 * Utility Class
 * 
 * 
 */
public class TagLibraryUtils
{
	private static final String JRC_FACET_ID = "com.torvevia.sdks.jrc"; //$NON-NLS-1$

	private static final String JSF_FACET_ID = "jsf.base"; //$NON-NLS-1$
	
	/**
	 * Private constructor.
	 */
	private TagLibraryUtils()
	{
	}
	
	/**
	 * Static helper to get the prefix used for taglib import.
	 * Since there might be multiple prefixis for one taglib, we look for the one used in the current document
	 * @param document
	 * @param taglibURI
	 * @return
	 */
	public static String getPrefixForUri(Document document, String taglibURI)
	{
		// The prefix comes from this document's own taglib mapping, because one URI can be bound
		// to different prefixes on different pages.
		TaglibPrefixUtil taglibUtil = TaglibPrefixUtil.getMapperUtil(document);		
		return taglibUtil.getPrefixForUri(taglibURI);
	}	
	
	/**
	 * Checks if the JSF facet has been installed for the WebSphereCEControlIDEAdaptor that is passed in.
	 *  
	 * @param adapter
	 * @return
	 */
	public static boolean checkFacesFacet(WebSphereCEControlIDEAdaptor adapter)
	{
		IProject proj = adapter.getProject();
		
		try
		{
			IFacetedProject fp = ProjectFacetsManager.create(proj);
			if (null == fp)
			{
				return false;
			}

			for (Iterator itr3 = fp.getProjectFacets().iterator(); itr3.hasNext();)
			{
				IProjectFacetVersion pfv = (IProjectFacetVersion) itr3.next();
				String projectFacetId = pfv.getProjectFacet().getId();
				// Only the facet ID is compared, so any installed JSF version counts.
				if (JSF_FACET_ID.equals(projectFacetId))
				{
					return true;
				}
			}
			
			return false;
			
		}
		catch (CoreException e)
		{
			//error
			LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.jsf.ce", e);
			// A facet lookup failure is logged and reported as no JSF facet.
			return false;
		}
		
	}
	
	/**
	 * Checks for any installed JRC, and prompts the user to install the corresponding JRC's if available
	 * Returns false if a JRC is already installed
	 * 
	 * @param adapter WebSphereCEControlIDEAdaptor
	 * @return boolean true if the user installed the library
	 */
	public static boolean checkAndPromptCrystalLibraryInstall(
			final WebSphereCEControlIDEAdaptor adapter)
	{
		IProject proj = adapter.getProject();
		
		//look and see if this project is already JRC enabled
		try
		{
			// Facets are checked in set order. When both the enterprise and the JRC facet are
			// present, whichever is met first decides the result.
			IFacetedProject fp = ProjectFacetsManager.create(proj);
			if (null == fp)
			{
				return false;
			}

			for (Iterator itr3 = fp.getProjectFacets().iterator(); itr3
					.hasNext();)
			{
				IProjectFacetVersion pfv = (IProjectFacetVersion) itr3.next();
				String projectFacetId = pfv.getProjectFacet().getId();
				
				// True is returned here although nothing was installed on this call. Callers
				// should read true as "library available", not "just installed".
				if ("com.torvevia.integration.eclipse.enterprise.facet".equals(projectFacetId))
				{
					//installed facet, just return now
					return true;
				}
				// An installed JRC facet blocks the install. The error dialog is queued on the
				// display thread, so this method returns false before the dialog appears.
				if (JRC_FACET_ID.equals(projectFacetId))
				{
					//a JRC is installed, let's warn the user about that
					UIUtilities.getDisplay().asyncExec(new Runnable()
					{
						public void run()
						{
							MessageDialog.openError(UIUtilities.getShell(), 
									NLSResourceManager.err_jrc_facet_installed_title, 
									NLSResourceManager.err_jrc_facet_installed_message);
						}
					});
					return false;
				}
			}
			
			//open a dialog to confirm the user wants to install the webcontrols facet
			if (!MessageDialog.openConfirm(UIUtilities.getShell(), 
					NLSResourceManager.taglib_need_import_title, 
					NLSResourceManager.taglib_need_import_message))
			{
				// The user declined, so nothing is installed.
				return false;
			}
			else
			{
				IProjectFacet facet = ProjectFacetsManager
						.getProjectFacet("com.torvevia.integration.eclipse.enterprise.facet");

				if (null != facet)
				{
					String versionString = PropertiesPlugin.getDefaultVersion();

					IProjectFacetVersion version = null;
					// An unknown version string raises IllegalArgumentException. It is logged
					// here, and the null check below tells the user.
					try
					{
						//get the version
						version = facet.getVersion(versionString);
					}
					catch (IllegalArgumentException e)
					{
						LogManager.getInstance().message(LogManager.TRACE_LEVEL, "com.torvevia.integration.rad.jsf.ce", e);
					}

					if (null == version)
					{
						//handle errors
						MessageDialog.openError(UIUtilities.getShell(),
								NLSResourceManager.version_not_valid_title, NLSResourceManager.version_not_valid_message);

						return false;
					}

					// The data model must carry the facet ID, the version string and the version
					// object before the install call.
					IDataModel dataModel = (IDataModel) version.createActionConfig(IFacetedProject.Action.Type.INSTALL,
							proj.getName());
					dataModel
							.setStringProperty("IFacetDataModelProperties.FACET_ID", facet.getId()); //$NON-NLS-1$
					dataModel
							.setStringProperty(
									"IFacetDataModelProperties.FACET_VERSION_STR", versionString); //$NON-NLS-1$
					dataModel
							.setProperty(
									"IFacetDataModelPropeties.FACET_VERSION", version); //$NON-NLS-1$

					//install the facet without monitoring
					fp.installProjectFacet(version, dataModel, null);
					// The install runs with no progress monitor. A CoreException from it is logged
					// and gives false.
					return true;
				}
			}
			
			return true;
		}
		catch (CoreException e)
		{
			//error
			LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.jsf.ce", e);
			return false;
		}

	}
	
}
