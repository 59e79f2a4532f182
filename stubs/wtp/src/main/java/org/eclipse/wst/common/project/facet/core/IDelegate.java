// Stand-in for Eclipse WTP: the code a facet version's install, uninstall or version-change action runs.
package org.eclipse.wst.common.project.facet.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IDelegate {
    /** Runs the action on the project; config is the action's config object (may be null). */
    void execute(IProject project, IProjectFacetVersion fv, Object config, IProgressMonitor monitor) throws CoreException;
}
