/*
 * Supplies the attributes view's contents by keeping one AttributesViewManager per view under
 * MANAGER_ID and asking it first, falling back to the standard JSF contents when it returns null.
 */
package com.torvevia.integration.rad.jsf.ce.jsps.vct;

import com.ibm.etools.attrview.AVContents;
import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.AttributesView;
import com.ibm.etools.jsf.attrview.JsfAttributesViewContributor;

public class AttributesViewContributor extends JsfAttributesViewContributor {
	public static final String MANAGER_ID = "com.torvevia.integration.rad.jsf.ce.jsps.vct.AttributesViewManager";
	
	public AVContents getContentsFor(AttributesView view, AVEditorContextProvider provider) {
		// The manager is created only on the first call for a view and reused afterwards, because
		// it is stored in that view's data map.
		if(view.getData(MANAGER_ID) == null) {
			view.setData(MANAGER_ID, new AttributesViewManager(view));
		}
		AttributesViewManager manager = (AttributesViewManager) view.getData(MANAGER_ID);
		AVContents result = manager.getContentsFor(provider);
		if(result == null) {
			result = super.getContentsFor(view, provider);
		}
		return result;
	}
}
