// Stand-in for Eclipse WTP: the notification operation of a facet config; brings the workspace up to date with the
// files a delegate wrote.
package org.eclipse.wst.standin.internal.datamodel;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.componentcore.datamodel.properties.IFacetDataModelProperties;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.frameworks.datamodel.IDataModelOperation;

public final class FacetNotificationOperation implements IDataModelOperation {
    private final IDataModel model;

    public FacetNotificationOperation(IDataModel model) {
        this.model = model;
    }

    /** Refreshes the config's project (FACET_PROJECT_NAME) so the workspace sees what the delegate changed. */
    @Override
    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        Object name = model.getProperty(IFacetDataModelProperties.FACET_PROJECT_NAME);
        if (!(name instanceof String) || ((String) name).isEmpty()) {
            return Status.OK_STATUS;
        }
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject((String) name);
        if (!project.isAccessible()) {
            return Status.OK_STATUS;
        }
        try {
            project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
        } catch (CoreException e) {
            throw new ExecutionException("Cannot refresh project " + name, e);
        }
        return Status.OK_STATUS;
    }
}
