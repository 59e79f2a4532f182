// Stand-in for the RAD page designer (a host program, not rebuilt): a feature the web project wizard offers (e.g. a tag
// library): its label and description, its wizard pages and the operations that add it to a project.
package com.ibm.etools.webtools.webproject.features;

import com.ibm.etools.webtools.webproject.IWebProjectFeatureOperation;
import com.ibm.etools.webtools.webproject.IWebProjectWizard;
import com.ibm.iwt.webproject.IWebProjectWizardInfo;
import com.ibm.wtp.common.operation.WTPOperation;
import com.ibm.wtp.common.operation.WTPOperationDataModel;
import com.ibm.wtp.common.ui.wizard.extensions.IExtendedWizardPage;

public abstract class AbstractWebProjectFeature {
    public abstract String getLabel();

    public abstract String getDescription();

    public abstract int getPageCount();

    public abstract String[] getWizardPageIDs();

    /** The feature's pages for the wizard's data model (null or empty for none). */
    public abstract IExtendedWizardPage[] getWizardPages(WTPOperationDataModel dataModel, String pageGroupID);

    /** The operation that adds the feature to the data model's project. */
    public abstract WTPOperation createOperation(WTPOperationDataModel dataModel);

    /** The operation that adds the feature to the project the wizard info describes. */
    public abstract IWebProjectFeatureOperation createFeatureOperation(IWebProjectWizardInfo info);

    private IWebProjectWizard wizard;

    /** The wizard the feature is shown in (kept for getWebProjectWizard). */
    public void setWebProjectWizard(IWebProjectWizard wizard) {
        this.wizard = wizard;
    }

    public IWebProjectWizard getWebProjectWizard() {
        return wizard;
    }
}
