// Stand-in for Eclipse WTP: an install, uninstall or version-change action declared for a facet version.
package org.eclipse.wst.common.project.facet.core;

import org.eclipse.core.runtime.CoreException;

public interface IActionDefinition {
    /** A new config object from the action's config factory, or null when it declares none. */
    Object createConfigObject() throws CoreException;
}
