package com.torvevia.integration.rad.jsf.ce.jsps;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.jsf.ce.BusinessObjectsCEJSFPlugin;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

/**
 * Single-page wizard. It only collects values, which callers read through the getters after it
 * closes.
 */
public class InsertEnterpriseItemBeanWizard extends Wizard
{
	/**
	 * The page is named after this wizard's class.
	 */
	private InsertEnterpriseItemBeanWizardPage1 page1 = new InsertEnterpriseItemBeanWizardPage1(this.getClass().getName());

	/**
	 * Default constructor.
	 */
	public InsertEnterpriseItemBeanWizard()
	{
		super();
		setHelpAvailable(true);
	}

	/**
	 * @see Wizard#addPages()
	 */
	public void addPages()
	{
		addPage (page1);
	}
	
	public Image getDefaultPageImage()
	{
		return BusinessObjectsCEJSFPlugin.getInstance().getImage("icons/insertwizard_wiz.gif");
	}
	
/**
	 * Returns the ID of the Enterprise Item Bean
	 */
	public String getId()
	{
		return page1.getId();
	}

	/**
	 * Returns the identity of the selected Enterprise Item Bean
	 */
	public String getIdentity()
	{
		return page1.getIdentityBeanValue();
	}
	
	/**
	 * Returns if this item is supposed to be populated at run time
	 */
	public boolean isPopulateAtRunTime()
	{
		return page1.isPopulateAtRunTime();
	}

	/**
	 * @see Wizard#performFinish()
	 */
	public boolean performFinish()
	{
		// Finishing does no work. The results stay on the page for getId, getIdentity and
		// isPopulateAtRunTime.
		return true;
	}
	
	public String getWindowTitle()
	{
		return ResourceManager.getString("insert.enterprise.item.wizard.title");
	}

}
