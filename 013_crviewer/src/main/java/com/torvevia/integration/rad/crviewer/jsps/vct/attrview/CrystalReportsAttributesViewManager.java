/*
 * Maps a selection in the page editor to an attributes view folder. getContentsFor walks from each
 * selected node up through its ancestors, and findFolder matches element tag names to folder
 * descriptors from CrystalReportsAttributesViewSpecification. Folders are created once per
 * descriptor and cached in folders, so later selections of the same tag kind reuse the same
 * folder. dispose releases every cached folder and drops both the list and the view; after that,
 * findFolder returns null.
 */
package com.torvevia.integration.rad.crviewer.jsps.vct.attrview;

import com.ibm.etools.attrview.AVContents;
import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.AVSelection;
import com.ibm.etools.attrview.AttributesView;
import com.ibm.etools.attrview.sdk.AVFolder;
import com.ibm.etools.webedit.common.attrview.HTMLFolderDescriptor;
import com.ibm.etools.webedit.common.attrview.NodeSelection;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Crystal Reports Attributes View manager
 */
public class CrystalReportsAttributesViewManager {

	private AttributesView view;
	
	/**
	 * The folder most recently returned by findFolder.
	 */
	private AVFolder nowFolder;
	
	private List<CrystalReportsFolder> folders = new ArrayList<CrystalReportsFolder>();
	
	public CrystalReportsAttributesViewManager(AttributesView view) {
		this.view = view;
	}
	
	public void dispose() {
        if (folders != null) {
            this.disposeFolders();
            folders.clear();
            folders = null;
        }
        
        view = null;		
	}
	
	public AVContents getContentsFor(AVEditorContextProvider context) {
		AVSelection selection = context.getSelection();
		// deal only with NodeSelection
		if ( ! (selection instanceof NodeSelection) ) {
		    return null;
		}
		NodeList nodeList = ((NodeSelection) selection).getNodeList();
		
		if (nodeList != null){
			
			// The nearest matching element wins. For a text node inside a prefixed report tag
			// inside a prefixed viewer tag, the text node is skipped and the report element
			// matches first, so the report folder is returned. The first selected node that has
			// any match decides the result.
			for (int i=0;i < nodeList.getLength();i++){
				Node node = nodeList.item(i);
				for (; node != null; node = node.getParentNode()){
					if (Node.ELEMENT_NODE == node.getNodeType()){
						AVContents folder = this.findFolder(node);
						if (null != folder){
							return folder;
						}
					}
				}
			}
		}

		
		return null;
	}

    private void disposeFolders() {
        if (folders == null) {
            return;
        }
        
        int sz = folders.size();
        for (int i = 0; i < sz; ++i) {
            AVFolder folder = folders.get(i);
            if (folder != null) {
                folder.dispose();
            }
        }
    }  

	protected AVContents findFolder(Node node) {
		if (folders != null && node != null){
			HTMLFolderDescriptor fd = CrystalReportsAttributesViewSpecification.findFolder(node);
			// found a matching folder descriptor
			if (fd != null){
				for (int i=0;i < folders.size();i++){
					AVContents folder = folders.get(i);
					if (folder != null && folder instanceof CrystalReportsFolder){
						CrystalReportsFolder sFolder = (CrystalReportsFolder)folder;
						// Descriptors are compared by identity, which works because the
						// specification hands out the same static descriptor objects every time.
						if (sFolder.getFolderDescriptor() == fd){
						    if (sFolder != nowFolder) {
						        nowFolder = sFolder;
						    }
							return folder;
						}
					}
				}
				
				// didn't find a matching folder, so create a new one
				CrystalReportsFolder folder = CrystalReportsAttributesViewFactory.createFolder(fd);
				if (null != folder){
					// The descriptor and view are set before createContents so the folder has them
					// when it builds its contents. A folder the factory could not create is not
					// cached, and null is returned.
					folder.setFolderDescriptor(fd); 
					folder.setView(this.view);
					folder.createContents();
					folders.add(folder);
					nowFolder = folder;
					return folder;
				}
			}
		}
		
		return null;
	}
}
