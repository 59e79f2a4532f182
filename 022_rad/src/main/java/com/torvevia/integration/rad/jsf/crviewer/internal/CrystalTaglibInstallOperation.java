/*
 * Installs the JSF viewer library into a web project. One of the project setters must run before
 * execute, because execute takes the project from the adaptor they fill. execute starts
 * installation on the adaptor, asks JSFViewerController to prepare the web app for the preferred
 * version, and records that version on the project under WEB_FEATURE_QN. If the adaptor then
 * reports an error, a dialog is queued on a display: the shell's display when setShell was called,
 * otherwise the default display.
 */
package com.torvevia.integration.rad.jsf.crviewer.internal;

import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.jsf.report.JSFViewerController;
import com.torvevia.integration.rad.interfaces.ILibraryProvider;
import com.torvevia.integration.rad.jsf.crviewer.JSFCrystalReportViewerPlugin;
import com.torvevia.integration.rad.jsf.crviewer.LibraryProvider;
import com.torvevia.integration.rad.shared.ITaglibInstallOperation;
import com.torvevia.integration.rad.shared.LibraryProviderBase;
import com.torvevia.integration.report.LibraryConfigurationException;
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
 * Installs the JSF version of the Crystal Report viewer into a web project
 */
public class CrystalTaglibInstallOperation extends AbstractWebProjectFeatureOperation implements ITaglibInstallOperation
{
  /**
   * Adaptor to the IDE used while installing the library.
   */
  private WebSphereViewerLibraryIDEAdaptor m_adaptor;
  
  /**
   * Used to display errors that occurred while installing the viewer
   */
  private Display m_display;
  
  /**
   * Default Constructor
   */
  public CrystalTaglibInstallOperation()
  {
    super();  
    
    m_adaptor = new WebSphereViewerLibraryIDEAdaptor(); 
    // Stays null until setShell runs; execute falls back to Display.getDefault when it is still
    // null.
    m_display = null;
  }
  
  /** 
   * Actual code which does the installing of the Crystal JSF viewer
   * 
   * @param monitor Used to show progress
   */
  protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException 
  {    
    Tracer.trace(Constants.PLUGIN_ID,"Installing Crystal JSF viewer tag library", this.getClass());
        
    // Configure your internal progress monitor
    m_adaptor.setProgressMonitor(monitor);      
    // Installation is started before preparation, so errors the adaptor collects along the way can
    // be checked at the end.
    m_adaptor.startLibraryInstallation();
    
    // Prepare the web application for the library
    JSFViewerController controller =  new JSFViewerController();
    
    ILibraryProvider libProvider = new LibraryProvider();
    
    // The version comes from the non-JSF viewer plugin and may be null if that bundle is missing.
    // It is passed on unchanged.
    String version = libProvider.getPreferredVersion(m_adaptor.getProject()); 
    try 
    {
      controller.prepareWebAppForLibrary(m_adaptor, version);      
      // Reached only when preparation does not throw, so a failed preparation records no version
      // on the project.
      LibraryProviderBase.setProjectVersionIfNotSet(m_adaptor.getProject(), version, Constants.WEB_FEATURE_QN);      
    } 
    catch (LibraryConfigurationException e) 
    {
      // A configuration failure is reported here at once. The adaptor's own error check below is a
      // separate path.
      Tracer.logAndDisplayError(JSFCrystalReportViewerPlugin.getInstance(), WebSphereViewerLibraryIDEAdaptor.getDialogParent(), this.getClass().getName(), e);
    }
         
    // Display if one occurred
    if (m_adaptor.hasErrorOccurredInLibraryInstallation())
    {
      Tracer.trace(Constants.PLUGIN_ID,"Error installing Crystal JSF viewer tag library:" + m_adaptor.getLibraryInstallationErrorDialogBody(), this.getClass());
      
      if ( m_display == null )
      {
        m_display = Display.getDefault();
      }
      
      // asyncExec queues the dialog on the UI thread and does not wait for it, so execute returns
      // at once.
      m_display.asyncExec(new DisplayInstallErrorDialogAction(m_adaptor));
    }    
  }
  
  public void setShell(Shell newShell)
  {
    m_display = newShell.getDisplay();
  }

  public void setWebProjectInfo(IWebProjectWizardInfo projectInfo) 
  {    
    // Any other IWebProjectWizardInfo implementation is ignored and leaves the adaptor without a
    // project.
    if (projectInfo instanceof WebProjectInfo)
      m_adaptor.setWebProjectInfo((WebProjectInfo)projectInfo);
  }

  public void setWebProjectDataModel(WTPOperationDataModel dataModel) 
  {
    // Binds the data model's target project to the adaptor used by execute.
    m_adaptor.setProject(dataModel.getTargetProject());
  }
  
  public void setWebProject(IProject proj)
  {
    m_adaptor.setProject(proj);
  }
}
