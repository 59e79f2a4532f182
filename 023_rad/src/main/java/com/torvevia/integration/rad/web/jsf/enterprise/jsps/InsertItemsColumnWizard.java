/*
 * A single-page wizard that asks which item field a column should show. performFinish does no work
 * and returns true, so the choice is read back through getItemToShow, which forwards to the page's
 * stored value.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps;

import com.torvevia.integration.rad.web.jsf.enterprise.EnterpriseJSFActivator;
import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

public class InsertItemsColumnWizard extends Wizard {

	private InsertItemsColumnWizardPage1 page1;

	/**
	 * Constructor for InsertItemsColumnWizard.
	 */
	public InsertItemsColumnWizard()
	{
		super();

		// The page is named after this wizard's class name.
		this.page1 = new InsertItemsColumnWizardPage1(this.getClass().getName());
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
		return EnterpriseJSFActivator.getImage("icons/insertwizard_wiz.gif");
	}

    public String getItemToShow()
    {
        return this.page1.getItemToShow();
    }

	/**
	 * Called when 'Finish' button is pressed in the wizard.
	 */
	public boolean performFinish()
	{
		return true;
	}

	public String getWindowTitle()
	{
		return NLSResourceManager.insert_itemscolumn_wizard_title;
	}
}
