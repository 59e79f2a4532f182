/*
 * Supplies the workspace folder tree for the browse dialog and filters what it lists. The first
 * getElements call returns only the root directory, and later calls return the filtered children
 * of the given input. Children are read from workspace members rather than from disk, then passed
 * through accept, which also implements FileFilter. A path appears only if the workspace maps it
 * to an accessible resource; the mode then keeps either directories alone or directories plus .rpt
 * files.
 */
package com.torvevia.integration.rad.crviewer.internal;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class BrowseTreeContentProvider implements ITreeContentProvider, FileFilter {

    // mode for the selection dialog to treat report (*.rpt) files
    // only allow directory selection
    public final static boolean DIRECTORIES_ONLY = true;

    // this gives a dialog that displays directories, as well as *.rpt files
    public final static boolean DIRECTORIES_AND_RPT = false;

    private File m_rootDirectory;
    private boolean m_selectionMode;
    /**
     * One-shot flag: set true in the constructor and cleared by the first getElements call, so
     * only that first call returns the root.
     */
    private boolean m_isAtRootLevel;

    public BrowseTreeContentProvider(File rootDirectory, boolean selectionMode) {
        m_rootDirectory = rootDirectory;
        m_selectionMode = selectionMode;
        m_isAtRootLevel = true;
    }

    /*
		 * (non-Javadoc)
		 * 
		 * @see java.io.FileFilter#accept(java.io.File)
		 */
    public boolean accept(File pathname) {
        // don't display resources that are not accessible in the workspace
        Object testObject = null;
        // Folders are looked up as containers and files as files, because the workspace resolves
        // each kind separately.
        if (pathname.isDirectory()) {
            testObject = ResourcesPlugin.getWorkspace().getRoot().getContainerForLocation(
                    new Path(pathname.getAbsolutePath()));
        } else {
            testObject = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(
                    new Path(pathname.getAbsolutePath()));
        }

        // A null lookup means the path lies outside the workspace; resources in closed projects
        // are not accessible. Both cases are hidden.
        if (testObject == null
                || !((IResource) testObject).isAccessible()) {
            return false;
        }

        // In file mode && binds tighter than ||, so every directory passes, and a file passes only
        // if its name ends in .rpt: a.rpt is kept, a.RPT and a.txt are dropped.
        if (m_selectionMode) {
            // selection mode
            return pathname.isDirectory();
        } else {
            // file mode
            return pathname.isDirectory()
                    || pathname.isFile()
                    && pathname.getName().endsWith(Constants.RPTEXT);

        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
     */
    public Object[] getChildren(Object parentElement) {
        if (parentElement == null) {
            return new Object[] {};
        }

        try {
            File[] files = null;
            if (parentElement instanceof File) {
                File parent = (File) parentElement;
                if (parent.isDirectory()) {
                    String absolutePath = parent.getAbsolutePath();

                    IContainer resource = ResourcesPlugin.getWorkspace().getRoot().getContainerForLocation(
                            new Path(absolutePath));
                    // Workspace members, not phantoms. A closed or missing container throws
                    // CoreException, which is logged below, and the parent then shows no children.
                    IResource[] resources = resource.members(false);

                    List fileList = new ArrayList(resources.length);
                    for (int i = 0; i < resources.length; i++) {
                        // Members with no local file-system location are skipped, since a File
                        // cannot be built for them.
                        if (resources[i].getLocation() != null) {
                            File childFile = new File(
                                    resources[i].getLocation().makeAbsolute().toOSString());
                            if (accept(childFile)) {
                                fileList.add(childFile);
                            }
                        }
                    }

                    File[] useThisArray = new File[fileList.size()];
                    files = (File[]) fileList.toArray(useThisArray);
                    return files;
                }
            }
        } catch (CoreException ex) {
            ResourcesPlugin.getPlugin().getLog().log(ex.getStatus());
        }
        // Non-File elements and plain files end up here, so report files are leaves.
        return new Object[] {};

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.jface.viewers.IStructuredContentProvider#getElements(
     * java.lang .Object)
     */
    public Object[] getElements(Object inputElement) {
        if (m_isAtRootLevel) {
            m_isAtRootLevel = false;
            return new Object[] { m_rootDirectory };
        } else {
            return getChildren(inputElement);
        }
    }

    public boolean hasChildren(Object element) {
        // Lists and filters the folder on each call, so a folder whose entries are all filtered
        // out shows no expand control.
        return getChildren(element).length > 0;
    }

    public Object getParent(Object element) {
        // The parent is the disk parent, which may lie above the workspace root.
        return ((File) element).getParentFile();
    }

    public void dispose() {
        // do nothing
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        // do nothing
    }

}
