package com.torvevia.integration.rad.web.jsf.crviewer.internal;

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

/**
 * A simple FileSystem content provider for the tree viewer.
 *
 */
public class BrowseTreeContentProvider implements ITreeContentProvider, FileFilter
{
	/* A boolean indicator indicating whether we are in Select mode. */
	public static final boolean DIRECTORIES_ONLY = true;

	/* A boolean indicator indicating whether we are in Open mode. */
	public static final boolean DIRECTORIES_AND_RPT = false;

	/* The root directory that can be browsed.  */
	private File m_rootDirectory;

	/* The selection mode */
	private boolean m_selectionMode;
	
	/* Do we need to return the root? (on the first getElements) */
	private boolean m_isAtRootLevel;
	
	/**
	 * Constructor for BrowseTreeContentProvider.
	 * @param rootDir the root directory that can be browsed.
	 * @param selectionMode true if you only want to select directories (not files).
	 */
	public BrowseTreeContentProvider(File rootDir, boolean selectionMode)
	{
		// The flag starts true so that the first getElements call returns the root itself.
		m_rootDirectory = rootDir;
		m_selectionMode = selectionMode;
		m_isAtRootLevel = true;
	}

	/**
	 * Returns whether the given <code>file</code> should be listed in the
	 * dialog or not.
	 * <p>
	 * A file is listed in the following cases:
	 * <ul>
	 * <li>the file should be an accessible workspace resource</li>
	 * <li>if directories only is true, then the file should be a directory</li>
	 * <li>if directories only is false, then the file should be a directory 
	 *     or be a file with a rpt extension.</li>
	 * </ul>
	 *
	 * @param file the file that is checked for acceptance
	 *
	 * @return true iff the given file should be listed in the dialog.
	 */
	public boolean accept(File file)
	{
		//TODO: optimize by implementing this natively
		Object container = null;
		//check to see if the folder or file exists
		if (file.isDirectory()){
			// Directories are looked up as workspace containers and other files as workspace
			// files. A location outside the workspace gives null and is rejected.
			container = ResourcesPlugin.getWorkspace().getRoot().getContainerForLocation(new Path(file.getAbsolutePath()));
			
		}else{
			container = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(new Path(file.getAbsolutePath()));
		}
		// Missing or inaccessible resources, such as those in closed projects, are hidden.
		boolean exists = container != null ? ((IResource)container).isAccessible() : false;		
		if (!exists){
			return false;
		}
		
		if (m_selectionMode == DIRECTORIES_ONLY)
		{
			return file.isDirectory();
		}
		else
		{
			// The extension match is case-sensitive, so "A.RPT" is not listed.
			return file.isDirectory() || (file.isFile() && file.getName().endsWith(Constants.RPTEXT));
		}
	}

	/**
	 * Method declared on ITreeContentProvider.
	 *
	 * @param element The object for which to get children
	 *
	 * @return an array of files below this FILE. 
	 */
	public Object[] getChildren(Object element)
	{
		//always childless
		if (element==null){
			return new Object[0];
		}
		try
		{
			File file = null;
			if (element instanceof File)
			{
				file = (File)element;
			}
			else
			{
				return new Object[0];
			}

			if (!file.isDirectory())
			{
				return new Object[0];
			}
		
			String absolutePath = file.getAbsolutePath();
			// Children come from the workspace rather than java.io listing, so only resources the
			// workspace knows about appear. Passing false to members leaves out phantoms.
			IContainer container = ResourcesPlugin.getWorkspace().getRoot().getContainerForLocation(new Path(absolutePath));
			IResource [] filesAndFolders = container.members(false);				
			
			List list = new ArrayList(filesAndFolders.length);
						
			for (int i=0; i < filesAndFolders.length; i++)
			{
				// Resources with no local location are skipped.
				if (filesAndFolders[i].getLocation()!=null){
					File childFile = new File(filesAndFolders[i].getLocation().makeAbsolute().toOSString());
					
					if (accept(childFile))
					{
						list.add(childFile);
					}
				}				
			}
			return list.toArray(new File[list.size()]);
		}
		catch (CoreException ex)
		{
			//TODO: the other methods need to log their errors too
			ResourcesPlugin.getPlugin().getLog().log(ex.getStatus());
		}
		// Reached after a CoreException, which yields no children.
		return new Object[0];
	}

	/**
	 * Method declared on ITreeContentProvider.
	 *
	 * @param element must be of class File, otherwise returns new Object[0]
	 *
	 * @return an array of files below this FILE. 
	 */
	public Object[] getElements(Object element)
	{
		// Only return something if this is the initial selection
		// otherwise we return a sibling of the item
		if (m_isAtRootLevel)
		{
			// One-shot flag: only the first call returns the root. Every later call returns the
			// element's children, so a reused provider never shows the root again.
			m_isAtRootLevel = false;
			return new Object[]{m_rootDirectory};
		}
		else
		{
			return getChildren(element);
		}
	}

	/**
	 * Method declared on ITreeContentProvider.
	 *
	 * @param element The object for which to check for children
	 *
	 * @return true if this object has any children.
	 */
	public boolean hasChildren(Object element)
	{
		// Lists and filters the whole directory on every call.
		return getChildren(element).length > 0;
	}

	/**
	 * Method declared on ITreeContentProvider.
	 *
	 * @param element must be of class File.
	 *
	 * @return the parent File.
	 */
	public Object getParent(Object element)
	{
		// The element must be a File. The parent is the file system parent, which is null for a
		// file system root.
		return ((File)element).getParentFile();
	}

	/**
	 * Method declared on ITreeContentProvider.
	 */
	public void dispose()
	{
		//	nothing to dispose
	}

	/**
	 * Method declared on ITreeContentProvider.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
		// nothing to swap out
	}
}
