/*
 * Single-page wizard for inserting a viewer. It adds one InsertViewerWizardPage1 page and leaves
 * finishing to that page's isOKtoEndPage1 check. After finish, the caller reads the chosen report
 * source bean id through getReportSourceBeanId.
 */
package com.torvevia.integration.rad.web.jsf.crviewer.jsps;

import com.torvevia.integration.rad.web.jsf.crviewer.Activator;
import com.torvevia.integration.rad.web.jsf.crviewer.NLSResourceManager;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

/**
 * Insert Viewer wizard class.
 */
public class InsertViewerWizard extends Wizard
{
    /**
     * The page is named after this wizard's class rather than the page's own class.
     */
    private InsertViewerWizardPage1 page = 
        new InsertViewerWizardPage1(InsertViewerWizard.class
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

    /**
     * Passes through to the page. It has a useful value once performFinish has returned true.
     */
    public String getReportSourceBeanId()
    {
        return page.getReportSourceBeanId();
    }

    public boolean performFinish()
    {
        // A false result from the page keeps the dialog open.
        return page.isOKtoEndPage1();
    }

    public String getWindowTitle()
    {
        return NLSResourceManager.insert_jsf_viewer;
    }
}
