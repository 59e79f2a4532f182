package com.torvevia.integration.rad.jsf.crviewer.internal;

import com.torvevia.integration.rad.jsf.crviewer.JSFCrystalReportViewerPlugin;
import com.torvevia.integration.rad.jsf.shared.RADJSFIDEAdaptorBase;
import com.torvevia.integration.report.viewer.CrFilePositionEnum;
import com.torvevia.integration.report.viewer.JspTagType;
import com.torvevia.integration.report.viewer.TagInformation;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * The IDE adaptor for the Crystal Reports Viewer Integration for Websphere
 */
public class WebSphereViewerLibraryIDEAdaptor extends RADJSFIDEAdaptorBase
{
  /**
   * JSP taglib element name
   */
  protected static final String TAGLIB_DIRECTIVE_ELEMENT_NAME = "jsp:directive.taglib";  
  
  /**
   * Used both to match the contentType value and as the encoding passed on.
   */
  public static final String UTF8 = "UTF-8";
  
  /**
   * Method to get the dialog parent shell
   * @return Shell the dialog parent shell
   */
  public static Shell getDialogParent()
  {
    // Null when there is no active workbench window, for example when called off the UI thread.
    // Callers then open dialogs with a null parent.
    if (getWorkbenchWindow() == null)
    {
      return null;
    
    }
      
    IWorkbenchWindow window = getWorkbenchWindow();
      
    return window != null ? window.getShell() : null;
  }
  
  /**
   * Get the integration home
   */
  public String getIntegrationHome() 
  {    
     String home = super.getIntegrationHome(JSFCrystalReportViewerPlugin.getInstance());
     return home;
  }
  
  /**
   * 
   * @return IWorkbenchWindow
   */
  private static IWorkbenchWindow getWorkbenchWindow()
  {
    IWorkbench workbench = PlatformUI.getWorkbench();
    if (workbench != null)
    {
      return workbench.getActiveWorkbenchWindow();
    
    }
      
    return null;
  }
  
  /**
   * Method to handle the insert of page directives. A UTF-8 contentType page directive
   * only sets the file encoding; user defined tags are left to the base adaptor.
   */
  public void insertTagInActiveFile(  CrFilePositionEnum eInsertOptionType,
          TagInformation pInsertTag)
  {
    // Only a page directive whose single attribute is contentType acts here. Other directives are
    // dropped. Only user-defined tags go to the base adaptor, and every other tag type is ignored.
    if (pInsertTag.getType() == JspTagType.jspTagTypeDirective)
    {
      if (pInsertTag.getName().equals("page"))
      {
              if ((pInsertTag.getNumAttributes() == 1) && (pInsertTag.getAttribute(0).getName().equals("contentType")))
              {              
                // This is an exact, case-sensitive match. "text/html; charset=UTF-8" with a space
                // does not set the encoding.
                if (pInsertTag.getAttribute(0).getValue().equals("text/html;charset=" + UTF8))
                {
                  // set the file encoding here - that's all that is required ...
                  com.torvevia.integration.rad.crviewer.internal.InsertViewerUtils.setEncoding(UTF8);
                }                                  
      }
    }
    }
    else   // let the default version handle user defined tags
  {
    if (pInsertTag.getType() == JspTagType.jspTagTypeUserDefTag)            
            super.insertTagInActiveFile(eInsertOptionType, pInsertTag);
  }
  }
}
