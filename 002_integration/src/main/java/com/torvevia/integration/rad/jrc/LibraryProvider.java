package com.torvevia.integration.rad.jrc;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.rad.jrc.internal.Constants;
import com.torvevia.integration.rad.jrc.internal.JRCPluginRADAdaptor;
import com.torvevia.integration.rad.shared.LibraryProviderBase;
import com.torvevia.integration.report.LibraryConfigurationException;
import com.torvevia.integration.report.ResourceFileInfo;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Shell;

/**
 * Class that provides all accesses to the JRC library. It is used by the taglib providers to
 * get names and version information, as well as to install the library.
 */
public class LibraryProvider extends LibraryProviderBase
{
    /**
     * This adaptor never has a project or monitor set on it here. It is passed to the base-class
     * lookups below.
     */
    private JRCPluginRADAdaptor m_adaptor = new JRCPluginRADAdaptor();

    /**
     * Gets the internal id for this library provider.
     * 
     * @return	The internal id for this library provider.
     */
    public String getLibraryId() {
        // This same string is used as the library key in the base-class calls below and in
        // VersionPrefPage. Changing one without the others breaks version and file lookups.
        return "com.torvevia.integration.jrc";
    }

    /**
     * The hard-coded lower-level version of the library to
     *  use if the version we're looking for isn't found.
     * 
     * @return	The hard-coded lower-level version of the library to
     *  use if the version we're looking for isn't found.
     */
    protected String getVersionToUseWhenVerNotFound()
    {
        // Matches the fallback in JRCPlugin.getSpecifiedDefaultVersion, so keep the two in step.
        return "11.0.0";
    }

    /**
     * Returns the long name for the library.
     * 
     * @param	An IProject.
     * @return	The long name for the library.
     */
    public String getLibraryName(IProject project)
    {
        return ResourceManager.getString("web.jrc.feature.name");
    }

    /**
     * Gets the version of the jrc library to install, as set in the plugin preferences.
     * 
     * @param	An IProject.
     * @return	The version of the library.
     */
    public String getPreferredVersion(IProject project) 
    {
        // The project argument is ignored, so every project gets the same preferred version.
        String prefVersion = JRCPlugin.getInstance().getVersion();
        return prefVersion;
    }

    /**
     * Gets the names of the external files of the library.
     * 
     * @param	The version of the library.
     * @return	The names of the external files of the library.
     */
    public String[] getExternalLibraryFiles(String version) {
        try {
            // A failure is logged and shown, then an empty array is returned, so callers see no
            // files rather than an exception.
            return super.getExternalLibraryFiles(m_adaptor, "com.torvevia.integration.jrc", version);
        } catch (Exception e) {
            Tracer.logAndDisplayError(JRCPlugin.getInstance(), JRCPluginRADAdaptor.getDialogParent(), 
                this.getClass().getName(), e);
            return new String[0];   // could not load files
        }    
    }

    /**
     * Gets the names of the files in this library.
     * 
     * @param	The version of the library.
     * @return	The names of the files in this library.
     */
    public String[] getLibraryFiles(String version) {
        try {
            // Same failure handling as getExternalLibraryFiles: an error dialog plus an empty
            // array.
            return super.getLibraryFiles(m_adaptor, "com.torvevia.integration.jrc", version);
        } catch (Exception e) {
            Tracer.logAndDisplayError(JRCPlugin.getInstance(), JRCPluginRADAdaptor.getDialogParent(), 
                this.getClass().getName(), e);
            return new String[0];   // could not load files
        }    
    }

    /**
     * Gets information about all resource files (non-jar files that should not be deleted, such as .tld files) 
     * 
     * @param	The version of the library.
     * @return	Information about all resource files.
     */
    public ResourceFileInfo[] getLibraryResourceFiles(String version)
    {
        try {
            // Resource files such as .tld files get the same failure handling: an error dialog
            // plus an empty array.
            return super.getLibraryResourceFiles(m_adaptor, "com.torvevia.integration.jrc", version);
        } catch (Exception e) {
            Tracer.logAndDisplayError(JRCPlugin.getInstance(), JRCPluginRADAdaptor.getDialogParent(), 
                this.getClass().getName(), e);
            return new ResourceFileInfo[0];   // could not load files
        }    
    }

    /**
     * Gets the actual version of the library, from
     *  the project's property store.
     * 
     * @param	An IProject.
     * @return	The actual version of the library.
     */
    public String getVersion(IProject project) {
        try {
            // Any failure, including a missing property, yields the fallback version instead of an
            // exception.
            return super.getVersion(Constants.WEB_FEATURE_QN, project);
        } catch (Exception e) {
            return getVersionToUseWhenVerNotFound();
        }    
    }

    /** 
     * Returns whether the given project contains the JRC feature.
     * 
     * @param project
     * @return whether the given project contains the JRC feature; false on error
     */
    public boolean isProjectContainFeature(IProject project) {
        try {
            // Any exception is reported to the caller as "feature not present".
            return super.isProjectContainFeature(m_adaptor, project, Constants.WEB_FEATURE_QN
                ,"com.torvevia.integration.rad.jrc_11_0_0");     
        } catch (Exception e) {
            return false;
        }    
    }
    
    /**
     * Updates library to current level.
     * 
     * @param 	An IProject.
     * @param   A parent shell.
     */
    public void updateLibrary(IProject project, Shell parent) 
    {
        // The operation gets the project only. It has no shell or wizard info.
        CrystalJRCTaglibInstallOperation op = new CrystalJRCTaglibInstallOperation();
        op.setWebProject(project);
        try 
        {
            super.updateLibrary(m_adaptor, project, parent, op);
        } 
        catch (Exception e) 
        {
            Tracer.logAndDisplayError(JRCPlugin.getInstance(), JRCPluginRADAdaptor.getDialogParent(), 
                this.getClass().getName(), e);
        }
    }

    /**
     * Gets the default version of the library, as specified in
     * the library configuration.
     *
     * @return String    	The version of the JRC 
     *  library that the plugin should install, by default.
     */
    public String getSpecifiedDefaultVersion()
            throws LibraryConfigurationException
    {
        // Unlike the other lookups here, this one lets the configuration exception reach the
        // caller. JRCPlugin.getSpecifiedDefaultVersion catches it.
        return super.getSpecifiedDefaultVersion(getLibraryId(), m_adaptor);
    }
}
