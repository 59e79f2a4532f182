/*
 * Keeps one CrystalReportsAttributesViewManager per attributes view, stored in the view's own data
 * under the MANAGER key so repeated calls reuse it. getContentsFor hands content lookup to that
 * manager. viewDestroyed disposes the manager and removes the key, so the view no longer holds it.
 */
package com.torvevia.integration.rad.crviewer.jsps.vct.attrview;

import com.ibm.etools.attrview.AVContents;
import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.AbstractAttributesViewContributor;
import com.ibm.etools.attrview.AttributesView;

/**
 * Attributes View contributor for SDK based Attributes View 
 */
public class CrystalReportsAttributesViewContributor extends AbstractAttributesViewContributor {
	private static final String MANAGER = "com.torvevia.integration.rad.crviewer.jsps.vct.attrview.CrystalReportsAttributesViewManager"; //$NON-NLS-1$

	public void aboutToBeHidden(AttributesView view) {
			// nothing to do here
	}

	public void aboutToBeShown(AttributesView view) {
		// nothing to do here
	}

	/**
	 * Returns the manager's folder for the current selection, or null when no matching Crystal
	 * Reports tag is selected.
	 */
	public AVContents getContentsFor(AttributesView view, AVEditorContextProvider context) {
		CrystalReportsAttributesViewManager manager = this.getManager(view, true);
		if (manager != null){
			AVContents folder = manager.getContentsFor(context);
			if (null != folder){
				return folder;
			}
		}
		
		return null;
	}

	public void viewDestroyed(AttributesView view) {
		CrystalReportsAttributesViewManager manager = this.getManager(view, false);
		if (manager != null){
	        manager.dispose();
	        view.removeData(MANAGER);
		}
	}
	
	/**
	 * Reads the manager from the view's data; when it is absent, creates one and stores it before
	 * returning, so the returned manager is not null.
	 */
	private CrystalReportsAttributesViewManager getManager(AttributesView view, boolean create){
		CrystalReportsAttributesViewManager manager = (CrystalReportsAttributesViewManager) view.getData(MANAGER);
		if (manager == null) {
			manager = new CrystalReportsAttributesViewManager(view);
			view.setData(MANAGER, manager);
		}
		
		return manager;
	}
}
