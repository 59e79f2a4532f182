/*
 * A web project feature operation that installs the library into a project through a shared IDE
 * adaptor. The setters record the shell's display, the project info and the target project on the
 * adaptor, and execute then uses them. execute starts the installation, asks the library provider
 * for the project's preferred version, prepares the web app and records that version. A thrown
 * failure is logged, displayed and rethrown wrapped, while an error only flagged by the adaptor is
 * reported through a dialog queued on the UI thread.
 */
package com.torvevia.integration.rad.jsf.ce.internal;

import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.jsf.enterprise.JSFEnterpriseController;
import com.torvevia.integration.rad.interfaces.ILibraryProvider;
import com.torvevia.integration.rad.jsf.ce.BusinessObjectsCEJSFPlugin;
import com.torvevia.integration.rad.jsf.ce.LibraryProvider;
import com.torvevia.integration.rad.shared.ITaglibInstallOperation;
import com.torvevia.integration.rad.shared.LibraryProviderBase;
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

public class CrystalTaglibInstallOperation
	extends AbstractWebProjectFeatureOperation
	implements ITaglibInstallOperation
{

	/**
	 * Shared by every setter and by execute; the project must be set before execute, because the
	 * preferred version is looked up from it.
	 */
	private WebSphereCEControlIDEAdaptor m_adaptor = new WebSphereCEControlIDEAdaptor();
	private Display m_display = null;

	public void setShell(Shell shell)
	{
		// Only the display is kept, for queuing the error dialog later.
		m_display = shell.getDisplay();
	}

	/* (non-Javadoc)
	 * @see com.torvevia.integration.rad.shared.ITaglibInstallOperation#setWebProjectInfo(com.ibm.iwt.webproject.IWebProjectWizardInfo)
	 */
	public void setWebProjectInfo(IWebProjectWizardInfo info)
	{
		// Info objects of any other type are ignored and leave the adaptor unchanged.
		if (info instanceof WebProjectInfo)
		{
			m_adaptor.setWebProjectInfo((WebProjectInfo) info);
		}
	}




    /* (non-Javadoc)
     * @see com.ibm.etools.webtools.webproject.features.operation.AbstractWebProjectFeatureOperation#execute(org.eclipse.core.runtime.IProgressMonitor)
     */
    protected void execute(IProgressMonitor monitor)
		throws CoreException, InvocationTargetException, InterruptedException
	{
		m_adaptor.setProgressMonitor(monitor);
		m_adaptor.startLibraryInstallation();
		JSFEnterpriseController controller =  new JSFEnterpriseController();
		ILibraryProvider libProvider = new LibraryProvider();
		// This lookup sits outside the try, so an exception it throws is neither logged here nor
		// wrapped.
		String preferredVersion = libProvider.getPreferredVersion(m_adaptor.getProject());		
		try
		{			
			controller.prepareWebAppForLibrary(m_adaptor, preferredVersion);
			// Reached only when preparation finished without throwing.
			LibraryProviderBase.setProjectVersionIfNotSet( m_adaptor.getProject(), 
					preferredVersion, Constants.WEB_FEATURE_QN);
		}
		catch (Exception e)
		{
			// The exception is logged and shown, then rethrown so the caller sees the failure.
			Tracer.logAndDisplayError(BusinessObjectsCEJSFPlugin.getInstance(),
					WebSphereCEControlIDEAdaptor.getDialogParent(), 
					getClass().getName(), e);
			// Wrapping in InvocationTargetException matches the checked exceptions that execute
			// declares.
			throw new InvocationTargetException(e);
		}

		// Checked only after a run without exceptions, and covers errors the adaptor recorded
		// without throwing.
		if(m_adaptor.hasErrorOccurredInLibraryInstallation())
		{
			if (m_display == null)
			{
				// Falls back to the default display when setShell was never called.
				m_display = Display.getDefault();
			}
			// Display the error dialog asynchronously on the UI thread
			m_display.asyncExec(new DisplayInstallErrorDialogAction(m_adaptor));
		}
	}

	public void setWebProjectDataModel(WTPOperationDataModel webDataModel)
	{
		// This setter and setWebProject both set the adaptor's project, so the last one called
		// wins.
		m_adaptor.setProject(webDataModel.getTargetProject());
	}

	public void setWebProject(IProject project)
	{
		m_adaptor.setProject(project);
	}



	

	
}
