package com.torvevia.integration.rad.jrc;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.ibm.etools.webtools.webproject.IWebProjectFeatureOperation;
import com.ibm.etools.webtools.webproject.features.AbstractWebProjectFeature;
import com.ibm.iwt.webproject.IWebProjectWizardInfo;
import com.ibm.wtp.common.operation.WTPOperation;
import com.ibm.wtp.common.operation.WTPOperationDataModel;
import com.ibm.wtp.common.ui.wizard.extensions.IExtendedWizardPage;

/**
 * Class that represents the JRC library.
 */
public class JRCWebFeature extends AbstractWebProjectFeature {
  /** Returns label used in UI */
  public String getLabel() {
    return ResourceManager.getString("web.jrc.feature.name");
  }

  /** Returns description used in UI */
  public String getDescription() {
    return ResourceManager.getString("web.jrc.feature.description");
  }

  /** Returns page count. Always zero in our case. */
  public final int getPageCount() {
    // No wizard pages, consistent with the empty page ID and page arrays below.
    return 0;
  }

  /** Returns page IDs. Always empty in our case. */
  public String[] getWizardPageIDs() {
    return new String[0];
  }

  /** Returns wizard pages. Always empty in our case. */
  public IExtendedWizardPage[] getWizardPages(WTPOperationDataModel model, String pageGroupID) {
    return new IExtendedWizardPage[0];
  }

  /** Returns WTPOperation to do the actual work. */
  public WTPOperation createOperation(WTPOperationDataModel model) {
    // On this path only the project is set. No shell is given, so any error dialog goes through
    // the default display.
    CrystalJRCTaglibInstallOperation doIt = new CrystalJRCTaglibInstallOperation();
    doIt.setWebProjectDataModel(model);
    return doIt;
  }

  /**
   * Returns operation to do the actual work.
   * 
   * @see AbstractWebProjectFeature
   */
  public IWebProjectFeatureOperation createFeatureOperation(IWebProjectWizardInfo wizardInfo)
  {
    CrystalJRCTaglibInstallOperation operation = new CrystalJRCTaglibInstallOperation();
    // On this path no project is set. Only a WebProjectInfo is passed on to the adaptor.
    operation.setWebProjectInfo(wizardInfo);
    return operation;
  }
}
