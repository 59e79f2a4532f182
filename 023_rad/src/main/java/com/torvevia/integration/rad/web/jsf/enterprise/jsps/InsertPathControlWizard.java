package com.torvevia.integration.rad.web.jsf.enterprise.jsps;

import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.IManagedBean;
import com.torvevia.integration.rad.web.jsf.enterprise.EnterpriseJSFActivator;
import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

/**
 * Wizard for inserting a path control.
 * 
 */
public class InsertPathControlWizard extends Wizard {

	/**
	 * Created at field initialisation, with this wizard's class name as the page name.
	 */
	private InsertPathControlWizardPage1 page1 = new InsertPathControlWizardPage1(getClass().getName());

	/**
	 * Add pages.
	 */
	public void addPages() {

		addPage(page1);

	}

	public Image getDefaultPageImage() {
		return EnterpriseJSFActivator.getImage("icons/insertwizard_wiz.gif"); //$NON-NLS-1$
	}

	/**
	 * This method is called when 'Finish' button is pressed in the wizard. Nothing
	 * is done here; the caller reads the selection from the wizard.
	 */
	public boolean performFinish() {
		// Always accepts; the page already blocks Finish until a bean id is chosen.
		return true;
	}

	/**
	 * @return The bean id of the first page.
	 */
	public String getBeanId() {
		return page1.getBeanId();
	}

	/**
	 * @return the type of bean that was selected in the first page.
	 */
	public IManagedBean getManagedBeanType() {
		// Returns a new bean instance on each call, based on the current bean id.
		return page1.getManagedBeanType();
	}

	public String getWindowTitle() {
		return NLSResourceManager.insert_path_wizard_title;
	}

}
