/*
 * Removes the facet's libraries from the project for the facet id and version being uninstalled,
 * and queues an error dialog on the UI thread when any come back as failures. It then runs the
 * notification operation from the configuration, even if some removals failed, and logs an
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
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * This class is instantiated and executed when a user removes the Enterprise Application
 * facet.  It removes the appropriate Enterprise Application libraries.
 * 
 */
public class EnterpriseFacetUninstallDelegate implements IDelegate
{	
	public void execute(IProject project, IProjectFacetVersion facetVersion,
			Object config, IProgressMonitor progressMonitor)
			throws CoreException 
	{
		String version = facetVersion.getVersionString();
		String facetID = facetVersion.getProjectFacet().getId();
		// The returned set holds the entries that could not be removed; it is final so the
		// anonymous Runnable below can read it.
		final Set failedFiles = FacetUtils.uninstallLibrary(project, facetID, version, progressMonitor);
		// The dialog is queued with asyncExec, so uninstalling does not wait for the user to
		// dismiss it.
		if (failedFiles.size()>0)
		{
			//At least one library couldn't be removed. Tell the user about this.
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
