package com.torvevia.integration.rad.jsf.ce;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.rad.jsf.ce.internal.Constants;
import com.torvevia.integration.rad.jsf.ce.internal.CrystalTaglibInstallOperation;
import com.torvevia.integration.rad.jsf.ce.internal.WebSphereCEControlIDEAdaptor;
import com.torvevia.integration.rad.shared.LibraryProviderBase;
import com.torvevia.integration.report.LibraryConfigurationException;
import com.torvevia.integration.report.ResourceFileInfo;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * LibraryProvider subclass for the CE JSP Integration Kit.
 * To get a true understanding of different methods in this class, the best
 * thing to do is to read the comments in the abstract superclass.
 */
public class LibraryProvider extends LibraryProviderBase {
    /**
     * Passed to every superclass call that needs IDE access.
     */
    private WebSphereCEControlIDEAdaptor m_adaptor = new WebSphereCEControlIDEAdaptor();

    /**
     * simple constructor.
     */
    public LibraryProvider() {
        super();
    }

    /**
     * returns the library ID that is hooked into the RAD extension point
     * see the plugin.xml for the definition of this id.
     */
    public String getLibraryId() {
        return "com.torvevia.integration.jsf.enterprise"; //$NON-NLS-1$
    }

    /**
     * The version to use when we cannot even determine what tag library version
     * this used to be.
     */
    protected String getVersionToUseWhenVerNotFound() {
        // Used when the project's version cannot be read; the plugin's own fallback is "11.0.0".
        return "10.0.0"; //$NON-NLS-1$
    }

    /**
     * Returns the human readable name of this library, to be used and
     * displayed on the dialogs.
     */
    public String getLibraryName(IProject project) {
        return ResourceManager.getString("web.feature.ce.name"); //$NON-NLS-1$
    }

    /**
     * returns the version we should be, as read from the plugin preferences.
     * @param project - Web Project
     */
    public String getPreferredVersion(IProject project) {
        // The plugin preference, or the specified default when that is blank.
        return BusinessObjectsCEJSFPlugin.getInstance().getVersion();
    }

    /**
     * Returns the external library files needed to make the JSPs work
     * for the given version.
     */
    public String[] getExternalLibraryFiles(String version) {
        // On any failure the error is shown later on the UI thread and an empty array is returned,
        // so callers get no files rather than an exception.
        try {
            return super.getExternalLibraryFiles(m_adaptor, "com.torvevia.integration.jsf.enterprise", version); //$NON-NLS-1$
        } catch (Exception e) {
            final Exception ex = e;

            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    Tracer.logAndDisplayError(BusinessObjectsCEJSFPlugin.getInstance(),
                            WebSphereCEControlIDEAdaptor.getDialogParent(),
                            getClass().getName(), ex);
                }
            });
            return new String[0];
        }
    }

    /**
     * Returns the library files needed to make the JSPs work
     * for the given version.
     */
    public String[] getLibraryFiles(String version) {
        try {
            // Same error handling as getExternalLibraryFiles: an empty array after an asynchronous
            // error display.
            return super.getLibraryFiles(m_adaptor, "com.torvevia.integration.jsf.enterprise", version); //$NON-NLS-1$
        } catch (Exception e) {
            final Exception ex = e;

            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    Tracer.logAndDisplayError(BusinessObjectsCEJSFPlugin.getInstance(),
                            WebSphereCEControlIDEAdaptor.getDialogParent(),
                            getClass().getName(), ex);
                }
            });
            return new String[0];
        }
    }

    /**
     * Used to return the resource bundles contributed by this plugin.
     *
     * @param version plugin version.
     *
     * @return array of resource file infos.
     */
    public ResourceFileInfo[] getLibraryResourceFiles(String version) {
        try {
            // Failures give an empty array; the error is shown on the UI thread.
            return super.getLibraryResourceFiles(m_adaptor, "com.torvevia.integration.jsf.enterprise", version); //$NON-NLS-1$
        } catch (Exception e) {
            final Exception ex = e;

            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    Tracer.logAndDisplayError(BusinessObjectsCEJSFPlugin.getInstance(),
                            WebSphereCEControlIDEAdaptor.getDialogParent(),
                            getClass().getName(), ex);
                }
            });
            return new ResourceFileInfo[0];
        }
    }

    /**
     * Gets the version of the library for the project.
     *
     * @param project the project to query.
     *
     * @return getVersionToUseWhenVerNotFound() if the version can't be found,
     *         otherwise it returns the version from the project.
     */
    public String getVersion(IProject project) {
        try {
            // Any exception, not only a missing version, gives the fallback version.
            return super.getVersion(Constants.WEB_FEATURE_QN, project);
        } catch (Exception e) {
            return getVersionToUseWhenVerNotFound();
        }
    }

    /**
     * returns true if the project is using this library, false if it's not.
     */
    public boolean isProjectContainFeature(IProject project) {
        try {
            // Errors are only traced, and the project is then treated as not using this library.
            return super.isProjectContainFeature(m_adaptor, project, Constants.WEB_FEATURE_QN, "com.torvevia.integration.rad.jsf.ce.controls_10_0_0"); //$NON-NLS-1$
        } catch (Exception e) {
            Tracer.trace("com.torvevia.integration.rad.jsf.ce", e.getMessage(), getClass()); //$NON-NLS-1$
            return false;
        }
    }

    /**
     * Fires the operation that updates this provider.
     */
    public void updateLibrary(IProject project, Shell parent) {
        // The operation is bound to the project before the superclass runs it.
        CrystalTaglibInstallOperation op = new CrystalTaglibInstallOperation();

        op.setWebProject(project);

        try {
            // Failures are reported asynchronously and not rethrown, so the caller cannot tell the
            // update failed.
            super.updateLibrary(m_adaptor, project, parent, op);
        } catch (Exception e) {
            final Exception ex = e;

            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    Tracer.logAndDisplayError(BusinessObjectsCEJSFPlugin.getInstance(),
                            WebSphereCEControlIDEAdaptor.getDialogParent(),
                            getClass().getName(), ex);
                }
            });
        }
    }

    /**
     * Returns the default version specified for this library.
     */
    public String getSpecifiedDefaultVersion() throws LibraryConfigurationException {
        // The library id must match the one used for the extension point.
        // BusinessObjectsCEJSFPlugin catches the exception and falls back to "11.0.0".
        return super.getSpecifiedDefaultVersion(getLibraryId(), m_adaptor);
    }
}
