/*
 * Supplies the JSF viewer library's id, display name, versions and file lists to the shared
 * library-provider base, passing one WebSphereViewerLibraryIDEAdaptor, made in the constructor,
 * into every base call. When listing files or updating the library fails, the error is logged and
 * shown in a dialog, and the list methods return empty arrays, so callers get arrays instead of
 * exceptions. Version lookup falls back to a fixed string when the project's stored version cannot
 * be read. The feature check answers false on any error.
 */
package com.torvevia.integration.rad.jsf.crviewer;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.rad.jsf.crviewer.internal.Constants;
import com.torvevia.integration.rad.jsf.crviewer.internal.CrystalTaglibInstallOperation;
import com.torvevia.integration.rad.jsf.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.torvevia.integration.rad.shared.LibraryProviderBase;
import com.torvevia.integration.report.LibraryConfigurationException;
import com.torvevia.integration.report.ResourceFileInfo;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Shell;

public class LibraryProvider extends LibraryProviderBase 
{
  /**
   * One adaptor per provider, shared by every base-class call below.
   */
  private WebSphereViewerLibraryIDEAdaptor m_adaptor = null;

  public LibraryProvider()
  {
    super();
    m_adaptor = new WebSphereViewerLibraryIDEAdaptor();
  }
  
  public String getLibraryId()
  {    
    // Matches the second half of Constants.WEB_FEATURE_KEY and is the id passed to the base
    // methods that list files.
    return "com.torvevia.integration.jsf.report.viewer";
  }
  
  protected String getVersionToUseWhenVerNotFound()
  {
    return "11.0.0";
  }

  public String getLibraryName(IProject project)
  {
    return ResourceManager.getString("web.jsf.feature.name");
  }

  public String getPreferredVersion(IProject project)
  {
    // Comes from the non-JSF viewer plugin, whose getVersion returns null when that bundle is
    // missing or fails to start, so this result can be null.
    return JSFCrystalReportViewerPlugin.getInstance().getVersion();
  }

  public String[] getExternalLibraryFiles(String version)
  {
    try 
    {
      return super.getExternalLibraryFiles(m_adaptor, getLibraryId(), version);
    } 
    catch (Exception e) 
    {
      Tracer.logAndDisplayError(JSFCrystalReportViewerPlugin.getInstance(), WebSphereViewerLibraryIDEAdaptor.getDialogParent(), this.getClass().getName(), e);
      // On failure an empty array is returned, never null.
      return new String[0];
    }
  }

  public String[] getLibraryFiles(String version)
  {
    try 
    {
      return super.getLibraryFiles(m_adaptor, getLibraryId(), version);
    } 
    catch (Exception e) 
    {
      Tracer.logAndDisplayError(JSFCrystalReportViewerPlugin.getInstance(), WebSphereViewerLibraryIDEAdaptor.getDialogParent(), this.getClass().getName(), e);
      return new String[0];
    }
  }

  public ResourceFileInfo[] getLibraryResourceFiles(String version)
  {    
    try 
    {
      return super.getLibraryResourceFiles(m_adaptor, getLibraryId(), version);
    } 
    catch (Exception e) 
    {
      Tracer.logAndDisplayError(JSFCrystalReportViewerPlugin.getInstance(), WebSphereViewerLibraryIDEAdaptor.getDialogParent(), this.getClass().getName(), e);
      return new ResourceFileInfo[0];
    }
  } 
  
  public String getVersion(IProject proj)
  {
    String ver = null;
    try
    {
      // Reads the version stored under Constants.WEB_FEATURE_QN, the same key
      // CrystalTaglibInstallOperation writes after an install.
      ver = super.getVersion(Constants.WEB_FEATURE_QN, proj);  
    }
    catch(Exception e)
    {
      // Only an exception selects the fallback. A value the base returns is passed through as it
      // is.
      ver = getVersionToUseWhenVerNotFound();
    }
    return ver;  
  }
  
  public boolean isProjectContainFeature(IProject proj)
  {
    try 
    {
      return super.isProjectContainFeature(m_adaptor, proj, Constants.WEB_FEATURE_QN, "com.torvevia.integration.rad.jsf.crviewer_11_0_0");
    } 
    catch (Exception e) 
    {
      // Any error in the check counts as the feature being absent.
      return false;
    }
  }
  
  public void updateLibrary(IProject selectedProj, Shell parentShell) 
  {
    // The operation builds its own adaptor, separate from m_adaptor, so it is bound to the
    // selected project here before being handed to the base.
    final CrystalTaglibInstallOperation op = new CrystalTaglibInstallOperation();
    op.setWebProject(selectedProj);
    try 
    {
      super.updateLibrary(m_adaptor, selectedProj, parentShell, op);
    } 
    catch (Exception e) 
    {
      Tracer.logAndDisplayError(JSFCrystalReportViewerPlugin.getInstance(), WebSphereViewerLibraryIDEAdaptor.getDialogParent(), this.getClass().getName(), e);
    }
  }
  
  public String getSpecifiedDefaultVersion() throws LibraryConfigurationException
  {
    // Unlike the other methods, a LibraryConfigurationException is not caught here and reaches the
    // caller.
    return super.getSpecifiedDefaultVersion(getLibraryId(), m_adaptor);
  }
}
