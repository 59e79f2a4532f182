package com.torvevia.integration.rad.enterprise.view.actions.internal;

import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.view.NLSResourceManager;

import java.io.File;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;

/**
 * @see org.eclipse.jface.wizard.Wizard
 * 
 */

public class ExportBIARWizard extends Wizard
{

    /**
     * BIAR Export Wizard Page.
     * 
     */
    private ExportBIARWizardPage page;

    /**
     * Constructor for ExportBIARWizard.
     */
    public ExportBIARWizard()
    {
        // The page is built here, so the getters below work before the page controls exist. Until
        // validation has run they return false or null.
        page = new ExportBIARWizardPage(ExportBIARWizardPage.class.getName());
        setWindowTitle(NLSResourceManager.export_biar_wizard_title);
    }

    public void addPages()
    {
        addPage(page);
    }

    /**
     * This method is called when 'Finish' button is pressed in the wizard. If the target file already exists, the
     * user is asked to confirm overwriting it.
     */
    public boolean performFinish()
    {
        // The page is complete only after validate accepted a non-blank path.
        boolean finish = page.isPageComplete();
        if (finish)
        {
            // getFilePath already carries the .biar suffix, so the existence check uses the name
            // actually written.
            File file = new File(page.getFilePath());

            if (file.exists())
            {
                // Declining the overwrite returns false and keeps the wizard open.
                finish = MessageDialog.openConfirm(UIUtilities.getShell(), NLSResourceManager.export_biar_file_overwrite_title, NLS.bind(
                    NLSResourceManager.export_biar_file_overwrite_message, file.getAbsolutePath()));
            }
        }
        return finish;
    }

    /**
     * @return Returns the exportCalendars.
     */
    public boolean isExportCalendars()
    {
        return page.isExportCalendars();
    }

    /**
     * @return Returns the exportCategories.
     */
    public boolean isExportCategories()
    {
        return page.isExportCategories();
    }

    /**
     * @return Returns the exportDeps.
     */
    public boolean isExportDeps()
    {
        return page.isExportDeps();
    }

    /**
     * @return Returns the exportEvents.
     */
    public boolean isExportEvents()
    {
        return page.isExportEvents();
    }

    /**
     * @return Returns the exportGroups.
     */
    public boolean isExportGroups()
    {
        return page.isExportGroups();
    }

    /**
     * @return Returns the exportUsers.
     */
    public boolean isExportUsers()
    {
        return page.isExportUsers();
    }

    /**
     * @return Returns the filePath.
     */
    public String getFilePath()
    {
        return page.getFilePath();
    }

}
