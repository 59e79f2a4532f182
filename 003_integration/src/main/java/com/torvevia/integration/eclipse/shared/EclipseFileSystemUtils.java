package com.torvevia.integration.eclipse.shared;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.library.LibraryPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubMonitor;

/**
 * Static utility functions for working with the Eclipse filesystem. These are attempts at building
 * some Eclipse equivalents of common java.io.File and java.io.Filesystem operations.
 *
 */
public final class EclipseFileSystemUtils
{
    private EclipseFileSystemUtils() {}

    /**
     * Copy <code>sourceDirectory</code> to <code>targetContainer</code>.
     *
     * @param sourceDirectory
     *            Directory in the file system to copy
     * @param targetContainer
     *            Folder or project in the workspace to copy into/over
     * @param filters
     *            Optional filters on the folder/file names to copy. Names must match *one* of these
     *            filters to be copied. Pass <code>null</code> or empty array to copy everything
     * @param overwrite
     *            Whether to overwrite any files already in the workspace
     * @param force
     *            Force the copy to go through. Shouldn't be needed unless overwriting read-only
     *            files
     * @param monitor
     *            Progress monitor
     * @return List of the directories/files which failed to copy for <i>any</i> reason
     * @throws CoreException
     */
    public static List<File> copyDirectory(File sourceDirectory, IContainer targetContainer,
            String[] filters, boolean overwrite, boolean force,
            IProgressMonitor monitor) throws CoreException
    {
        // Compile the patterns we're going to use, if any
        Pattern[] patterns = null;
        // Null or empty filters leave patterns null, which copies every child. Filters are regular
        // expressions matched against the whole name, and an invalid one throws
        // PatternSyntaxException before any copying.
        if (filters != null && filters.length != 0)
        {
            patterns = new Pattern[ filters.length ];
            for (int i = 0; i < patterns.length; i++)
            {
                patterns[ i ] = Pattern.compile(filters[ i ]);
            }
        }

        // If the target is a folder, ensure that it exists
        if (targetContainer.getType() == IResource.FOLDER)
        {
            try
            {
                // Only folder targets are created; a project target must already exist. If
                // creation fails, only the source directory is reported as failed.
                ensureFolderExists((IFolder) targetContainer, force, null);
            }
            catch (IOException e)
            {
                // Presumably file system error. Return the original directory
                return Collections.singletonList(sourceDirectory);
            }
        }

        // Do the copy
        return copyDirectoryHelper(sourceDirectory, targetContainer, patterns, overwrite, force,
                monitor);
    }

    /**
     * Helper function for copyDirectory, which does the recursive copy.
     *
     * @param sourceDirectory
     *            Directory in the file system to copy
     * @param targetContainer
     *            Folder or project in the workspace to copy into/over
     * @param patterns
     *            Optional filters on the folder/file names to copy. Names must match *one* of these
     *            filters to be copied. null or empty array means copy everything
     * @param monitor
     *            Progress monitor
     * @param overwrite
     *            Whether to overwrite any files already in the workspace
     * @param force
     *            Force the copy to go through. Shouldn't be needed unless overwriting read-only
     *            files
     * @return List of the directories/files which failed to copy for <i>any</i> reason
     * @throws CoreException
     */
    private static List<File> copyDirectoryHelper(File sourceDirectory,
            IContainer targetContainer, final Pattern[] patterns, boolean overwrite, boolean force,
            IProgressMonitor monitor) throws CoreException
    {
        // A missing source is reported as one failed entry rather than thrown.
        if (!sourceDirectory.exists()) return Collections.singletonList(sourceDirectory);

        final List<File> failedFileList = new ArrayList<File>();

        final File[] children;
        if (patterns != null && patterns.length > 0)
        {
            // The filter also applies to subdirectories. A directory whose name matches no pattern
            // is not entered, and the same patterns apply at every depth.
            children = sourceDirectory.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name)
                {
                    // Check if it matches *any* of the patterns
                    for (int i = 0; i < patterns.length; i++)
                    {
                        Pattern p = patterns[ i ];
                        Matcher m = p.matcher(name);
                        if (m.matches()) { return true; }
                    }
                    return false;
                }

            });
        }
        else
        {
            children = sourceDirectory.listFiles();
        }

        // The directory could not be listed
        if (children == null) return Collections.singletonList(sourceDirectory);

        // Files are streamed to the target instead of being first put into memory
        // Total work: 2 per child
        // directories: 1 for creating, 1 for the recursive copy
        // files: 2 for committing to the target
        SubMonitor progress = SubMonitor.convert(monitor, 2 * children.length);
        // Each child is meant to consume 2 units; for example, 3 children give the monitor 6
        // units.
        for (File child : children)
        {
            // Children are addressed by simple name, so the target mirrors the source layout level
            // by level.
            IPath childPath = new Path(child.getName());
            // Ensure that any directories we copy along the way exist
            if (child.isDirectory())
            {
                IFolder targetChildFolder = targetContainer.getFolder(childPath);

                // Only create the folder if nothing exists at its path yet
                if (targetContainer.findMember(childPath) == null)
                {
                    try
                    {
                        ensureFolderExists(targetChildFolder, force, progress.newChild(1));
                    }
                    catch (IOException e)
                    {
                        failedFileList.add(child);
                        // A folder that cannot be created is recorded once, and its contents are
                        // not attempted.
                        continue;
                    }
                }
                else
                {
                    // report the progress
                    progress.worked(1);
                }

                // OK, recurse into the child
                failedFileList.addAll(copyDirectoryHelper(child, targetChildFolder, patterns,
                        overwrite, force, progress.newChild(1)));
                // Failures from deeper levels are merged, so the caller gets every failed entry
                // from the whole tree.
                continue;
            }

            if (child.isFile())
            {
                IFile targetFile = targetContainer.getFile(childPath);

                // An existing file without overwrite is logged at level 100 and recorded as failed
                // rather than thrown.
                if ((overwrite == false) && targetFile.exists())
                {
                    String msg = targetFile.toString() + " exists?" + targetFile.exists()
                            + " overwrite? " + overwrite;
                    LogManager.getInstance().message(LogManager.TRACE_LEVEL,
                            LibraryPlugin.PLUGIN_ID, msg);
                    failedFileList.add(child);
                    continue;
                }

                if ((overwrite == true) && targetFile.exists())
                {
                    // Read-only targets are recorded as failed even when force is set, because
                    // this check comes before any write.
                    if (targetFile.isReadOnly())
                    {
                        String msg = targetFile.toString() + " exists?" + targetFile.exists()
                                + " overwrite? " + overwrite + " can write? "
                                + !targetFile.isReadOnly();
                        LogManager.getInstance().message(LogManager.TRACE_LEVEL,
                                LibraryPlugin.PLUGIN_ID, msg);
                        failedFileList.add(child);
                        continue;
                    }
                }

                // Copy out the file
                try
                {
                    if (targetFile.exists())
                    {
                        // Keeps local history for the replaced contents.
                        targetFile.setContents(new FileInputStream(child), force, true, progress
                                .newChild(2));
                    }
                    else
                    {
                        targetFile.create(new FileInputStream(child), force, progress.newChild(2));
                    }
                }
                catch (IOException e)
                {
                    // Only IOException is recorded, for example when the source cannot be opened.
                    // A CoreException from the workspace propagates and stops the rest of the
                    // copy.
                    failedFileList.add(child);
                }

                continue;
            }

            // File wasn't directory or regular file?
            //  Skip it and update the progress
            progress.worked(2);
        }

        return failedFileList;
    }

    /**
     * Create the target folder. If no parent folders exist, also create those. Any write error will
     * throw a IOException.
     *
     * @param targetFolder
     *            Folder to create in the workspace.
     * @param force
     *            Force the create to go through. Shouldn't be needed unless overwriting read-only
     *            files
     * @param monitor
     *            Progress monitor
     * @throws CoreException
     * @throws IOException
     */
    public static void ensureFolderExists(IFolder targetFolder, boolean force,
            IProgressMonitor monitor) throws CoreException, IOException
    {
        // One unit for the parent folders, one for the target folder
        SubMonitor progress = SubMonitor.convert(monitor, 2);

        // Missing ancestor folders are created top-down before the target. A missing project
        // ancestor throws IOException because projects are not created here. An existing folder is
        // left unchanged.
        IContainer parent = targetFolder.getParent();
        if (!parent.exists())
        {
            // We can't create a project! Abort!
            if (parent.getType() != IContainer.FOLDER) { throw new IOException(); }

            // The recursion climbs until it reaches an existing container; each level splits its
            // one parent unit further.
            ensureFolderExists((IFolder) parent, force, progress.newChild(1));
        }

        if (!targetFolder.exists()) targetFolder.create(force, true, progress.newChild(1));
    }
}
