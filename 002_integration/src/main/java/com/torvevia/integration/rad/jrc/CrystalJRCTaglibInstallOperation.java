package com.torvevia.integration.rad.jrc;

import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.rad.interfaces.ILibraryProvider;
import com.torvevia.integration.rad.jrc.internal.Constants;
import com.torvevia.integration.rad.jrc.internal.DisplayInstallErrorDialogAction;
import com.torvevia.integration.rad.jrc.internal.JRCPluginRADAdaptor;
import com.torvevia.integration.rad.shared.ITaglibInstallOperation;
import com.torvevia.integration.rad.shared.LibraryProviderBase;
import com.torvevia.integration.report.viewer.JRCController;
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
 * Wizard operation for installing the Crystal Reports tag handler (library).
 */
public class CrystalJRCTaglibInstallOperation extends AbstractWebProjectFeatureOperation implements ITaglibInstallOperation {
    
    /**
     * Each operation owns its own adaptor. The setters below put the project and wizard info on
     * it, and install errors are read back from it after the install runs.
     */
    private JRCPluginRADAdaptor m_adaptor = new JRCPluginRADAdaptor();

    //our Display; falls back to the default display if not set
    private Display m_display = null;

    /** 
     * Execute install. Does the install. Is called by the wizard framework.
     */
    protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException 
    {
        // The monitor is handed to the adaptor before installation starts, so the adaptor already
        // carries it during the install steps below.
        m_adaptor.setProgressMonitor(monitor);
        m_adaptor.startLibraryInstallation();

        // install the libraries
        JRCController actor = new JRCController();
        ILibraryProvider lp = new LibraryProvider();
        // This is the plugin-wide preferred version, not one read from the project. An empty
        // preference falls back to the configured default.
        String version = lp.getPreferredVersion(m_adaptor.getProject());
        try 
        {
            // The version is written to the project store only if the prepare step returns without
            // throwing, since both are in the same try block.
            actor.prepareWebAppForLibrary(m_adaptor, version);
            
            // set the new version level in the project property store
            LibraryProviderBase.setProjectVersionIfNotSet(m_adaptor.getProject(), version, Constants.WEB_FEATURE_QN);
        } 
        catch (Exception e) 
        {
            // Any failure is logged and shown here, and execute carries on, so the error check
            // below still runs.
            Tracer.logAndDisplayError(JRCPlugin.getInstance(), JRCPluginRADAdaptor.getDialogParent(), 
                this.getClass().getName(), e);
        }

        Tracer.trace(Constants.PLUGIN_ID, "Installing JRC web feature", this.getClass());

        if (m_adaptor.hasErrorOccurredInLibraryInstallation())
        {
            // setShell is never called on operations built by JRCWebFeature or
            // LibraryProvider.updateLibrary, so those operations use the default display.
            if (m_display == null)
            {
                m_display = Display.getDefault();
            }
            // asyncExec queues the dialog on the UI thread and returns at once, so execute does
            // not wait for the user to close it.
            m_display.asyncExec(new DisplayInstallErrorDialogAction(m_adaptor));
        } 
    }

    /** 
     * Sets the Shell used by the wizard. Wizard calls this with correct
     * Shell.
     */
    public void setShell(Shell shell) 
    {
        // shell must be non-null.
        m_display = shell.getDisplay();
    }

    /**
     * Sets the IWebProjectWizardInfo used by the wizard. Wizard calls this
     * with correct information.
     */
    public void setWebProjectInfo(IWebProjectWizardInfo projectInfo) 
    {
        // Any other IWebProjectWizardInfo implementation is ignored, and the adaptor keeps
        // whatever info it had.
        if (projectInfo instanceof WebProjectInfo)
            m_adaptor.setWebProjectInfo((WebProjectInfo)projectInfo);
    }

    /**
     * Sets the WTPOperationDataModel used by the wizard. Wizard calls this
     * with correct information.
     */
    public void setWebProjectDataModel(WTPOperationDataModel model) 
    {
        // model must be non-null. Only the target project is taken from it.
        m_adaptor.setProject(model.getTargetProject());
    }

    /**
     * Sets the project.
     * 
     * @param project
     */
    public void setWebProject(IProject project) 
    {
        m_adaptor.setProject(project);
    }
}
