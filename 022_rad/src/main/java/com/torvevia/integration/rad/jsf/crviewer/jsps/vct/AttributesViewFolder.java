package com.torvevia.integration.rad.jsf.crviewer.jsps.vct;

import com.torvevia.integration.rad.jsf.crviewer.internal.AttributesViewFactory;
import com.ibm.etools.jsf.attrview.folders.JsfFolder;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.webedit.common.attrview.HTMLPageDescriptor;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;

/*
 * A Jsf Folder for the Report Viewer Attributes View.
 * 
 * Overrides the createPage() method to use the AttributesViewFactory
 * to create a page for the Report Viewer Attributes view. 
 * 
 * @see com.ibm.etools.jsf.attrview.folders.JsfFolder#createPage(com.ibm.etools.webedit.common.attrview.HTMLPageDescriptor)
 */
public class AttributesViewFolder extends JsfFolder{
	
    /**
     * The factory returns null for pages it does not handle, so those fall back to the JSF
     * folder's own page creation and still appear.
     */
    protected HTMLPage createPage(HTMLPageDescriptor pd) {
        JsfPage jp = AttributesViewFactory.createPage(pd);
        return (jp == null) ? super.createPage(pd) : jp;
    }
}
