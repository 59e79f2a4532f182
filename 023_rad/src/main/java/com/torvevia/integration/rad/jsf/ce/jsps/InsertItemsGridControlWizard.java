/*
 * Wizard that hosts one page for choosing the enterprise items bean behind an items grid control.
 * performFinish does no work, and the chosen id is read afterwards through getBeanId.
 */
package com.torvevia.integration.rad.jsf.ce.jsps;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.jsf.ce.BusinessObjectsCEJSFPlugin;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

public class InsertItemsGridControlWizard extends Wizard {
	
	private InsertItemsGridControlWizardPage1 page1 ;
	
	public InsertItemsGridControlWizard() {
		super() ;
		page1 = new InsertItemsGridControlWizardPage1( getClass().getName() );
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
		// Null when the page's combo is empty; otherwise its trimmed text.
		return page1.getBeanId();
	}

	public String getWindowTitle() {

		return ResourceManager.getString("insert.itemsgrid.wizard.title"); //$NON-NLS-1$
	}
}
