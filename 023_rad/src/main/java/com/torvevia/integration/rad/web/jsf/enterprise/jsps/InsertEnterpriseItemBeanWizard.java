/*
 * A JFace wizard with a single page that collects an id, an identity bean value and two option
 * flags. Values passed to the two-argument constructor are held in fields and pushed into the page
 * only when addPages runs, and the getters read every result back from that page.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps;

import com.torvevia.integration.rad.web.jsf.enterprise.EnterpriseJSFActivator;
import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

public class InsertEnterpriseItemBeanWizard extends Wizard  {

	private InsertEnterpriseItemBeanWizardPage1 page1 = 
		new InsertEnterpriseItemBeanWizardPage1(getClass().getName());

	//this object doesn't do anything
	//page 1 has everything we need
	//except for the pre-set value, which we
	//must override in addPages()
	private String m_id, m_identity;

	public InsertEnterpriseItemBeanWizard() {
		super();
	}

	/**
	 * Values are only stored here, since the page receives them in addPages.
	 */
	public InsertEnterpriseItemBeanWizard(String id, String identity) {
		this();
		m_id = id;
		m_identity = identity;
	}


	public void addPages() {
		addPage(page1);
		//allow the pre-set values in
		page1.setIdentity(m_identity);
		// A null or empty id leaves the page's own id unchanged, while the identity is passed on
		// even when null.
		if (m_id != null && m_id.length() != 0) page1.setId(m_id);
	}

	/**
	 * Finishing never fails, because callers read the results from the page through the getters
	 * below.
	 */
	public boolean performFinish() {
		return true;
	}

	public Image getDefaultPageImage() {
		return EnterpriseJSFActivator.getImage("icons/insertwizard_wiz.gif");
	}

	public String getWindowTitle() {
		return NLSResourceManager.insert_enterprise_item_wizard_title;
	}

	public String getId() {
		return page1.getId();
	}

	public String getIdentity() {
		return page1.getIdentityBeanValue();
	}

	public boolean isPopulateAtRunTime() {
		return page1.isPopulateAtRunTime();
	}

	public boolean isUseLatestInstance() {
		return page1.isUseLatestInstance();
	}
}
