/*
 * Creates attribute pages through AttributesViewFactory and falls back to the standard JSF
 * folder's page creation whenever the factory returns null for a descriptor.
 */
package com.torvevia.integration.rad.jsf.ce.jsps.vct;

import com.torvevia.integration.rad.jsf.ce.internal.AttributesViewFactory;
import com.ibm.etools.jsf.attrview.folders.JsfFolder;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.webedit.common.attrview.HTMLPageDescriptor;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;

public class AttributesViewFolder extends JsfFolder {
	protected HTMLPage createPage(HTMLPageDescriptor desc) {
		JsfPage result = AttributesViewFactory.createPage(desc);
		if(result == null) {
			return super.createPage(desc);
		}
		return (HTMLPage) result;
	}
}
