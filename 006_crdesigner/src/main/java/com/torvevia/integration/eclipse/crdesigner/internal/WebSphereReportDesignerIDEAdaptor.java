/*
 * Serves the report viewer's IDE adaptor interface with only one real operation.
 * getIntegrationHome resolves the plug-in bundle's root to a local directory, then normalises a
 * path three levels above it. All the other IIDEAdaptor methods except finished throw
 * UnsupportedOperationException, and finished does nothing. getDialogParent and getWorkbenchWindow
 * provide the active window's shell for error dialogs, or null when there is no workbench or
 * active window.
 */
package com.torvevia.integration.eclipse.crdesigner.internal;

import com.torvevia.integration.eclipse.crdesigner.CrystalReportsDesignerPlugin;
import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.report.viewer.CrFilePositionEnum;
import com.torvevia.integration.report.viewer.IIDEAdaptor;
import com.torvevia.integration.report.viewer.MethodInformation;
import com.torvevia.integration.report.viewer.TagInformation;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * IDE adaptor for the report designer. Only the integration home is
 * supported; the web application operations are not.
 */
public class WebSphereReportDesignerIDEAdaptor implements IIDEAdaptor {

    /**
     * @see IIDEAdaptor#getCurrentWebAppContextPath()
     */
    public String getCurrentWebAppContextPath() {
        // The exception is unchecked, so a caller that reaches this fails at run time instead of
        // at compile time.
        throw new UnsupportedOperationException();
    }

    /**
     * @see IIDEAdaptor#getIntegrationHome()
     */
    public String getIntegrationHome() {

        String integrationHome;
        try {
            // getEntry("/") asks the bundle for the URL of its root entry. A null result means the
            // root could not be found.
            URL pathToHome = CrystalReportsDesignerPlugin.getInstance().getBundle().getEntry("/"); //$NON-NLS-1$
            if (pathToHome == null) {
                // The missing-root case is reported to the user with localized text, and a new
                // Exception is created only to carry the message into the log. The method then
                // returns null, so callers must handle a null home.
                Tracer.logAndDisplayError(CrystalReportsDesignerPlugin.getInstance(), getDialogParent(), getClass().getName(), ResourceManager.getString("missing.integration.home.title"), ResourceManager.getString("missing.integration.home.message"), new Exception(ResourceManager.getString("missing.integration.home.message"))); //$NON-NLS-1$ //$NON-NLS-2$
                return null;
            }
            // Platform.resolve turns the bundle URL into a local file URL. Its path is then made
            // absolute through File. The IOException it can throw is caught below.
            integrationHome = new File(Platform.resolve(pathToHome).getPath()).getAbsolutePath();
            // The trailing separator makes the next concatenation produce a proper relative path.
            // "/x/plugins/p" becomes "/x/plugins/p/", so the next step yields
            // "/x/plugins/p/../../../…" and not "p../..".
            if (!integrationHome.endsWith(File.separator)) {
                integrationHome = integrationHome + File.separator;
            }
            // getCanonicalPath collapses the three ".." steps. For example, "/a/b/c/p/" plus the
            // relative part becomes "/a/…" after removing "p", "c" and "b".
            integrationHome = new File(integrationHome + "../../../businessobjects/").getCanonicalPath(); //$NON-NLS-1$
            // getCanonicalPath drops any trailing separator, so it is added back. The returned
            // path therefore ends with a separator.
            if (!integrationHome.endsWith(File.separator)) {
                integrationHome = integrationHome + File.separator;
            }
        } catch (IOException ioe) {
            // An I/O failure during resolution or canonicalisation returns null without any
            // dialog. The missing-entry case above does show one.
            return null;
        }
        return integrationHome;
    }

    /**
     * @see IIDEAdaptor#getWebInfDirectoryAbsolutePath()
     */
    public String getWebInfDirectoryAbsolutePath() {
        throw new UnsupportedOperationException();
    }

    /**
     * @see IIDEAdaptor#addContextParamToDeploymentDescriptor(String, String)
     */
    public void addContextParamToDeploymentDescriptor(final String paramName, final String paramValue) {
        throw new UnsupportedOperationException();
    }

    /**
     * @see IIDEAdaptor#addDirectoryToWebApp(String, String, boolean, String[])
     */
    public void addDirectoryToWebApp(final String pathToDirectory, final String directoryName, final boolean isRecursive, final String[] excludedFiles) {
        // Neither the arguments nor the excluded-files array are read before the throw.
        throw new UnsupportedOperationException();
    }

    /**
     * @see IIDEAdaptor#addFileToWebApp(String, String)
     */
    public void addFileToWebApp(final String pathToFile, final String pathToAddTo) {
        throw new UnsupportedOperationException();
    }

    /**
     * @see IIDEAdaptor#doExtraWebAppSetup()
     */
    public void doExtraWebAppSetup() {
        throw new UnsupportedOperationException();
    }

    /**
     * @see IIDEAdaptor#addLibraries(String[])
     */
    public void addLibraries(final String[] libraryLocations) {
        throw new UnsupportedOperationException();
    }

    /**
     * @see IIDEAdaptor#addServletToDeploymentDescriptor(String, String, String, Integer, String)
     */
    public void addServletToDeploymentDescriptor(final String servletName, final String description, final String servletClass, final Integer loadOnStartUp, final String urlPattern) {
        throw new UnsupportedOperationException();
    }

    /**
     * @see IIDEAdaptor#addImportToJavaFile(String)
     */
    public void addImportToJavaFile(final String importStatementToAdd) {
        throw new UnsupportedOperationException();
    }

    /**
     * @see IIDEAdaptor#addMethodToJavaFile(MethodInformation)
     */
    public void addMethodToJavaFile(final MethodInformation methodToAdd) {
        throw new UnsupportedOperationException();
    }

    /**
     * @see IIDEAdaptor#addTagLibraryDescriptor(String, String)
     */
    public void addTagLibraryDescriptor(final String pathToTLD, final String tldName) {
        throw new UnsupportedOperationException();
    }

    /**
     * @see IIDEAdaptor#addTagLibraryToDeploymentDescriptor(String, String)
     */
    public void addTagLibraryToDeploymentDescriptor(final String tagURI, final String tagLocation) {
        throw new UnsupportedOperationException();
    }

    /**
     * @see IIDEAdaptor#insertTagInActiveFile(CrFilePositionEnum, TagInformation)
     */
    public void insertTagInActiveFile(final CrFilePositionEnum position, final TagInformation tagToInsert) {
        // This unsupported insertion is like the earlier ones: nothing is changed before the
        // exception.
        throw new UnsupportedOperationException();
    }

    /**
     * @see IIDEAdaptor#finished()
     */
    public void finished() {
    }

    /**
     * @return the <code>Shell</code> of the active workbench window
     */
    public static Shell getDialogParent() {
        IWorkbenchWindow window = getWorkbenchWindow();
        // A null window gives a null shell rather than an exception.
        return window != null ? window.getShell() : null;
    }

    private static IWorkbenchWindow getWorkbenchWindow() {
        IWorkbenchWindow workbenchWindow = null;
        // The workbench is checked for null before it is used.
        IWorkbench workbench = PlatformUI.getWorkbench();
        if (workbench != null) {
            // getActiveWorkbenchWindow can return null, for example when no window is active or
            // the call is off the UI thread. That null is passed up to getDialogParent.
            workbenchWindow = workbench.getActiveWorkbenchWindow();
        }
        return workbenchWindow;
    }
}
