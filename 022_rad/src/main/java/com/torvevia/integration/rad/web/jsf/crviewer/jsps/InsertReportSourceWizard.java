/*
 * Three-page wizard for inserting a report source. The first page chooses local or enterprise, and
 * getNextPage routes to exactly one of the two detail pages. The branch reached is recorded in
 * userChosenWizard, which drives canFinish and performFinish. On finish, the chosen page's values
 * are copied into fields for the caller to read through the getters.
 */
package com.torvevia.integration.rad.web.jsf.crviewer.jsps;

import com.torvevia.integration.rad.web.jsf.crviewer.Activator;
import com.torvevia.integration.rad.web.jsf.crviewer.NLSResourceManager;
import com.torvevia.integration.rad.web.jsf.enterprise.jsps.InsertEnterpriseItemBeanWizardPage1;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

/**
 * Insert Report Source wizard class.
 */
public class InsertReportSourceWizard extends Wizard
{
    private InsertLocalBeanWizardPage localPage = new InsertLocalBeanWizardPage(
            InsertLocalBeanWizardPage.class.getName());
    private InsertEnterpriseItemBeanWizardPage1 enterprisePage = new InsertEnterpriseItemBeanWizardPage1(
            InsertEnterpriseItemBeanWizardPage1.class.getName());
    private InsertReportSourceWizardPage1 sourcePage = new InsertReportSourceWizardPage1(
            InsertReportSourceWizardPage1.class.getName());
    
    /**
     * The fields for the enterprise branch (identity, id, runtime population) are only filled when
     * performFinish runs on that branch.
     */
    private String identity = null;
    private boolean isPopulateAtRunTime;
    private String id = null;
    private boolean isLocal = true;
    
    // what did the user select;
    private static int UNSPECIFIED=0;
    /**
     * Values for userChosenWizard. UNSPECIFIED keeps Finish disabled until the source page has
     * been passed.
     */
    private static int LOCAL=1;
    private static int ENTERPRISE=2;
    private int userChosenWizard=UNSPECIFIED;

    /**
     * Add pages.
     */
    public void addPages()
    {
        addPage(sourcePage);
        addPage(localPage);
        addPage(enterprisePage);
    }

    /**
     * Gets the defualt page icon.
     * @return Image page icon
     */
    public Image getDefaultPageImage()
    {
        return Activator.getImage("icons/insertwizard_wiz.gif");
    }

    /**
     * Sets userChosenWizard as a side effect whenever the container asks for the page after the
     * source page.
     */
    public IWizardPage getNextPage(IWizardPage page)
    {
        if (page == sourcePage) {
            if (sourcePage.isCreateLocal()) {
                userChosenWizard=LOCAL;
                return localPage;
            } else {
                userChosenWizard=ENTERPRISE;
                return enterprisePage;
            }
        }
        // Both detail pages return null, so each one is the last page of its branch.
        return null;
    }

    public boolean performFinish()
    {
        if (userChosenWizard==LOCAL) {
            isLocal = true;
            // isOKtoEndPage1 runs first and may prompt the user. Finish succeeds only if it
            // returns true and the page is still complete.
            return localPage.isOKtoEndPage1() && localPage.isPageComplete();
        } else if (userChosenWizard==ENTERPRISE) {
            isLocal = false;
            // The enterprise values are copied before the completion check, so they are set even
            // when finish is refused.
            identity = enterprisePage.getIdentityBeanValue();
            id = enterprisePage.getId();
            isPopulateAtRunTime = enterprisePage.isPopulateAtRunTime();
            return enterprisePage.isPageComplete();
        } else {
            return false;
        }
    }

    public String getWindowTitle()
    {
        return NLSResourceManager.insert_report_source;
    }

    /**
     * Finish is enabled only by the completion state of the page on the chosen branch.
     */
    public boolean canFinish()
    {
        if (userChosenWizard==LOCAL) {
            return localPage.isPageComplete();
        } else if (userChosenWizard==ENTERPRISE) {
            return enterprisePage.isPageComplete();
        } else {
            return false;
        }
    }

    public String getFileName()
    {
        return localPage.getFileName();
    }
    
    public String getId()
    {
        return id;
    }
    
    public String getIdentity()
    {
        return identity;
    }
    
    public boolean isLocal()
    {
        return isLocal;
    }

    
    public boolean isPopulateAtRunTime()
    {
        return isPopulateAtRunTime;
    }
}
