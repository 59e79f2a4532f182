/*
 * Lets the attributes view show the custom viewer folder by sending each request through one
 * AttributesViewManager kept on the view, and falls back to the stock JSF contents when that
 * manager finds none.
 */
package com.torvevia.integration.rad.web.jsf.crviewer.jsps.vct;

import com.ibm.etools.attrview.AVContents;
import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.AttributesView;
import com.ibm.etools.jsf.attrview.JsfAttributesViewContributor;

/**
 * <b>Purpose: </b>Custom Attributes View Contributor that delegates calls to 
 *  override AttributesViewManager.
 * <P>
 * Inherits from: JsfAttributesViewContributor
 * 
 */

public class AttributesViewContributor extends JsfAttributesViewContributor 
{
    /**
     *  Identifier for View Manager to use.
     */
    public static final String MANAGER_ID = "com.torvevia.integration.rad.web.jsf.crviewer.jsps.vct.AttributesViewManager";

    public AVContents getContentsFor(AttributesView view, AVEditorContextProvider provider) 
    {
        // The manager is created lazily, once per view, and stored in the view's data, so the
        // folders it caches last across selections.
        if(view.getData(MANAGER_ID)==null)
        {
            view.setData(MANAGER_ID, new AttributesViewManager(view));
        }
        
        AttributesViewManager manager = (AttributesViewManager) view.getData(MANAGER_ID);

        AVContents folder = manager.getContentsFor(provider);
        // Null here means the selection is not a node selection or no selected node maps to the
        // viewer folder.
        if(folder==null) 
            folder = super.getContentsFor(view, provider);

        return folder;
    }    
}
