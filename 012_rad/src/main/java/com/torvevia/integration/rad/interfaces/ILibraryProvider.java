package com.torvevia.integration.rad.interfaces;

import com.torvevia.integration.report.LibraryConfigurationException;
import com.torvevia.integration.report.ResourceFileInfo;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Shell;

/**
 * Interface that should be implemented by those plugins which want to provide the crystal libraries.
 */
public interface ILibraryProvider {

    /**
     * Namespace for extension point.
     */
    public static final String EXTENSION_POINT_NS = "com.torvevia.integration.rad";

    /**
     * Id of Extension point.
     */
    public static final String EXTENSION_POINT_NAME = "libraries";

    /**
     * Extension point tag.
     */
    public static final String EXTENSION_POINT_TAG = "library";

    /**
     * Extension point attribute.
     */
    public static final String EXTENSION_POINT_ATTR = "provider-class";

    /**
     * Determine if the target project contains the library provided
     * by this plugin.
     * @param targetProject The project being tested.
     * @return <code>true</code> if the project contain the library, false otherwise.
     */
    public boolean isProjectContainFeature(IProject targetProject);

    /**
     * Obtain the id of the library.  This id is unique amongst all ILibraryProviders
     * and works as a namespace id.
     * @return The library id.
     */
    public String getLibraryId();

    /**
     * Obtain the name of the library this provider provides.
     * @param targetProject The project to check.
     * @return The name of library.
     */
    public String getLibraryName(IProject targetProject);

    /**
     * Obtain the version of the library for the given project.
     * @param targetProject The project to check.
     * @return The version of library.
     */
    public String getVersion(IProject targetProject);

    /**
     * Get the list of files that use to display in preference page
     * @param libraryLocation The library location.
     * @return The list of library files
     */
    public String[] getLibraryFiles(String libraryLocation);

    /**
     * Get the list of external files that use to display in preference page
     * @param libraryLocation The library location.
     * @return The list of external library files
     */
    public String[] getExternalLibraryFiles(String libraryLocation);

    /**
     * Get the locations of resource files (such as .properties files, jars containing plugin.xml files...)
     * @return A list of locations of resource files.
     */
    public ResourceFileInfo[] getLibraryResourceFiles(String libraryLocation);


    /**
     * Update the library of target project with the library version specified by the ILibraryProvider
     * @param targetProject The project to check.
     * @param shell  Shell object that need to pass out of this method to display modal dialog
     */
    public void updateLibrary(IProject targetProject, Shell shell);

    /**
     * Obtain the version to be used for a new project.
     * @return The preferred version.
     */
    public String getPreferredVersion(IProject project);

    /**
     * Obtain the default version specified (either Fixed or determined in a different manner)
     * @return The default version as a fixed or minimum supported version.
     */
    public String getSpecifiedDefaultVersion() throws LibraryConfigurationException;
}
