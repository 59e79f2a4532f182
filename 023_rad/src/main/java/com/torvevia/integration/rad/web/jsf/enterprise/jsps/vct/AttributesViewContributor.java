/*
 * Supplies attributes-view contents for the JSF page editor through one AttributesViewManager kept
 * for each view. When that manager offers nothing, it falls back to the standard JSF contents.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct;

import com.ibm.etools.attrview.AVContents;
import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.AttributesView;
import com.ibm.etools.jsf.attrview.JsfAttributesViewContributor;

public class AttributesViewContributor extends JsfAttributesViewContributor {

	public static final String MANAGER_ID = "com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.AttributesViewManager";

	public AVContents getContentsFor(AttributesView attrview, AVEditorContextProvider p) {
		// The manager is created on the first request and stored in the view's data, so later
		// calls for the same view reuse it.
		if (null == attrview.getData(MANAGER_ID)) {
			attrview.setData(MANAGER_ID, new AttributesViewManager(attrview));
		}
		AVContents content = ((AttributesViewManager)attrview.getData(MANAGER_ID)).getContentsFor(p);
		if(content == null){
			content = super.getContentsFor(attrview, p);
		}
		return content;
	}
	
}
