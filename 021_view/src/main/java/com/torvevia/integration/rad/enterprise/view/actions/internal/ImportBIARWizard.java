package com.torvevia.integration.rad.enterprise.view.actions.internal;

import com.torvevia.integration.rad.enterprise.sdkconnection.BIARItem;
import com.torvevia.integration.rad.enterprise.view.NLSResourceManager;

import java.util.List;

import org.eclipse.jface.wizard.Wizard;

/**
 * @see org.eclipse.jface.wizard.Wizard
 * 
 */

public class ImportBIARWizard extends Wizard
{

    /**
     * BIAR Import Wizard Page.
     * 
     */
    private  ImportBIARWizardPage page;

    /**
     * Constructor for ImportBIARWizard.
     */
    public ImportBIARWizard(List<BIARItem> biarItems)
    {
        super();
        // The page is built here with the given items, before addPages adds it.
        page = new ImportBIARWizardPage(ImportBIARWizardPage.class.getName(), biarItems);
        setWindowTitle(NLSResourceManager.import_biar_wizard_title);
    }

    public void addPages()
    {
        addPage(page);
    }

    /**
     * This method is called when 'Finish' button is pressed in the wizard. It finishes only when the page is
     * complete.
     */
    public boolean performFinish()
    {
        // No import work happens here. Finish simply succeeds only when the page reports itself
        // complete.
        return page.isPageComplete();
    }

    /**
     * Returns page.getWorkingSet().
     * 
     * @return String
     */
    public String getWorkingSet()
    {
        // Delegates to the page; the value reflects the page state when this is called.
        return page.getWorkingSet();
    }

}
