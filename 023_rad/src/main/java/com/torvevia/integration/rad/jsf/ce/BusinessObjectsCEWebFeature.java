package com.torvevia.integration.rad.jsf.ce;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.jsf.ce.internal.CrystalTaglibInstallOperation;
import com.ibm.etools.webtools.webproject.IWebProjectFeatureOperation;
import com.ibm.etools.webtools.webproject.IWebProjectWizard;
import com.ibm.etools.webtools.webproject.features.AbstractWebProjectFeature;
import com.ibm.iwt.webproject.IWebProjectWizardInfo;
import com.ibm.wtp.common.operation.WTPOperation;
import com.ibm.wtp.common.operation.WTPOperationDataModel;
import com.ibm.wtp.common.ui.wizard.extensions.IExtendedWizardPage;

/**
 * This is the WebProjectFeature used to represent the taglibs for crystal enterprise
 * when creating a new web project.
 */
public class BusinessObjectsCEWebFeature extends AbstractWebProjectFeature {
    /**
     * Only stored and returned by the accessors below.
     */
    private IWebProjectWizard m_wizard = null;

    /**
     * Constructor.
     */
    public BusinessObjectsCEWebFeature() {
        super();
    }

    public String getLabel() {
        return ResourceManager.getString("web.feature.ce.name"); //$NON-NLS-1$
    }

    public String getDescription() {
        return ResourceManager.getString("web.feature.ce.description"); //$NON-NLS-1$
    }

    /**
     * Returns the page count.  We don't have any.
     */
    public final int getPageCount() {
        // Final, so subclasses cannot add pages.
        return 0;
    }

    /**
     * returns the wizard page IDs.  We don't have any.
     */
    public String[] getWizardPageIDs() {
        return new String[0];
    }

    /**
     * returns the wizard pages.  We don't have any.
     */
    public IExtendedWizardPage[] getWizardPages(WTPOperationDataModel dataModel,
                                                String pageGroupID) {
        // No pages are contributed, so null is returned rather than an array.
        return null;
    }

    /**
     * Creates the operation to be used to setup the tag libs for CE.
     *
     * @param dataModel the data model.
     */
    public WTPOperation createOperation(WTPOperationDataModel dataModel) {
        // Both factory methods build the same install operation; this one is configured from the
        // data model, the next from the wizard info.
        CrystalTaglibInstallOperation operation = new CrystalTaglibInstallOperation();

        operation.setWebProjectDataModel(dataModel);

        return operation;
    }

    /**
     * Creates the operation to be used to setup the tag libs for CE.
     *
     * @param info the wizard info object.
     */
    public IWebProjectFeatureOperation createFeatureOperation(IWebProjectWizardInfo info) {
        CrystalTaglibInstallOperation operation = new CrystalTaglibInstallOperation();

        operation.setWebProjectInfo(info);

        return operation;
    }

    public void setWebProjectWizard(IWebProjectWizard wizard) {
        m_wizard = wizard;
    }

    public IWebProjectWizard getWebProjectWizard() {
        return m_wizard;
    }
}
