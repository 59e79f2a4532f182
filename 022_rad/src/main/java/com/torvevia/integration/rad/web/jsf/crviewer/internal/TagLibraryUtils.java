package com.torvevia.integration.rad.web.jsf.crviewer.internal;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.eclipse.web.properties.PropertiesPlugin;
import com.torvevia.integration.rad.web.jsf.crviewer.NLSResourceManager;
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
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;

/**
 * This is a collection of static utility functions used
 * with regards to taglib manipulation.
 */
public class TagLibraryUtils
{
    /**
     * Enterprise facet ID.
     */
    private static final String ENTERPRISE_FACET_ID = "com.torvevia.integration.eclipse.enterprise.facet"; //$NON-NLS-1$

    /**
     * The JRC facet ID.
     */
    public final static String JRC_FACET_ID = "com.torvevia.sdks.jrc"; //$NON-NLS-1$

    /**
     * All members are static, so the class is never instantiated.
     */
    private TagLibraryUtils()
    {
    }

    /**
     * Gets the taglib prefix corresponding to the given URI.
     *
     * @param binding the document being worked on.
     * @param importString the URI for which to retrieve the tag prefix.
     * @return a String containing the taglib prefix, or <code>null</code> if
     *         none was found.
     */
    public static String getPrefixForUri(IDOMDocument binding, String importString)
    {
	return TaglibPrefixUtil.getMapperUtil(binding).getPrefixForUri(importString);
    }

    /**
     * Checks whether the Enterprise facet has been imported in the given project, and
     * asks the user for permission to import it.
     * 
     * @param in_adaptor the adaptor of the project to import the facet in.
     * @return <code>true</code> if the facet has been successfully imported or
     *         is not necessary, <code>false</code> otherwise.
     */
    public static boolean checkAndPromptEnterpriseLibraryInstall(FacesViewerLibraryIDEAdaptor in_adaptor)
    {
	IProject in_project = in_adaptor.getProject();
	try
	{
	    IFacetedProject fproj = ProjectFacetsManager.create(in_project);
	    if (fproj == null)
		return false;
	    // The loop stops at the first facet that decides the outcome. If the JRC facet comes
	    // before the Enterprise facet in iteration order, this returns false even when Enterprise
	    // is also installed.
	    for (Iterator iterator = fproj.getProjectFacets().iterator(); iterator.hasNext();)
	    {
		String facetId = ((IProjectFacetVersion) iterator.next()).getProjectFacet().getId();
		if (ENTERPRISE_FACET_ID.equals(facetId))
		{
		    // Already present
		    return true;
		}
		if (JRC_FACET_ID.equals(facetId)) // JRC and Enterprise
		// libraries cant be used at
		// the same time
		{
		    // The error is queued on the UI thread and not waited for, so the caller gets false at
		    // once.
		    UIUtilities.getDisplay().asyncExec(new Runnable()
		    { // should not block with a modal popup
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
	    // Unlike the conflict error, this confirmation is modal. The caller waits for the answer,
	    // and refusing installs nothing.
	    if (!MessageDialog.openConfirm(UIUtilities.getShell(), NLSResourceManager.enterprise_taglib_need_import_title,
		    NLSResourceManager.enterprise_taglib_need_import_message))
	    {
		return false;
	    }
	    // User accepted install, does so
	    IProjectFacet facet = ProjectFacetsManager.getProjectFacet(ENTERPRISE_FACET_ID);
	    if (facet != null)
	    {
		String versionStr = PropertiesPlugin.getDefaultVersion();
		IProjectFacetVersion facetVersion = null;
		try
		{
		    facetVersion = facet.getVersion(versionStr);
		}
		catch (IllegalArgumentException e)
		{
		    LogManager.getInstance().message(LogManager.TRACE_LEVEL, "com.torvevia.integration.rad.jsf.crviewer", e); //$NON-NLS-1$
		}
		if (facetVersion != null)
		{
		    // The action config is built for the project by name and filled with the facet id and
		    // version before the install.
		    IDataModel config = (IDataModel) facetVersion.createActionConfig(
			    IFacetedProject.Action.Type.INSTALL, in_project.getName());
		    config.setStringProperty("IFacetDataModelProperties.FACET_ID", facet.getId()); //$NON-NLS-1$
		    config.setStringProperty("IFacetDataModelProperties.FACET_VERSION_STR", versionStr); //$NON-NLS-1$
		    config.setProperty("IFacetDataModelPropeties.FACET_VERSION", facetVersion); //$NON-NLS-1$
		    // A null progress monitor means the install runs on the calling thread, with no
		    // progress reported.
		    fproj.installProjectFacet(facetVersion, config, null);
		    return true;
		}
		else
		{
		    MessageDialog.openError(UIUtilities.getShell(), NLSResourceManager.version_not_valid_title,
			    NLSResourceManager.version_not_valid_message);
		    return false;
		}
	    }
	    return true;
	}
	catch (CoreException e)
	{
	    // A CoreException from creating the faceted project or installing the facet is logged, and
	    // the method returns false.
	    LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.jsf.crviewer", e); //$NON-NLS-1$
	}
	return false;
    }

    /**
     * Checks whether the JRC facet has been imported in the given project, and
     * asks the user for permission to import it.
     *
     * @param in_adaptor the adaptor of the project to import the facet in.
     * @return <code>true</code> if the facet has been successfully imported or
     *         is not necessary, <code>false</code> otherwise.
     */
    public static boolean checkAndPromptJRCLibraryInstall(FacesViewerLibraryIDEAdaptor in_adaptor)
    {
	IProject in_project = in_adaptor.getProject();
	try
	{
	    IFacetedProject fproj = ProjectFacetsManager.create(in_project);
	    if (fproj == null)
		return false;
	    for (Iterator iterator = fproj.getProjectFacets().iterator(); iterator.hasNext();)
	    {
		String facetId = ((IProjectFacetVersion) iterator.next()).getProjectFacet().getId();
		// This is the mirror of the Enterprise check: the first matching facet decides, and an
		// existing Enterprise facet blocks the JRC install.
		if (TagLibraryUtils.JRC_FACET_ID.equals(facetId))
		{
		    // Already present
		    return true;
		}
		if (ENTERPRISE_FACET_ID.equals(facetId)) // JRC and Enterprise
		// libraries cannot be
		// used at the same time
		{
		    UIUtilities.getDisplay().asyncExec(new Runnable()
		    { // should not block with a modal popup
			public void run()
			{
			    MessageDialog.openError(UIUtilities.getShell(),
				    NLSResourceManager.err_enterprise_facet_installed_title,
				    NLSResourceManager.err_enterprise_facet_installed_message);
			}
		    });
		    return false;
		}
	    }

	    // Declining the prompt returns false and leaves the project unchanged.
	    if (!MessageDialog.openConfirm(UIUtilities.getShell(), NLSResourceManager.taglib_need_import_title,
		    NLSResourceManager.taglib_need_import_jrc_message))
	    {
		return false;
	    }

	    // User accepted install, does so
	    IProjectFacet facet = ProjectFacetsManager.getProjectFacet(JRC_FACET_ID);
	    if (facet != null)
	    {
		String versionStr = PropertiesPlugin.getDefaultVersion();
		IProjectFacetVersion facetVersion = null;
		{
		    try
		    {
			// An unknown version string throws here. It is logged and leaves facetVersion null, so
			// the version error below is shown.
			facetVersion = facet.getVersion(versionStr);
		    }
		    catch (IllegalArgumentException e)
		    {
			LogManager.getInstance().message(LogManager.TRACE_LEVEL, "com.torvevia.integration.rad.jsf.crviewer", e); //$NON-NLS-1$
		    }
		}
		// A missing version shows the error and then falls through to return false. A facet that
		// is not registered at all returns true without installing anything.
		if (facetVersion != null)
		{
		    IDataModel config = (IDataModel) facetVersion.createActionConfig(
			    IFacetedProject.Action.Type.INSTALL, in_project.getName());
		    config.setStringProperty("IFacetDataModelProperties.FACET_ID", facet.getId()); //$NON-NLS-1$
		    config.setStringProperty("IFacetDataModelProperties.FACET_VERSION_STR", versionStr); //$NON-NLS-1$
		    config.setProperty("IFacetDataModelPropeties.FACET_VERSION", facetVersion); //$NON-NLS-1$
		    fproj.installProjectFacet(facetVersion, config, null);
		    return true;
		}
		else
		{
		    MessageDialog.openError(UIUtilities.getShell(), NLSResourceManager.version_not_valid_title,
			    NLSResourceManager.version_not_valid_message);
		}
	    }
	    else
		return true;
	}
	catch (CoreException e)
	{
	    LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.jsf.crviewer", e); //$NON-NLS-1$
	}
	return false;

    }
}
