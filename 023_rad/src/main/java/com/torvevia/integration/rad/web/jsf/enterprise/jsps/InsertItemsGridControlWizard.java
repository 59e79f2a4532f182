/*
 * A single-page wizard for choosing the items bean behind an items grid control. performFinish
 * returns true without doing any work, and the chosen bean name is read back through getBeanId,
 * which forwards to the page and is null when the page's combo was left blank.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps;

import com.torvevia.integration.rad.web.jsf.enterprise.EnterpriseJSFActivator;
import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

public class InsertItemsGridControlWizard extends Wizard {

	private InsertItemsGridControlWizardPage1 page1;

	/**
	 * Constructor for InsertItemsGridControlWizard.
	 */
	public InsertItemsGridControlWizard()
	{
		super();

		this.page1 = new InsertItemsGridControlWizardPage1(this.getClass().getName());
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

	/**
	 * Called when 'Finish' button is pressed in the wizard.
	 */
	public boolean performFinish()
	{
		return true;
	}

	public String getBeanId()
	{
		return this.page1.getBeanId();
	}

	public String getWindowTitle()
	{
		return NLSResourceManager.insert_itemsgrid_wizard_title;
	}

}
