/*
 * Wraps the single viewer-insertion page in a wizard. Finish succeeds only when that page holds a
 * non-blank selection, and callers then read the chosen report source bean id through
 * getReportSourceBeanId.
 */
package com.torvevia.integration.rad.jsf.crviewer.jsps;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.jsf.crviewer.JSFCrystalReportViewerPlugin;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

public class InsertViewerWizard extends Wizard {
    private InsertViewerWizardPage1 page1 = new InsertViewerWizardPage1("com.torvevia.integration.rad.jsf.crviewer.InsertViewerWizard");

    public InsertViewerWizard() {
        setHelpAvailable(true);
    }

    public void addPages() {
        addPage(this.page1);
    }

    public Image getDefaultPageImage() {
        return JSFCrystalReportViewerPlugin.getInstance().getImage("icons/insertwizard_wiz.gif");
    }

    /**
     * Returns the value validate last stored, which is null when the selection was blank or the
     * list was empty.
     */
    public String getReportSourceBeanId() {
        return this.page1.getReportSourceBeanId();
    }

    public boolean performFinish() {
        return this.page1.isOKtoEndPage1();
    }

    public String getWindowTitle() {
        return ResourceManager.getString("insert.jsf.viewer");
    }
}
