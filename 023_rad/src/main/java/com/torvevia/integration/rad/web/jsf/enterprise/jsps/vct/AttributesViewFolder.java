/*
 * Builds this folder's attribute pages by asking AttributesViewFactory for a page that matches the
 * descriptor, and uses the standard JSF page whenever the factory returns null.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct;

import com.torvevia.integration.rad.web.jsf.enterprise.internal.AttributesViewFactory;
import com.ibm.etools.jsf.attrview.folders.JsfFolder;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.webedit.common.attrview.HTMLPageDescriptor;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;

public class AttributesViewFolder extends JsfFolder {

	protected HTMLPage createPage(HTMLPageDescriptor pd){
		JsfPage pageContents = AttributesViewFactory.createPage(pd);
		if (pageContents == null) {
			return super.createPage(pd);
		}
		return pageContents;
	}
}
