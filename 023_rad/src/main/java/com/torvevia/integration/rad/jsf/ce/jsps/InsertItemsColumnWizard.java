/*
 * Wizard that shows a single page for choosing which field an items column displays. performFinish
 * does no work, and the choice is read afterwards through getItemToShow.
 */
package com.torvevia.integration.rad.jsf.ce.jsps;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.jsf.ce.BusinessObjectsCEJSFPlugin;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.graphics.Image;

public class InsertItemsColumnWizard extends Wizard {
	
	private InsertItemsColumnWizardPage1 page1 ;
	
	public InsertItemsColumnWizard() {
		super() ;
		page1 = new InsertItemsColumnWizardPage1( getClass().getName() );
		setHelpAvailable( true );
	}
	
	public void addPages() {
		addPage( page1 );
	}
	
	public Image getDefaultPageImage() {
		return BusinessObjectsCEJSFPlugin.getInstance().getImage( "icons/insertwizard_wiz.gif" ); //$NON-NLS-1$
	}
	
	public String getItemToShow() {
		// Delegates to the page, so it is null until a field has been chosen or typed.
		return page1.getItemToShow() ; 
	}
	
	public boolean performFinish() {

		// Returns true so the dialog can close; the page's chosen value remains available.
		return true;
	}

	public String getWindowTitle() {

		return ResourceManager.getString("insert.itemscolumn.wizard.title"); //$NON-NLS-1$
	}
}
