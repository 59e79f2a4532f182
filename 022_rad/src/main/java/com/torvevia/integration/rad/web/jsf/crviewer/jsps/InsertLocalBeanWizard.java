/*
 * Single-page wizard that hosts one InsertLocalBeanWizardPage, which collects and checks a report
 * path. Finishing is left to that page's final check. getFileName reads the location the page
 * resolved, so it only has a value after performFinish has returned true.
 */
package com.torvevia.integration.rad.web.jsf.crviewer.jsps;

import com.torvevia.integration.rad.web.jsf.crviewer.Activator;
import com.torvevia.integration.rad.web.jsf.crviewer.NLSResourceManager;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

/**
 * Insert Local Viewer wizard class.
 */
public class InsertLocalBeanWizard extends Wizard
{
    private InsertLocalBeanWizardPage page = 
        new InsertLocalBeanWizardPage(InsertLocalBeanWizardPage.class
            .getName());

    /**
     * Add pages.
     */
    public void addPages()
    {
        addPage(page);
    }

    /**
     * Gets the defualt page icon.
     * @return Image page icon
     */
    public Image getDefaultPageImage()
    {
        return Activator.getImage(
                "icons/insertwizard_wiz.gif");
    }

    public String getFileName()
    {
        return page.getFileName();
    }

    public boolean performFinish()
    {
        // Returns false so the dialog stays open when the page has no valid path, when the library
        // prompt is declined, or when no location is supplied.
        return page.isOKtoEndPage1();
    }

    public String getWindowTitle()
    {
        return NLSResourceManager.insert_jsf_viewer;
    }


}
