// Stand-in for Eclipse WTP: a project's web component rooted at its WebContent folder.
package org.eclipse.wst.standin.internal.componentcore;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualFolder;

public final class VirtualComponent implements IVirtualComponent {
    public static final String ROOT = "WebContent";
    private static final String[] FOLDERS = { ROOT, ROOT + "/WEB-INF", ROOT + "/WEB-INF/lib" };

    private final IProject project;

    public VirtualComponent(IProject project) {
        this.project = project;
    }

    @Override
    public IVirtualFolder getRootFolder() {
        // The root is always the project's WebContent folder, whereas WTP reads the web
        // component's root mapping from the project's component settings file.
        return new VirtualFolder(project.getFolder(ROOT));
    }

    @Override
    public void create(int updateFlags, IProgressMonitor monitor) throws CoreException {
        SubMonitor sub = SubMonitor.convert(monitor, FOLDERS.length);
        for (String path : FOLDERS) {
            IFolder folder = project.getFolder(path);
            folder.refreshLocal(IResource.DEPTH_ZERO, sub.split(0));
            if (!folder.exists()) {
                folder.create(updateFlags | IResource.FORCE, true, sub.split(1));
            } else {
                sub.worked(1);
            }
        }
    }

    @Override
    public String toString() {
        return "Web component of " + project.getName();
    }
}
