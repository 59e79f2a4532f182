// Stand-in for Eclipse WTP: one version of a project facet and the actions declared for it.
package org.eclipse.wst.common.project.facet.core;

import java.util.Set;

import org.eclipse.core.runtime.CoreException;

public interface IProjectFacetVersion {
    IProjectFacet getProjectFacet();

    String getVersionString();

    /** Whether an action of this type is declared for this version. */
    boolean supports(IFacetedProject.Action.Type type);

    /** Whether an action of this type is declared for this version; base is the project's facets. */
    boolean supports(Set<? extends IProjectFacetVersion> base, IFacetedProject.Action.Type type);

    /** The declared action of this type; a CoreException when there is none. */
    IActionDefinition getActionDefinition(Set<? extends IProjectFacetVersion> base, IFacetedProject.Action.Type type)
            throws CoreException;

    /**
     * A new config object from the action's config factory, for the named project; null when the action is not
     * declared or has no config factory.
     */
    Object createActionConfig(IFacetedProject.Action.Type type, String projectName) throws CoreException;
}
