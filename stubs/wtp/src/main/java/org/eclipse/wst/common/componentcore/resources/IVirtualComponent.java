// Stand-in for Eclipse WTP: a project's web component.
package org.eclipse.wst.common.componentcore.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IVirtualComponent {
    /** The folder deployed as the web application's root (WebContent). */
    IVirtualFolder getRootFolder();

    /** Creates the component's folders (WebContent, WEB-INF, WEB-INF/lib) that do not exist yet. */
    void create(int updateFlags, IProgressMonitor monitor) throws CoreException;
}
