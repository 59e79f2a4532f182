package com.torvevia.integration.rad.crviewer;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.rad.crviewer.internal.Constants;
import com.torvevia.integration.rad.crviewer.internal.CrystalTaglibInstallOperation;
import com.torvevia.integration.rad.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.torvevia.integration.rad.shared.LibraryProviderBase;
import com.torvevia.integration.report.LibraryConfigurationException;
import com.torvevia.integration.report.ResourceFileInfo;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Shell;

/** 
 * The WebSphere BOE Viewer library provider.
 */
public class LibraryProvider extends LibraryProviderBase
{

    //+ CONSTANTS
    /**
     * The identifier of this library, as specified in the library.xml file.
     */
    private static final String LIBRARY_ID = "com.torvevia.integration.jsp.report.viewer";
    //- CONSTANTS

    //+ INSTANCE FIELDS

    /** 
     * IDE adaptor.
     */
    private WebSphereViewerLibraryIDEAdaptor m_adaptor = new WebSphereViewerLibraryIDEAdaptor();

    //- INSTANCE FIELDS

    //+ INSTANCE METHODS   
    /**
     * Returns the id of this library.
     * @return the id of this library.
     */
    public String getLibraryId()
    {
        // Same identifier that getSpecifiedDefaultVersion passes to the base class, and the one
        // PreferencesCoverPage reads versions for.
        return LIBRARY_ID;

    }

    /**
     * Fallback version that getVersion returns whenever the project's feature version cannot be
     * read.
     */
    protected String getVersionToUseWhenVerNotFound()
    {
        return "11.0.0";
    }

    /**
     * @see LibraryProviderBase#getLibraryName(IProject)
     */
    public String getLibraryName(IProject proj)
    {
        return ResourceManager.getString("web.feature.name");
    }

    /**
     * @see LibraryProviderBase#getPreferredVersion(IProject)
     */
    public String getPreferredVersion(IProject proj)
    {
        return CrystalReportViewerPlugin.getInstance().getVersion();
    }

    /**
     * @see LibraryProviderBase#getExternalLibraryFiles(String)     
     */
    public String[] getExternalLibraryFiles(String version)
    {
        try
        {
            // Any failure is logged and shown in a dialog, then an empty array is returned, so
            // callers see no files rather than an exception.
            return super.getExternalLibraryFiles(m_adaptor, LIBRARY_ID, version);
        }
        catch (Exception e)
        {
            Tracer.logAndDisplayError(CrystalReportViewerPlugin.getInstance(), WebSphereViewerLibraryIDEAdaptor
                    .getDialogParent(), this.getClass().getName(), e);
            return new String[0];
        }
    }
    /**
     * @see LibraryProviderBase#getLibraryFiles(String)     
     */
    public String[] getLibraryFiles(String version)
    {
        try
        {
            return super.getLibraryFiles(m_adaptor, LIBRARY_ID, version);
        }
        catch (Exception e)
        {
            Tracer.logAndDisplayError(CrystalReportViewerPlugin.getInstance(), WebSphereViewerLibraryIDEAdaptor
                    .getDialogParent(), this.getClass().getName(), e);
            return new String[0];
        }
    }

    /** 
     * @see LibraryProviderBase#getLibraryResourceFiles(String)     
     */
    public ResourceFileInfo[] getLibraryResourceFiles(String version)
    {
        try
        {
            // Same error handling as the file lists: an empty array comes back on failure, so
            // getCSSFolder then returns null.
            return super.getLibraryResourceFiles(m_adaptor, LIBRARY_ID, version);

        }
        catch (Exception e)
        {
            Tracer.logAndDisplayError(CrystalReportViewerPlugin.getInstance(), WebSphereViewerLibraryIDEAdaptor
                    .getDialogParent(), this.getClass().getName(), e);
            return new ResourceFileInfo[0];
        }
    }

    /**
     * Gets the library version, searching for the specific feature referenced by QN.
     * @param project the project to check for the version number.
     * @return the version of the feature, if found, else the result of getVersionToUseWhenVerNotFound().
     */
    public String getVersion(IProject project)
    {
        try
        {
            return super.getVersion(Constants.WEB_FEATURE_QN, project);
        }
        catch (Exception e)
        {
            // Every exception, including a missing feature, falls back to the default, so this
            // method never throws.
            return getVersionToUseWhenVerNotFound();
        }
    }

    /**
     *  Returns true if the project contains the Viewer web feature.
     *
     */
    public boolean isProjectContainFeature(IProject project)
    {
        try
        {
            return super.isProjectContainFeature(m_adaptor, project, Constants.WEB_FEATURE_QN,
                    "com.torvevia.integration.rad.crviewer_11_0_0");
        }
        catch (Exception e)
        {
            // Any failure during the lookup is treated as the feature being absent.
            return false;
        }
    }

    /**
     * Installs the library into a project.
     * @param project the project to install the library into.
     * @param shell the shell to use when displaying error dialogs.      
     */
    public void updateLibrary(IProject project, Shell shell)
    {
        CrystalTaglibInstallOperation op = new CrystalTaglibInstallOperation();
        // The operation is bound to this project before the base class runs it.
        op.setWebProject(project);
        try
        {
            super.updateLibrary(m_adaptor, project, shell, op);
        }
        catch (Exception e)
        {
            Tracer.logAndDisplayError(CrystalReportViewerPlugin.getInstance(), shell, this.getClass().getName(), e);
        }
    }

    /**
     * @see LibraryProviderBase#getSpecifiedDefaultVersion(String,IIDEAdaptor)
     */
    public String getSpecifiedDefaultVersion() throws LibraryConfigurationException
    {
        return super.getSpecifiedDefaultVersion(getLibraryId(), m_adaptor);
    }

    /**
     * Overrides the default method from library provider base.
     * @param project the target web project
     * @return String the relative location to the dir that contains the css files.
     */
    public String getCSSFolder(IProject project)
    {
        // Returns the first resource destination ending in "/css" after trimming and dropping one
        // trailing slash, e.g. " web/crystal/css/ " gives "web/crystal/css"; null when none
        // matches.
        ResourceFileInfo[] resources = getLibraryResourceFiles(getVersion(project));
        for (int i = 0; i < resources.length; ++i)
        {
            String dest = resources[i].getDestPath().trim();
            // Only a single trailing slash is removed; "css//" keeps one and will not match.
            if (dest.endsWith("/"))
                dest = dest.substring(0, dest.length() - 1);
            if (dest.endsWith("/css"))
            {
                return dest;
            }
        }
        return null;
    }

    //- INSTANCE METHODS

};
