package com.torvevia.integration.rad.jsf.crviewer.internal;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.rad.jrc.CrystalJRCTaglibInstallOperation;
import com.torvevia.integration.rad.jsf.crviewer.JSFCrystalReportViewerPlugin;
import com.ibm.etools.webtools.customtag.support.util.internal.TaglibPrefixUtil;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;
import com.ibm.iwt.webproject.WebProjectInfo;
import com.ibm.sse.model.xml.document.XMLDocument;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * A Class for some Utility methods for Taglib handling.
 *
 */
public class TagLibraryUtils
{
  /**
   * Not read anywhere in this class.
   */
  private static final int UNIQUE_NAME_START_COUNTER = 2;
  private static final String PAGE_DIRECTIVE_ELEMENT_NAME = "jsp:directive.page";

  /**
   * Private Constructor (so noone can instantiate this)
   */
  private TagLibraryUtils()
  {
  }
   
  /**
   * Given a uri for a tag library, return the prefix that should be used for that library.
   * 
   */
  public static String getPrefixForUri(XMLDocument doc, String uri)
  {
    TaglibPrefixUtil taglibprefixutil = TaglibPrefixUtil.getMapperUtil(doc);
    return taglibprefixutil.getPrefixForUri(uri);
    }
  
  
  /**
   * Check for installation of the Crystal viewer Taglib (only) and Prompt for install as needed.
   * 
   * return boolean indicating success/failure
   */
  public static boolean checkAndPromptCrystalLibraryInstall(WebSphereViewerLibraryIDEAdaptor adaptor)
  {
    // Any exception from the feature lookup, dialog or install ends in the catch below and returns
    // false.
    try
    {
      IProject project = adaptor.getProject();    
      if (project == null)
        return false;
      J2EEWebNatureRuntime wpiProps = J2EEWebNatureRuntime.getRuntime(project);
      String features[] = wpiProps.getFeatureIds();
      int oldFeatureIdIndex = -1;
      // Scanning stops at the first match. The current id returns true at once, and the old id is
      // remembered for renaming. If both ids are present, whichever comes first decides.
      for (int i = 0; i < features.length; i++)
      {            
        if (features[i].equals("com.torvevia.integration.jsf.report.viewer"))
          return true;
        else if (features[i].equals("com.torvevia.integration.rad.jsf.crviewer_11_0_0"))
        {
          oldFeatureIdIndex = i;
          break;
        }
      }
      
      // if we found the older feature id then just set it to the new one ... we dont need to run anything to do this =)
      if (oldFeatureIdIndex > -1)
      {
        // The old id is replaced in place, so the array keeps its length and order. No install is
        // run for it.
        features[oldFeatureIdIndex] = "com.torvevia.integration.jsf.report.viewer";
        J2EEWebNatureRuntime wpiProps2 = J2EEWebNatureRuntime.getRuntime(project);
        wpiProps2.setFeatureIds(features);                        
        return true;
      }
            
      // prompt for install
      Shell shell = WebSphereViewerLibraryIDEAdaptor.getDialogParent();
      
      // Cancel or close returns false. The feature ids are then left as they were.
      boolean installLib = MessageDialog.openConfirm(shell,
              ResourceManager.getString("jsf.taglib.need.import.title"), 
              ResourceManager.getString("jsf.taglib.need.import.message"));
      if (installLib == false)
        return false;
      
      // The install operation is given only the new feature id, not the project's existing ones.
      WebProjectInfo info = new WebProjectInfo();
      info.setProject(project);
      String[] featureIds = new String[1];
      featureIds[0] = "com.torvevia.integration.jsf.report.viewer";
      info.setFeatureIds(featureIds);
      
      // Also run the install command
      CrystalTaglibInstallOperation command = new CrystalTaglibInstallOperation();                      
      command.setWebProjectInfo(info);
      command.setShell(shell);
      
      ProgressMonitorDialog pmd = new ProgressMonitorDialog(shell);   
      // This runs forked and cancellable. A cancelled or failed run throws, so the feature id
      // below is only added after the install finishes.
      pmd.run(true, true, command);
      
      // Append the new feature id to the existing ones
      String[] newArray = new String[features.length + 1];
      // The new array is one longer and the new id goes last. For example, 3 existing ids become
      // 4.
      System.arraycopy(features, 0, newArray, 0, features.length);
      newArray[features.length] = 
             "com.torvevia.integration.jsf.report.viewer";
      
      // Now set the new ones
       J2EEWebNatureRuntime wpiProps3 = J2EEWebNatureRuntime.getRuntime(project);
       wpiProps3.setFeatureIds(newArray);
      
    }
    
    catch (Exception main)
    {
      // Every failure, including a cancelled install, returns false and the cause is traced.
      Tracer.trace("com.torvevia.integration.rad.crviewer", "Unhandled Exception when adding library:" + main, TagLibraryUtils.class);
      return false;      
    }
    
    return true;               
      
  }
  
  /**
   * Check for installation of JRC Taglib (only) and Prompt for install as needed.
   * 
   * return boolean indicating success/failure
   */
  public static boolean checkAndPromptJRCLibraryInstall(WebSphereViewerLibraryIDEAdaptor adaptor)
  {    
    try
    {
      IProject project = adaptor.getProject();    
      if (project == null)
        return false;
      J2EEWebNatureRuntime wpiProps = J2EEWebNatureRuntime.getRuntime(project);
      String features[] = wpiProps.getFeatureIds();
      int oldFeatureIdIndex = -1;
      for (int i = 0; i < features.length; i++)
      {            
        // Same sequence as the viewer check, but with the JRC feature ids and install operation.
        if (features[i].equals("com.torvevia.integration.jrc"))
          return true;
        else if (features[i].equals("com.torvevia.integration.rad.jrc_11_0_0"))
        {
          oldFeatureIdIndex = i;
          break;
        }
      }
        
      // if we found the older feature id then just set it to the new one ... we dont need to run anything to do this =)
      if (oldFeatureIdIndex > -1)
      {
        features[oldFeatureIdIndex] = "com.torvevia.integration.jrc";
        J2EEWebNatureRuntime wpiProps2 = J2EEWebNatureRuntime.getRuntime(project);
        wpiProps2.setFeatureIds(features);                        
        return true;
      }
      
      // prompt for install
      Shell shell = WebSphereViewerLibraryIDEAdaptor.getDialogParent();
   
      boolean installLib = MessageDialog.openConfirm(shell,
                            ResourceManager.getString("prompt.jrc.feature.install.title"),
                            ResourceManager.getString("prompt.jrc.feature.install.message"));
      if (installLib == false)
        return false;
   
      WebProjectInfo info = new WebProjectInfo();
      info.setProject(project);
      String[] featureIds = new String[1];
      featureIds[0] = "com.torvevia.integration.jrc";
      info.setFeatureIds(featureIds);
     
      // Also run the install command
      CrystalJRCTaglibInstallOperation command = new CrystalJRCTaglibInstallOperation();                      
      command.setWebProjectInfo(info);
      command.setShell(shell);
   
      ProgressMonitorDialog pmd = new ProgressMonitorDialog(shell);   
      pmd.run(true, true, command);
      
      // Append the new feature id to the existing ones
      String[] newArray = new String[features.length + 1];
      System.arraycopy(features, 0, newArray, 0, features.length);
      newArray[features.length] = "com.torvevia.integration.jrc";
            
      // Now set the new ones
      J2EEWebNatureRuntime wpiProps3 = J2EEWebNatureRuntime.getRuntime(project);
      wpiProps3.setFeatureIds(newArray);
    }
    
    catch (CoreException i)
    {
      // Only core failures are both logged and shown to the user.
      Tracer.logAndDisplayError(JSFCrystalReportViewerPlugin.getInstance(), WebSphereViewerLibraryIDEAdaptor.getDialogParent(),
              "com.torvevia.integration.rad.jsf.crviewer.internal.InsertViewerUtil", i);        // Cant find Feature IDs (a sub-set) - nothing we can do about that.
      return false;
    }
    catch (InterruptedException e)
    {
      // A cancelled install gives false silently, and the feature ids stay unchanged.
      return false;      
    }
    catch (Exception main)
    {
        // Any other failure is only traced, not shown.
        Tracer.trace("com.torvevia.integration.rad.crviewer", "Unhandled Exception when adding library:" + main.getMessage(), InsertViewerUtils.class);
      return false;      
    }
    
    return true;               
      
  }
    
  
}
