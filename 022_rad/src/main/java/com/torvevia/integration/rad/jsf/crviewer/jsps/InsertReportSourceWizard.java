/*
 * Runs a two-step JFace wizard that inserts a report source. The first page chooses between a
 * local and an enterprise source, and getNextPage sends the user to the local bean page or the
 * enterprise item page based on that choice. The branch taken is recorded in userChosenWizard,
 * which canFinish and performFinish both read, so nothing can finish until the user has moved past
 * the first page. On an enterprise finish, the page values are copied into fields that callers
 * read through the getters after the dialog closes. getFileName reads the local page directly.
 */
package com.torvevia.integration.rad.jsf.crviewer.jsps;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.jsf.ce.jsps.InsertEnterpriseItemBeanWizardPage1;
import com.torvevia.integration.rad.jsf.crviewer.JSFCrystalReportViewerPlugin;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

public class InsertReportSourceWizard extends Wizard {
    private InsertReportSourceWizardPage1 page1;
    private InsertEnterpriseItemBeanWizardPage1 page2b;
    /**
     * Holds 1, 2 or 3 for the first, local and enterprise pages. getNextPage and getPreviousPage
     * keep it in step with navigation.
     */
    private int currPage;
    private String identity;
    private boolean isPopulateAtRunTime;
    private String id;
    private InsertLocalBeanWizardPage page2a;
    private boolean isLocal;
    private static int UNSPECIFIED = 0;
    private static int LOCAL = 1;
    private static int ENTERPRISE = 2;
    /**
     * Stays UNSPECIFIED until getNextPage leaves the first page, so canFinish and performFinish
     * return false while the user is still there. Going back to the first page leaves the last
     * choice in place.
     */
    private int userChosenWizard = UNSPECIFIED;

    public InsertReportSourceWizard() {
        this.page2a = new InsertLocalBeanWizardPage(InsertLocalBeanWizardPage.class.getName());
        this.page2b = new InsertEnterpriseItemBeanWizardPage1(InsertEnterpriseItemBeanWizardPage1.class.getName());
        this.page1 = new InsertReportSourceWizardPage1(InsertReportSourceWizardPage1.class.getName());
        this.currPage = 1;
        this.identity = null;
        this.id = null;
        this.isLocal = true;
        setHelpAvailable(true);
    }

    public void addPages() {
        addPage(this.page1);
        addPage(this.page2a);
        addPage(this.page2b);
    }

    public Image getDefaultPageImage() {
        return JSFCrystalReportViewerPlugin.getInstance().getImage("icons/insertwizard_wiz.gif");
    }

    /**
     * Only page1 has a successor. Returning null from either second-step page means that page
     * cannot flip forward, so each branch is a single step.
     */
    public IWizardPage getNextPage(IWizardPage currPage) {
        if (currPage == this.page1) {
            InsertReportSourceWizardPage1 page1 = (InsertReportSourceWizardPage1) currPage;
            // Example: with the local option chosen, page2a is returned and userChosenWizard
            // becomes LOCAL; otherwise page2b is returned with ENTERPRISE.
            if (page1.isCreateLocal()) {
                this.currPage = 2;
                this.userChosenWizard = LOCAL;
                return this.page2a;
            }
            this.currPage = 3;
            this.userChosenWizard = ENTERPRISE;
            return this.page2b;
        }
        return null;
    }

    public IWizardPage getPreviousPage(IWizardPage currPage) {
        if (currPage == this.page2b || currPage == this.page2a) {
            this.currPage = 1;
        }
        return super.getPreviousPage(currPage);
    }

    /**
     * The local branch also requires page2a.isOKtoEndPage1. The enterprise branch copies identity,
     * id and the populate flag before checking completeness, so those fields are set even when
     * false is returned.
     */
    public boolean performFinish() {
        if (this.userChosenWizard == LOCAL) {
            this.isLocal = true;
            return this.page2a.isOKtoEndPage1() && this.page2a.isPageComplete();
        } else if (this.userChosenWizard == ENTERPRISE) {
            this.isLocal = false;
            this.identity = this.page2b.getIdentityBeanValue();
            this.id = this.page2b.getId();
            this.isPopulateAtRunTime = this.page2b.isPopulateAtRunTime();
            return this.page2b.isPageComplete();
        } else {
            return false;
        }
    }

    public String getWindowTitle() {
        return ResourceManager.getString("insert.report.source");
    }

    /**
     * Uses the same branch choice as performFinish but checks only whether the chosen page is
     * complete.
     */
    public boolean canFinish() {
        if (this.userChosenWizard == LOCAL) {
            return this.page2a.isPageComplete();
        }
        if (this.userChosenWizard == ENTERPRISE) {
            return this.page2b.isPageComplete();
        }
        return false;
    }

    public String getFileName() {
        return this.page2a.getFileName();
    }

    public String getId() {
        return this.id;
    }

    public String getIdentity() {
        return this.identity;
    }

    public boolean isLocal() {
        return this.isLocal;
    }

    public boolean isPopulateAtRunTime() {
        return this.isPopulateAtRunTime;
    }
}
