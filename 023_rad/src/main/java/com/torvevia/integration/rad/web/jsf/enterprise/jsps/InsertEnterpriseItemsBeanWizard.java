package com.torvevia.integration.rad.web.jsf.enterprise.jsps;

import com.torvevia.integration.rad.web.jsf.enterprise.EnterpriseJSFActivator;
import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

/**
 * Wizard for inserting an enterprise items bean
 */
public class InsertEnterpriseItemsBeanWizard extends Wizard
{ 
	private InsertEnterpriseItemsBeanWizardPage1 page1 = null;
	/**
	 * The page stores these as the items shown choice. Its validate compares against the literal
	 * 3, so CUSTOM must keep that value.
	 */
	public static final int FOLDERS_ONLY = 0;
	public static final int DOCUMENTS_ONLY = 1;
	public static final int FOLDERS_AND_DOCUMENTS = 2;
	public static final int CUSTOM = 3;

	
	/**
	 * Create an instance of this wizard
	 */
	public InsertEnterpriseItemsBeanWizard()
	{
		// The page is built here, so the getters below never see a null page.
		page1 = new InsertEnterpriseItemsBeanWizardPage1(this.getClass().getName());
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
		return EnterpriseJSFActivator.getImage("icons/insertwizard_wiz.gif");	 //$NON-NLS-1$
	}
	
	/**
	 * @return a String containing the identity bean ID of the selected identity bean.
	 */
	public String getIdentityBeanId() {
		return page1.getIdentityBeanValue();
	}
	
	/**
	 * Finished this wizard?
	 */
	public boolean performFinish()
	{
		// Nothing is done on finish; the choices are only exposed through the getters below.
		return true;
	}

	/**
	 * @return what to show: files/folders/both etc.
	 */
	public int getItemsShown()
	{
		return page1.getItemsShown();
	}

	/**
	 * @return the custom item
	 */
	public String getCustomItem()
	{
		return page1.getCustomItem();
	}
	
	/**
	 * @return the title of the wizard window
	 */
	public String getWindowTitle()
	{
		return NLSResourceManager.insert_enterprise_items_wizard_title;
	}
}
