package com.torvevia.integration.rad.jsf.crviewer;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.jsf.crviewer.internal.CrystalTaglibInstallOperation;
import com.ibm.etools.webtools.webproject.IWebProjectFeatureOperation;
import com.ibm.etools.webtools.webproject.IWebProjectWizard;
import com.ibm.etools.webtools.webproject.features.AbstractWebProjectFeature;
import com.ibm.iwt.webproject.IWebProjectWizardInfo;
import com.ibm.wtp.common.operation.WTPOperation;
import com.ibm.wtp.common.operation.WTPOperationDataModel;
import com.ibm.wtp.common.ui.wizard.extensions.IExtendedWizardPage;

/**
 * Web project feature that adds the JSF viewer tag library. It contributes no wizard pages, only
 * the install operation run on finish.
 */
public class JSFCrystalReportViewerWebFeature extends AbstractWebProjectFeature
{
  private IWebProjectWizard m_wizard = null;
     
 /**
  * Returns the label for this feature
  * 
  * @return name of the JSF Crystal Report Viewer feature
  */ 
 public String getLabel() 
 {
     return ResourceManager.getString( "web.jsf.feature.name" );
 }

 /**
  * Returns the description for this feature to be displayed in the component
  * list in the creation wizard
  *
  * @return description of the JSF Crystal Report Viewer
  */
 public String getDescription() 
 {
     return ResourceManager.getString( "web.jsf.feature.description" );
 }

 /**
  * Returns the number of pages available in the wizard
  * 
  * 
  * @return 0 since we don't have any pages
  */
 public final int getPageCount() 
 {
     // Kept at zero to agree with the empty page ID array and the null page list below.
     return 0;
 }

 /**
  * Returns the page ids of this feature
  * 
  * @return an empty array since we don't have any pages
  */
 public String[] getWizardPageIDs() 
 {
     return new String[0];
 }

  
  /**
   * Returns the pages for configuring the viewer.
   * 
   * @return null since we don't have any pages
   */
 public IExtendedWizardPage[] getWizardPages(WTPOperationDataModel operationDataModel, String pageGroupID)
 {
      // Returns null rather than an empty array, so callers must handle a null page list.
      return null;
  }

 /**
   * Creates the operation for doing the work when the user hits finish
   * 
   * @return returns new instance of CrystalTaglibInstallOperation
   */
  public WTPOperation createOperation(WTPOperationDataModel model) 
  {
    // Each call builds a new operation, bound through setWebProjectDataModel to the data model's
    // target project.
    CrystalTaglibInstallOperation op = new CrystalTaglibInstallOperation();
    op.setWebProjectDataModel(model);
    return op;
  }
  
  /**
   * Creates the operation for doing the work when the user hits finish
   * we can use the WebProjectInfo from the wizard in this simplified scenario
   * 
   * @param projectInfo, the web project configured thusfar in the wizard
   * @return returns new instance of CrystalTaglibInstallOperation
   */
  public IWebProjectFeatureOperation createFeatureOperation( IWebProjectWizardInfo projectInfo ) 
  {
    // CrystalTaglibInstallOperation uses the info only when it is a WebProjectInfo. Any other
    // implementation is ignored.
    CrystalTaglibInstallOperation op = new CrystalTaglibInstallOperation();
    op.setWebProjectInfo(projectInfo);
    return op;
  }

  /**
   * Sets the parent wizard of the viewer feature
   * @param wizard, that we cache to access later if necessary
   */    
  public void setWebProjectWizard(IWebProjectWizard wizard) 
  {
    // Only cached here; in this class the getter is the only reader.
    m_wizard = wizard;
  }
  
  /**
   * Gets the parent wizard of the viewer feature
   * @return the wizard if set, else it will be null
   */    
  public IWebProjectWizard getWebProjectWizard()
  {
    return m_wizard;
  }
}
