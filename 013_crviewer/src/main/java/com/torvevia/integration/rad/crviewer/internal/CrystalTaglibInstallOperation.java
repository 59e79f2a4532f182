package com.torvevia.integration.rad.crviewer.internal;

import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.rad.crviewer.CrystalReportViewerPlugin;
import com.torvevia.integration.rad.crviewer.LibraryProvider;
import com.torvevia.integration.rad.interfaces.ILibraryProvider;
import com.torvevia.integration.rad.shared.ITaglibInstallOperation;
import com.torvevia.integration.rad.shared.LibraryProviderBase;
import com.torvevia.integration.report.LibraryConfigurationException;
import com.torvevia.integration.report.viewer.JSPViewerController;
import com.ibm.etools.webtools.webproject.features.operation.AbstractWebProjectFeatureOperation;
import com.ibm.iwt.webproject.IWebProjectWizardInfo;
import com.ibm.iwt.webproject.WebProjectInfo;
import com.ibm.wtp.common.operation.WTPOperationDataModel;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** 
 * The viewer tag library installation operation.
 * <p>
 * This operation handles the installation of the BOE Viewer tag library in a 
 * RAD web project.
 * <p>
 * The actual work of preparing the web application for the library is done
 * by the viewer controller.
 * This class is responsible for implementing the Eclipse operation and error
 * reporting and for passing the IDE adaptor to the viewer controller.
 *  
 */
public class CrystalTaglibInstallOperation extends AbstractWebProjectFeatureOperation implements ITaglibInstallOperation
{

    // + INSTANCE FIELDS
    /**
     * Library IDE adaptor.
     */
    private WebSphereViewerLibraryIDEAdaptor m_adaptor = new WebSphereViewerLibraryIDEAdaptor();
    /**
     * Display object used in case a dialog has to be shown.
     */
    private Display m_display = null;
    // - INSTANCE FIELDS

    // + INSTANCE METHODS
    /**
     * Run this operation.
     * <p>
     * This method installs the BOE viewer tag library.
     * <p> 
     * It calls on the viewer controller to perform the actual work. If the adaptor
     * indicates that an error occurred during the installation it then posts an
     * asynchronous operation (DisplayInstallErrorDialogAction) to display an
     * error dialog.
     */
    protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException,
            InterruptedException
    {
        Tracer
                .trace("com.torvevia.integration.rad.crviewer", "Installing Crystal Viewer tag library",
                        this.getClass());

        // The adaptor needs the monitor and a started installation before the controller uses it;
        // installation errors are collected in the adaptor rather than thrown.
        m_adaptor.setProgressMonitor(monitor);
        m_adaptor.startLibraryInstallation();
        JSPViewerController controller = new JSPViewerController();
        ILibraryProvider libProvider = new LibraryProvider();
        // The version installed is always the plugin's own version.
        String preferredVersion = libProvider.getPreferredVersion(m_adaptor.getProject());
        try
        {

            controller.prepareWebAppForLibrary(m_adaptor, preferredVersion);
            // Runs only if preparation did not throw; a version already recorded on the project is
            // left as it is.
            LibraryProviderBase.setProjectVersionIfNotSet(m_adaptor.getProject(),
                    preferredVersion, Constants.WEB_FEATURE_QN);
        }
        catch (LibraryConfigurationException e)
        {
            // Configuration errors are shown at once; errors the adaptor recorded are reported by
            // the dialog posted below.
            Tracer.logAndDisplayError(CrystalReportViewerPlugin.getInstance(),
                    WebSphereViewerLibraryIDEAdaptor.getDialogParent(), this.getClass().getName(),
                    e);
        }
        // Checked even after a caught configuration error, so both reports can appear.
        if (m_adaptor.hasErrorOccurredInLibraryInstallation())
        {
            Tracer.trace("com.torvevia.integration.rad.crviewer", "Error installing Crystal Viewer tag library:"
                    + m_adaptor.getLibraryInstallationErrorDialogBody(), this.getClass());
            // Without a shell from setShell, the default display is used.
            if (m_display == null)
            {
                m_display = Display.getDefault();
            }
            // The dialog is posted with asyncExec so it opens on the UI thread; this method does
            // not wait for it.
            m_display.asyncExec(new DisplayInstallErrorDialogAction(m_adaptor));
        }
    }

    /**
     * Sets the shell used by this operation.
     * The display of the shell is used to show any error dialogs.
     */
    public void setShell(Shell shell)
    {
        // The shell must not be null; only its display is kept.
        m_display = shell.getDisplay();
    }

    /**
     * Sets the web project info.
     */
    public void setWebProjectInfo(IWebProjectWizardInfo wpinfo)
    {
        // Other IWebProjectWizardInfo implementations are ignored.
        if (wpinfo instanceof WebProjectInfo)
            m_adaptor.setWebProjectInfo((WebProjectInfo) wpinfo);
    }

    /**
     * Sets the web project.
     */
    public void setWebProjectDataModel(WTPOperationDataModel dataModel)
    {
        m_adaptor.setProject(dataModel.getTargetProject());
    }
    /**
     * Set the target project directly.
     */
    public void setWebProject(IProject project)
    {
        m_adaptor.setProject(project);
    }
    // - INSTANCE METHODS
};
