// Stand-in for Eclipse WTP: what a facet action's config-factory class provides (FacetInstallDataModelProvider does).
package org.eclipse.wst.standin.internal.facets;

import org.eclipse.core.runtime.CoreException;

public interface IConfigFactory {
    Object create() throws CoreException;
}
