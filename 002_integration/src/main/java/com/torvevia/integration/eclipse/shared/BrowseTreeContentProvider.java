/*
 * Shows a tree of file-system entries under one root directory, keeping only entries that the
 * workspace maps to accessible resources. getElements returns the root on its first call, and on
 * every later call it defers to getChildren. getChildren lists the workspace members of a
 * directory, turns their locations into File objects and keeps those that pass accept. accept
 * applies the mode flag: directories only, or directories plus files whose names end in ".rpt".
 * The root-level flag is shared state, so the first getElements call after construction is the
 * only one that yields the root itself.
 */
package com.torvevia.integration.eclipse.shared;

import java.io.File;
import java.io.FileFilter;
import java.util.Vector;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class BrowseTreeContentProvider implements ITreeContentProvider, FileFilter
{
    /**
     * Pass one of these two values as the constructor's mode: true keeps only directories, and
     * false also keeps ".rpt" files.
     */
    public static final boolean DIRECTORIES_ONLY = true;
    public static final boolean DIRECTORIES_AND_RPT = false;
    
    private File m_rootDirectory;
    private boolean m_selectionMode;
    
    /**
     * Only getElements sets this to false, and nothing in this class sets it back to true.
     */
    private boolean m_isAtRootLevel;
    
    /**
     * creates a new instance of BrowseTreeContentProvider whose single top-level element 
     * is the given root directory
     */
    public BrowseTreeContentProvider(File rootDirectory, boolean mode)
    {
        m_rootDirectory = rootDirectory;
        m_selectionMode = mode;
        
        m_isAtRootLevel = true;
    }
    
    /**
     * Looks up the path by absolute location as a workspace container or file; a path the
     * workspace does not map, or an inaccessible resource, is rejected in either mode.
     */
    public boolean accept(File pathname)
    {
        IResource resource = null;
        
        if (pathname.isDirectory())
        {
            resource = ResourcesPlugin.getWorkspace().getRoot().getContainerForLocation(new Path(pathname.getAbsolutePath()));
        }
        else
        {
            resource = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(pathname.getAbsolutePath()));
        }
        
        if ( (resource != null) && (resource.isAccessible()) )
        {
            if (m_selectionMode)
            {
                return pathname.isDirectory();
            }
            else
            {
                // For example, an accessible "x.rpt" file passes in DIRECTORIES_AND_RPT mode but
                // is rejected in DIRECTORIES_ONLY mode.
                return pathname.isDirectory() || (pathname.isFile() && pathname.getName().endsWith(".rpt"));
            }
        }
        
        return false;
    }
    
    /*
     * @see ITreeContentProvider#getChildren(Object)
     */
    public Object [] getChildren(Object element)
    {
        // An empty array for null makes hasChildren return false.
        if (element == null)
        {
            return new Object[] {};
        }
        
        try
        {
            IContainer container = null;
            
            if (element instanceof File)
            {
                File currentFile = (File) element;
                // Plain files are leaves.
                if (!currentFile.isDirectory())
                {
                    return new Object [] {};
                }

                String absPath = currentFile.getAbsolutePath();
                container = ResourcesPlugin.getWorkspace().getRoot().getContainerForLocation(new Path(absPath));
                
                // Passing false excludes phantom members; this call can throw CoreException, which
                // the catch below handles.
                IResource [] files = container.members(false);
                Vector children = new Vector(files.length);
                for (int i = 0; i < files.length; i++)
                {
                    // skip resources that have no local location
                    if (files[i].getLocation() != null)
                    {
                        // Converting to an OS path gives children the same File type as the root,
                        // so getText, getImage and getParent handle every node alike.
                        File child = new File(files[i].getLocation().makeAbsolute().toOSString());
                        if (accept(child))
                        {
                            children.add(child);
                        }
                    }
                }
                
                return children.toArray(new File [children.size()]);
            }
            else
            {
                return new Object [] {};
            }
        }
        catch (CoreException e)
        {
            // A container whose members cannot be read shows as a leaf rather than failing the
            // viewer.
            return new Object [] {};
        }
    }
    
    /*
	 * @see IContentProvider#getElements(Object)
	 */
    public Object [] getElements(Object input)
	{
        // the first request returns the root directory itself, later ones its children
        if (m_isAtRootLevel)
        {
            m_isAtRootLevel = false;
            
            return new Object[] { m_rootDirectory };
        }
        else
        {
            // After the root has been handed out, the viewer's input is treated as a directory to
            // list.
            return getChildren(input);
        }
	}

    /**
     * Runs the full listing and filtering each time, so every call queries the workspace.
     */
    public boolean hasChildren(Object element)
    {
        return getChildren(element).length > 0;
    }

    /*
     * @see ITreeContentProvider#getParent(Object)
     */
    public Object getParent(Object element)
    {
        // The parent comes from the file-system path, not from the workspace.
        return ((File)element).getParentFile();
    }

    /*
     * @see IContentProvider#dispose()
     */
    public void dispose()
    {
    }

    /*
     * @see IContentProvider#inputChanged(Viewer, Object, Object)
     */
    public void inputChanged(Viewer viewer, Object old_input, Object new_input)
    {
    }
}
