/*
 * Supplies the Attributes View contents by keeping one AttributesViewManager per view and falling
 * back to the inherited JSF contributor when that manager yields nothing.
 */
package com.torvevia.integration.rad.jsf.crviewer.jsps.vct;

import com.ibm.etools.attrview.AVContents;
import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.AttributesView;
import com.ibm.etools.jsf.attrview.JsfAttributesViewContributor;

/*
 * A contributor for the Report Viewer Attributes View
 * Overrides the getContentsFor() method to return a new AttributesViewManager.
 * 
 * @see com.ibm.etools.attrview.AVContributor#getContentsFor(com.ibm.etools.attrview.AttributesView, com.ibm.etools.attrview.AVEditorContextProvider)
 */
public class AttributesViewContributor extends JsfAttributesViewContributor {

	public static final String MANAGER_ID = "com.torvevia.integration.rad.jsf.crviewer.jsps.vct.AttributesViewManager";

	public AVContents getContentsFor(AttributesView view, AVEditorContextProvider context) {
		
		// The manager is created on first request and cached in the view's data under MANAGER_ID,
		// so later calls for the same view reuse it.
		if (view.getData(MANAGER_ID) == null) {
			view.setData(MANAGER_ID, new AttributesViewManager(view));
		}
		AttributesViewManager noMan = (AttributesViewManager) view.getData(MANAGER_ID);
		AVContents contents = noMan.getContentsFor(context);
		// When the manager returns null, the inherited contributor supplies the default contents.
		if(contents == null) {
			contents = super.getContentsFor(view, context);
		}
		return contents;		
	}	









}
