// Stand-in for Eclipse WTP: entry point to the declared facets and to a project's facets.
package org.eclipse.wst.common.project.facet.core;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.standin.internal.facets.FacetRegistry;
import org.eclipse.wst.standin.internal.facets.FacetedProject;

public final class ProjectFacetsManager {
    private ProjectFacetsManager() {
    }

    /**
     * The project's facets, or null when the project is not accessible, or neither has recorded facets nor is a web
     * project (WebContent/WEB-INF/web.xml).
     */
    public static IFacetedProject create(IProject project) throws CoreException {
        return FacetedProject.open(project);
    }

    /** The declared facet; an IllegalArgumentException when no plug-in declares it. */
    public static IProjectFacet getProjectFacet(String id) {
        IProjectFacet facet = FacetRegistry.get().getFacet(id);
        if (facet == null) {
            throw new IllegalArgumentException("Project facet " + id + " is not declared");
        }
        return facet;
    }
}
