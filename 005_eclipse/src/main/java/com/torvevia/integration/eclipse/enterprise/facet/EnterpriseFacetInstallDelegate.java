/*
 * Installs the facet's libraries into the project for the facet id and version being installed,
 * and queues an error dialog on the UI thread when any come back as failures. It then runs the
 * notification operation from the install configuration, even if some libraries failed, and logs
 * an ExecutionException instead of rethrowing it.
 */
package com.torvevia.integration.eclipse.enterprise.facet;

import com.torvevia.integration.eclipse.facets.shared.FacetErrorDialog;
import com.torvevia.integration.eclipse.facets.shared.FacetUtils;
import com.torvevia.integration.eclipse.shared.UIUtilities;

import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jem.util.logger.proxy.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.wst.common.componentcore.datamodel.properties.IFacetDataModelProperties;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.frameworks.datamodel.IDataModelOperation;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * This is executed when the facet is installed in this project.  It installs the
 * facet's libraries and reports any files that could not be installed.
 * 
 */
public class EnterpriseFacetInstallDelegate implements IDelegate
{

	public void execute(IProject project, IProjectFacetVersion facetVersion,
			Object config, IProgressMonitor progressMonitor)
			throws CoreException 
	{
		String version = facetVersion.getVersionString();
		String facetID = facetVersion.getProjectFacet().getId();
		// The returned set holds the entries that could not be installed; it is final so the
		// anonymous Runnable below can capture it.
		final Set failedFiles = FacetUtils.installLibrary(project, facetID, version, progressMonitor);
		// The dialog is queued with asyncExec, so execute returns without waiting for the user to
		// close it.
		if (failedFiles.size()>0)
		{
			//At least one library couldn't be installed. Tell the user about this.
			UIUtilities.getDisplay().asyncExec(new Runnable()
			{

				public void run() 
				{
					Dialog d = new FacetErrorDialog(UIUtilities.getShell(),failedFiles);
					d.open();
				}
			});
		}
		
		// config must be an IDataModel; any other object fails this cast with a
		// ClassCastException.
		IDataModel dm = (IDataModel)config;
		try 
		{
			IDataModelOperation op = (IDataModelOperation)dm.getProperty(IFacetDataModelProperties.NOTIFICATION_OPERATION);
			op.execute(progressMonitor, null);
		}
		catch (ExecutionException e) 
		{
			Logger.getLogger().logError(e);
		}

	}

}
