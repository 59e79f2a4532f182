/*
 * A single-page wizard for inserting a logon control, built around InsertLogonControlWizardPage1.
 * performFinish returns true without doing any work, so the result is read back through getBeanId,
 * which forwards to the page. The window title comes from insert_logon_wizard_title.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps;

import com.torvevia.integration.rad.web.jsf.enterprise.EnterpriseJSFActivator;
import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

public class InsertLogonControlWizard extends Wizard {

	private InsertLogonControlWizardPage1 page1;

	/**
	 * Constructor for InsertLogonControlWizard.
	 */
	public InsertLogonControlWizard()
	{
		super();

		this.page1 = new InsertLogonControlWizardPage1(this.getClass().getName());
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
        return NLSResourceManager.insert_logon_wizard_title;
    }


}
