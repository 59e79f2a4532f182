// Stand-in for Eclipse WTP: a file of a web component, backed by a workspace file.
package org.eclipse.wst.common.componentcore.resources;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IVirtualFile {
    IFile getUnderlyingFile();

    boolean exists();

    void delete(int updateFlags, IProgressMonitor monitor) throws CoreException;
}
