package com.torvevia.integration.rad.web.jsf.enterprise.jsps;

import com.torvevia.integration.rad.web.jsf.enterprise.EnterpriseJSFActivator;
import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

/**
 * Wizard for inserting an identity bean
 */
public class InsertIdentityBeanWizard extends Wizard
{ 
	private InsertIdentityBeanWizardPage1 page1 = null;

	/**
	 * Create an instance of this wizard
	 */
	public InsertIdentityBeanWizard()
	{
		// Built here so every getter can delegate without a null check.
		page1 = new InsertIdentityBeanWizardPage1(this.getClass().getName());
	}
	
	/**
	 * Add the pages to this wizard
	 */
	public void addPages()
	{
		addPage(page1);	
	}
	
	/**
	 * Get the image associated with this page
	 */
	public Image getDefaultPageImage()
	{
		return EnterpriseJSFActivator.getImage("icons/insertwizard_wiz.gif");
	}
	
	/**
	 * Whether finish can be done on this wizard
	 * @return true if finish can be clicked on
	 */
	public boolean canFinish()
	{
		// Finish is enabled only while the page reports itself complete.
		return page1.isPageComplete();
	}
	
	/**
	 * Finished this wizard?
	 */
	public boolean performFinish()
	{
		// Nothing is done here; the entered values are only exposed through the getters below.
		return true;
	}

	/**
	 * @return the title of the wizard window
	 */
	public String getWindowTitle()
	{
		return NLSResourceManager.insert_identity_wizard_title;
	}

	/*
	 * Get the authentication method used by the user
	 */
	public String getAuthMethod()
	{
		return page1.getAuthMethod();
	}

	/*
	 * Get the Central Management System name entered by the user
	 */
	public String getCMSName()
	{
		return page1.getCMSName();
	}

	/**
	 * True if we need to populate the bean at run time
	 */
	public boolean isPopulateAtRunTime() { 
		return page1.isPopulateAtRunTime(); 
	}

	/**
	 * The password for authenticating
	 */
	public String getPassword()
	{
		// Returns the password as the plain String the page holds.
		return page1.getPassword();
	}
	
	/*
	 * The user name for authenticating
	 */
	public String getUserName()
	{
		return page1.getUserName();
	}

	/*
	 * Gets the name specified by the user for this bean
	 */
	public String getBeanName() {
		return page1.getBeanName();
	}
}
