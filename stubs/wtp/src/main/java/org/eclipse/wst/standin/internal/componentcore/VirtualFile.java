// Stand-in for Eclipse WTP: a web component file over a workspace file.
package org.eclipse.wst.standin.internal.componentcore;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.componentcore.resources.IVirtualFile;

public final class VirtualFile implements IVirtualFile {
    private final IFile file;

    public VirtualFile(IFile file) {
        this.file = file;
    }

    @Override
    public IFile getUnderlyingFile() {
        return file;
    }

    @Override
    public boolean exists() {
        return file.exists();
    }

    @Override
    public void delete(int updateFlags, IProgressMonitor monitor) throws CoreException {
        file.delete(updateFlags, monitor);
    }

    @Override
    public String toString() {
        return file.getFullPath().toString();
    }
}
