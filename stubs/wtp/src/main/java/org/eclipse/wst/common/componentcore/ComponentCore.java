// Stand-in for Eclipse WTP: the web component of a project (its WebContent folder).
package org.eclipse.wst.common.componentcore;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.standin.internal.componentcore.VirtualComponent;

public final class ComponentCore {
    private ComponentCore() {
    }

    /** The project's web component, rooted at WebContent; null for a null project. */
    public static IVirtualComponent createComponent(IProject project) {
        return project == null ? null : new VirtualComponent(project);
    }
}
