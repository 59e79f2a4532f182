// Stand-in for Eclipse WTP: a project with facets; changes run the facets' delegates and are recorded in the project.
package org.eclipse.wst.common.project.facet.core;

import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IFacetedProject {
    /** A snapshot of the facet versions the project has, one per facet. */
    Set<IProjectFacetVersion> getProjectFacets();

    /** The version of the facet the project has, or null. */
    IProjectFacetVersion getInstalledVersion(IProjectFacet facet);

    void installProjectFacet(IProjectFacetVersion fv, Object config, IProgressMonitor monitor) throws CoreException;

    void uninstallProjectFacet(IProjectFacetVersion fv, Object config, IProgressMonitor monitor) throws CoreException;

    /** Applies the actions: uninstalls first, then version changes, then installs. */
    void modify(Set<Action> actions, IProgressMonitor monitor) throws CoreException;

    /** One change of a project's facets. */
    final class Action {
        public enum Type {
            INSTALL, UNINSTALL, VERSION_CHANGE
        }

        private final Type type;
        private final IProjectFacetVersion fv;
        private final Object config;

        public Action(Type type, IProjectFacetVersion fv, Object config) {
            if (type == null || fv == null) {
                throw new IllegalArgumentException("An action needs a type and a facet version");
            }
            this.type = type;
            this.fv = fv;
            this.config = config;
        }

        public Type getType() {
            return type;
        }

        public IProjectFacetVersion getProjectFacetVersion() {
            return fv;
        }

        public Object getConfig() {
            return config;
        }

        @Override
        public String toString() {
            return type + " " + fv;
        }
    }
}
