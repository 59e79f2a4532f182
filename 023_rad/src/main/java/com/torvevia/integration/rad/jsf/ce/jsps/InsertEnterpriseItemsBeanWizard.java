/*
 * Wraps the enterprise items page in a one-page JFace wizard with help enabled, and exposes the
 * page's identity bean, item-type code and custom text through delegating getters. performFinish
 * always returns true, so whether Finish is enabled depends on the page's completion state.
 */
package com.torvevia.integration.rad.jsf.ce.jsps;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.jsf.ce.BusinessObjectsCEJSFPlugin;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

/**
 * Wizard to insert Enterprise Items.
 * 
 */
public class InsertEnterpriseItemsBeanWizard extends Wizard {

    /*-------------------------------------------------------------------------
     * Class level variables
     *-------------------------------------------------------------------------*/
    private InsertEnterpriseItemsBeanWizardPage1 page1 = new InsertEnterpriseItemsBeanWizardPage1(
            this.getClass().getName());

    /**
     * Item-type codes that the page stores in m_itemsShown when a radio button is picked; the page
     * starts at 2, FOLDERS_AND_DOCUMENTS, which matches its preselected button.
     */
    public static final int FOLDERS_ONLY = 0;

    public static final int DOCUMENTS_ONLY = 1;

    public static final int FOLDERS_AND_DOCUMENTS = 2;

    /**
     * The only code for which the page requires non-blank custom text.
     */
    public static final int CUSTOM = 3;

    /*-------------------------------------------------------------------------
     * Constructor(s)
     *-------------------------------------------------------------------------*/

    public InsertEnterpriseItemsBeanWizard() {
        setHelpAvailable(true);
    }

    public void addPages() {
        addPage(page1);
    }

    public Image getDefaultPageImage() {
        return BusinessObjectsCEJSFPlugin.getInstance().getImage("icons/insertwizard_wiz.gif");
    }

    /**
     * @return identityBeanID
     */
    public String getIdentityBeanId() {
        return page1.getIdentityBeanValue();
    }

    /** 
     * Finish the Wizard by returning true to indicate a success
     * @see org.eclipse.jface.wizard.IWizard#performFinish()
     */
    public boolean performFinish() {
        return true;
    }

    public int getItemsShown() {
        // Returns one of the four codes above, as last set on the page.
        return page1.getItemsShown();
    }

    public String getCustomItem() {
        return page1.getCustomItem();
    }

    public String getWindowTitle() {
        return ResourceManager.getString("insert.enterprise.items.wizard.title");
    }
}
