// Stand-in for Eclipse WTP: a folder of a web component, backed by a workspace folder.
package org.eclipse.wst.common.componentcore.resources;

import org.eclipse.core.resources.IContainer;

public interface IVirtualFolder {
    /** The folder at the path (e.g. "WEB-INF/lib") below this one; it need not exist. */
    IVirtualFolder getFolder(String path);

    /** The file at the path below this one; it need not exist. */
    IVirtualFile getFile(String path);

    IContainer getUnderlyingFolder();

    boolean exists();
}
