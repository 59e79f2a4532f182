/*
 * Wizard that hosts one page for inserting a logon control. Finish does no work, and the bean id
 * is read afterwards through getBeanId.
 */
package com.torvevia.integration.rad.jsf.ce.jsps;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.jsf.ce.BusinessObjectsCEJSFPlugin;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

public class InsertLogonControlWizard extends Wizard {
	
	private InsertLogonControlWizardPage1 page1 ;
	
	public InsertLogonControlWizard() {
		super() ;
		page1 = new InsertLogonControlWizardPage1( getClass().getName() );
		setHelpAvailable( true );
	}
	
	public void addPages() {
		addPage( page1 );
	}
	
	public Image getDefaultPageImage() {
		return BusinessObjectsCEJSFPlugin.getInstance().getImage( "icons/insertwizard_wiz.gif" ); //$NON-NLS-1$
	}
	
	public boolean performFinish() {

		return true;
	}
	
	public String getBeanId()
	{
		// Returns whatever the page currently reports as its bean id.
		return page1.getBeanId();
	}

	public String getWindowTitle() {

		return ResourceManager.getString("insert.logon.wizard.title"); //$NON-NLS-1$
	}
}
