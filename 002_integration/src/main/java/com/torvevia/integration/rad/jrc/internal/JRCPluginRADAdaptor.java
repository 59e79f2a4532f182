package com.torvevia.integration.rad.jrc.internal;

import com.torvevia.integration.rad.jrc.JRCPlugin;
import com.torvevia.integration.rad.shared.IDEAdaptorBase;
import com.torvevia.integration.report.viewer.CrFilePositionEnum;
import com.torvevia.integration.report.viewer.TagInformation;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.iwt.webproject.IWebProjectWizardInfo;

import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Implementation of the base class for BusinessObjects Interface classes to allow
 * access to the IDE by the JRC Interface classes.
 */
public class JRCPluginRADAdaptor extends IDEAdaptorBase
{
    private IProgressMonitor m_progressMonitor;
    private IWebProjectWizardInfo     m_webProjectInfo;

    /**
     * Collects the install error messages on which hasErrorOccurredInLibraryInstallation and the
     * dialog body are based.
     */
    private Vector m_installationErrorMessages = new Vector();
    private IProject     m_project = null;
    private IEditorPart  m_editor;
    private HTMLEditDomain m_HTMLEditDomain = null;

    /**
     * Implementation of a super class abstract method. Note, however, that the
     * concept of an active file doesn't make sense in our case since viewers
     * don't go in a file; therefore, an UnsupportedOperationException is thrown.
     */
    public void insertTagInActiveFile(CrFilePositionEnum where, TagInformation tagToInsert)
    {
        // Any caller that asks to insert a tag gets this exception. There is no fallback.
        throw new java.lang.UnsupportedOperationException();
    }
                         
    public String getIntegrationHome() 
    {
        // The home is resolved from the shared plugin instance. getInstance creates one if the
        // plugin is not yet active.
        return super.getIntegrationHome(JRCPlugin.getInstance());
    }
    
    /**
     * Returns a parent for a message dialog.
     * 
     * @return	A Shell representing the IWorkbenchWindow, or null if there is no active window.
     */
    public static Shell getDialogParent() 
    {
        IWorkbenchWindow window = getWorkbenchWindow();
        // getActiveWorkbenchWindow returns null when called off the UI thread or when no window is
        // active. Dialogs opened from the install operation may then get a null parent.
        return (window == null) ? null : window.getShell();
    }
    private static IWorkbenchWindow getWorkbenchWindow() 
    {
        IWorkbench workbench = PlatformUI.getWorkbench();
        if (null != workbench) 
        {
            IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
            return window;
        }
        return null;
    }
    
    private static final String EXT_JAR_DIR = "external/";
}
