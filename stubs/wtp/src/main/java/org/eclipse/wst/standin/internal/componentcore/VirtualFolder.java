// Stand-in for Eclipse WTP: a web component folder over a workspace container.
package org.eclipse.wst.standin.internal.componentcore;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.common.componentcore.resources.IVirtualFile;
import org.eclipse.wst.common.componentcore.resources.IVirtualFolder;

public final class VirtualFolder implements IVirtualFolder {
    private final IContainer container;

    public VirtualFolder(IContainer container) {
        this.container = container;
    }

    @Override
    public IVirtualFolder getFolder(String path) {
        // Maps the path directly under the wrapped container, while Eclipse WTP resolves virtual
        // paths through the component's resource mappings.
        Path p = new Path(path);
        return p.isEmpty() ? this : new VirtualFolder(container.getFolder(p.makeRelative()));
    }

    @Override
    public IVirtualFile getFile(String path) {
        return new VirtualFile(container.getFile(new Path(path).makeRelative()));
    }

    @Override
    public IContainer getUnderlyingFolder() {
        return container;
    }

    @Override
    public boolean exists() {
        return container.exists();
    }

    @Override
    public String toString() {
        return container.getFullPath().toString();
    }
}
