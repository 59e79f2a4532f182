/*
 * Wraps the identity bean page in a one-page JFace wizard with help enabled, and passes the page's
 * authentication method, CMS name, user name, password, bean name and runtime flag through
 * delegating getters.
 */
package com.torvevia.integration.rad.jsf.ce.jsps;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.jsf.ce.BusinessObjectsCEJSFPlugin;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

public class InsertIdentityBeanWizard extends Wizard {

    private InsertIdentityBeanWizardPage1 page1 = new InsertIdentityBeanWizardPage1(
            this.getClass().getName());

    public InsertIdentityBeanWizard() {
        setHelpAvailable(true);
    }

    public void addPages() {
        addPage(page1);
    }

    public Image getDefaultPageImage() {
        return BusinessObjectsCEJSFPlugin.getInstance().getImage("icons/insertwizard_wiz.gif");
    }

    /**
     * Finish is enabled exactly when the single page reports itself complete.
     */
    public boolean canFinish() {
        return page1.isPageComplete();
    }

    /**
     * Always returns true; the entered values stay available through the getters below.
     */
    public boolean performFinish() {
        return true;
    }

    public String getWindowTitle() {
        return ResourceManager.getString("insert.identity.wizard.title");

    }

    public String getAuthMethod() {
        return page1.getAuthMethod();
    }

    public String getCMSName() {
        return page1.getCMSName();
    }

    public boolean isPopulateAtRunTime() {
        return page1.isPopulateAtRunTime();
    }

    public String getPassword() {
        return page1.getPassword();
    }

    public String getUserName() {
        return page1.getUserName();
    }

    public String getBeanName() {
        return page1.getBeanName();
    }

}
