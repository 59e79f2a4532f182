// Stand-in for Eclipse WTP: a facet version with the actions declared for it.
package org.eclipse.wst.standin.internal.facets;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.common.project.facet.core.IActionDefinition;
import org.eclipse.wst.common.project.facet.core.IFacetedProject.Action.Type;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.standin.internal.StandinLog;

public final class ProjectFacetVersion implements IProjectFacetVersion {
    private final ProjectFacet facet;
    private final String version;
    private final Map<Type, ActionDefinition> actions = new EnumMap<>(Type.class);

    ProjectFacetVersion(ProjectFacet facet, String version) {
        this.facet = facet;
        this.version = version;
    }

    @Override
    public IProjectFacet getProjectFacet() {
        return facet;
    }

    @Override
    public String getVersionString() {
        return version;
    }

    void declareAction(ActionDefinition action) {
        if (actions.putIfAbsent(action.getType(), action) != null) {
            StandinLog.log(IStatus.WARNING, "Facet " + this + " declares more than one " + action.getType()
                    + " action; the first one is used", null);
        }
    }

    /** The declared action of this type, or null. */
    public ActionDefinition action(Type type) {
        return actions.get(type);
    }

    @Override
    public boolean supports(Type type) {
        return actions.containsKey(type);
    }

    @Override
    public boolean supports(Set<? extends IProjectFacetVersion> base, Type type) {
        // No constraints between facets are modelled: an action is supported when it is declared.
        return supports(type);
    }

    @Override
    public IActionDefinition getActionDefinition(Set<? extends IProjectFacetVersion> base, Type type)
            throws CoreException {
        ActionDefinition def = actions.get(type);
        if (def == null) {
            throw new CoreException(StandinLog.status(IStatus.ERROR,
                    "Facet " + this + " has no " + type + " action", null));
        }
        return def;
    }

    @Override
    public Object createActionConfig(Type type, String projectName) throws CoreException {
        ActionDefinition def = actions.get(type);
        if (def == null) {
            return null;
        }
        Object config = def.createConfigObject();
        FacetedProject.prepareConfig(config, projectName, this);
        return config;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ProjectFacetVersion)) {
            return false;
        }
        ProjectFacetVersion other = (ProjectFacetVersion) o;
        return other.facet.getId().equals(facet.getId()) && other.version.equals(version);
    }

    @Override
    public int hashCode() {
        return facet.getId().hashCode() * 31 + version.hashCode();
    }

    @Override
    public String toString() {
        return facet.getId() + " " + version;
    }
}
