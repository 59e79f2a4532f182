/*
 * Moves the project's facet libraries from the currently installed version to the requested one
 * and queues an error dialog on the UI thread for any entries that could not be changed. It then
 * runs the notification operation from the configuration, even if some changes failed, and logs an
 * ExecutionException instead of rethrowing it.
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
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * This class is instantiated and executed when the user changes the version of the
 * Enterprise Application facet.  
 * 
 */
public class EnterpriseVersionChangeDelegate implements IDelegate
{

	public void execute(IProject project, IProjectFacetVersion facetVersion,
			Object config, IProgressMonitor progressMonitor)
			throws CoreException 
	{
		//Get the version currently installed
		IFacetedProject fProject = ProjectFacetsManager.create(project);
		// The old version comes from the project's own facet state, not from the arguments, so the
		// facet must already be installed for this lookup to produce a version.
		IProjectFacetVersion facetVersionInstalled = fProject.getInstalledVersion(facetVersion.getProjectFacet());
		String oldVersion = facetVersionInstalled.getVersionString();
		
		//Now the new version we're converting to
		String newVersion = facetVersion.getVersionString();
		
		String facetID = facetVersion.getProjectFacet().getId();
		// Both version strings are passed so the library change can go from one version directly
		// to the other; failures come back as a set captured by the Runnable below.
		final Set failedFiles = FacetUtils.changeLibraryVersion(project,facetID,  oldVersion, newVersion, progressMonitor);
		// Failures are reported asynchronously, so the version change continues without waiting
		// for the dialog.
		if (failedFiles.size()>0)
		{
			//At least one library couldn't be changed. Tell the user about this.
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
