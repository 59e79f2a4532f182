// Stand-in for Eclipse WTP: a project facet declared in the facets extension point.
package org.eclipse.wst.common.project.facet.core;

public interface IProjectFacet {
    String getId();

    String getLabel();

    /** Whether the facet declares this version. */
    boolean hasVersion(String version);

    /** The declared version with this version string, or null when the facet has none. */
    IProjectFacetVersion getVersion(String version);
}
