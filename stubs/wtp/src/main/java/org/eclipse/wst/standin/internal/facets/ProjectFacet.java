// Stand-in for Eclipse WTP: a facet read from the facets extension point (or met only in a project's record).
package org.eclipse.wst.standin.internal.facets;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public final class ProjectFacet implements IProjectFacet {
    private final String id;
    private final String label;
    private final boolean declared;
    private final Map<String, ProjectFacetVersion> versions = new LinkedHashMap<>();

    ProjectFacet(String id, String label, boolean declared) {
        this.id = id;
        this.label = label == null || label.isEmpty() ? id : label;
        this.declared = declared;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getLabel() {
        return label;
    }

    boolean isDeclared() {
        return declared;
    }

    @Override
    public boolean hasVersion(String version) {
        return version != null && versions.containsKey(version.trim());
    }

    @Override
    public IProjectFacetVersion getVersion(String version) {
        // A version the facet does not declare gives null in this stub, while WTP's getVersion
        // throws IllegalArgumentException.
        return version == null ? null : versions.get(version.trim());
    }

    ProjectFacetVersion declareVersion(String version) {
        return versions.computeIfAbsent(version.trim(), v -> new ProjectFacetVersion(this, v));
    }

    /** The declared version, or a version with no actions when the facet does not declare it. */
    ProjectFacetVersion versionOrUndeclared(String version) {
        ProjectFacetVersion v = versions.get(version.trim());
        return v != null ? v : new ProjectFacetVersion(this, version.trim());
    }

    List<ProjectFacetVersion> versions() {
        return new ArrayList<>(versions.values());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProjectFacet && ((ProjectFacet) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return label;
    }
}
