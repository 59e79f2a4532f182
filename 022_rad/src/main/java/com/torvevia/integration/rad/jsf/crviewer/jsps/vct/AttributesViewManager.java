/*
 * Chooses the Attributes View folder for a selected DOM node, giving the Report Viewer folder
 * precedence over the inherited JSF lookup. findFolder asks JSFViewerAttributesViewSpecification
 * for a descriptor. If there is one, it reuses a matching JsfFolder from the inherited folders
 * list, or builds, registers and activates a new one through AttributesViewFactory. Otherwise it
 * defers to the superclass.
 */
package com.torvevia.integration.rad.jsf.crviewer.jsps.vct;

import com.torvevia.integration.rad.jsf.crviewer.internal.AttributesViewFactory;
import com.ibm.etools.attrview.AVContents;
import com.ibm.etools.attrview.AttributesView;
import com.ibm.etools.jsf.attrview.JsfAttributesViewManager;
import com.ibm.etools.jsf.attrview.folders.JsfFolder;
import com.ibm.etools.webedit.common.attrview.HTMLFolderDescriptor;

import org.w3c.dom.Node;

/*
 * A Jsf Manager for the Report Viewer Attributes View.
 * 
 * Overrides the findFolder() method to use the AttributesViewFactory
 * to create a folder for the Report Viewer Attributes view. 
 * 
 * @see com.ibm.etools.jsf.attrview.JsfAttributesViewManager#findFolder(org.w3c.dom.Node)
 */
public class AttributesViewManager extends JsfAttributesViewManager
{
	
    public AttributesViewManager(AttributesView view)
    {
        super(view);
    }

    protected AVContents findFolder(Node node)
    {
        // With no folder list or no node there is nothing to match, so null is returned without
        // asking the superclass.
        if (folders == null || node == null)
            return null;
        HTMLFolderDescriptor descriptor = JSFViewerAttributesViewSpecification.findFolder(node);
        if(descriptor != null){
	        int count = folders.size();
        	AVContents contents = null;
        	JsfFolder jsfFolder = null;
	        for (int i = 0; i < count; ++i) {
	            
	        	contents = (AVContents)folders.get(i);
		        if(contents!=null && contents instanceof JsfFolder) {
		        	jsfFolder = (JsfFolder) contents;
	            HTMLFolderDescriptor currentDescriptor = jsfFolder.getFolderDescriptor();
		            // Descriptors are compared by identity, which works because the specification
		            // returns the same static descriptor instance on every match.
		            if (currentDescriptor == descriptor){
	                	// A matching folder also becomes the current folder (nowFolder) before it
	                	// is returned.
	                	if (jsfFolder != nowFolder){
	                    nowFolder = jsfFolder;
	                }
	                return jsfFolder;
	            }
		        }
	        }
	        // No existing folder matched. If the factory returns null, control falls through to
	        // the superclass lookup.
	        jsfFolder = AttributesViewFactory.createFolder(descriptor);
	        if (jsfFolder != null){
		        jsfFolder.setFolderDescriptor(descriptor);
		        jsfFolder.setView(this.view);
		        jsfFolder.createContents();
		        // Registering the new folder lets the next call find it in the loop above instead
		        // of building another.
		        putFolder(jsfFolder);
		        nowFolder = jsfFolder;
		        return jsfFolder;
	        }
        }
        return super.findFolder(node);
    }
}
