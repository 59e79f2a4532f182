package com.torvevia.integration.rad.jsf.ce.jsps;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.jsf.model.IManagedBean;
import com.torvevia.integration.rad.jsf.ce.BusinessObjectsCEJSFPlugin;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

/**
 * Single-page wizard. performFinish keeps nothing, so callers read getBeanId and
 * getManagedBeanType from it after the dialog closes.
 */
public class InsertPathControlWizard extends Wizard
{
    /**
     * The page is named after this wizard's class.
     */
    private InsertPathControlWizardPage1 page1 = new InsertPathControlWizardPage1(this.getClass().getName());

    /**
     * Constructor for InsertPathControlWizard.
     */
    public InsertPathControlWizard()
    {
        super();
        setHelpAvailable(true);
    }

    /**
     * Adding the page to the wizard.
     */

    public void addPages()
    {
        addPage(page1);
    }

    public Image getDefaultPageImage()
    {
        return BusinessObjectsCEJSFPlugin.getInstance().getImage("icons/insertwizard_wiz.gif"); //$NON-NLS-1$
    }

    /**
     * This method is called when 'Finish' button is pressed in
     * the wizard. Nothing needs to be done here.
     */

    public boolean performFinish()
    {
        return true;
    }

    public String getBeanId()
    {
        return page1.getBeanId();
    }
    
    public IManagedBean getManagedBeanType()
    {
        // The page decides the type from which discovered list holds the chosen id.
        return page1.getManagedBeanType();
    }
    
    public String getWindowTitle()
    {
        return ResourceManager.getString("insert.path.wizard.title");
    }

}
