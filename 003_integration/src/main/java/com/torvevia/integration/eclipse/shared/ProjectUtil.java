package com.torvevia.integration.eclipse.shared;

import java.io.IOException;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;

/**
 * Static helpers for creating projects and folders in the workspace and adding natures to
 * projects.
 */
public final class ProjectUtil
{
    private ProjectUtil() {}

    /**
     * Creates the folder and any missing parent folders. An existing folder is left unchanged.
     *
     * @param folder
     *            Folder to create in the workspace
     * @throws CoreException
     * @throws IOException
     *             if the project holding the folder does not exist
     */
    public static void createFolder(IFolder folder) throws CoreException, IOException
    {
        EclipseFileSystemUtils.ensureFolderExists(folder, false, null);
    }

    /**
     * Creates the project at the given location.
     *
     * @param project
     *            Handle of the project to create
     * @param locationPath
     *            Location of the project; the workspace location puts the project at its default
     *            place in the workspace
     * @param monitor
     *            Progress monitor, may be null
     * @throws CoreException
     */
    public static void createProject(IProject project, IPath locationPath,
            IProgressMonitor monitor) throws CoreException
    {
        IProjectDescription description = project.getWorkspace().newProjectDescription(
                project.getName());

        // For the workspace location itself no location is set, which means the default place
        if (!Platform.getLocation().equals(locationPath))
        {
            description.setLocation(locationPath);
        }

        project.create(description, monitor);
    }

    /**
     * Adds a nature to the project's natures.
     *
     * @param project
     *            Open project to add the nature to
     * @param natureId
     *            Id of the nature to add
     * @param monitor
     *            Progress monitor, may be null
     * @throws CoreException
     */
    public static void addNatureToProject(IProject project, String natureId,
            IProgressMonitor monitor) throws CoreException
    {
        IProjectDescription description = project.getDescription();
        String[] natures = description.getNatureIds();
        String[] newNatures = new String[natures.length + 1];

        System.arraycopy(natures, 0, newNatures, 0, natures.length);
        newNatures[natures.length] = natureId;
        description.setNatureIds(newNatures);
        project.setDescription(description, monitor);
    }
}
