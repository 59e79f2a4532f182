/*
 * Finds or builds the attributes-view folder for a selected node. CEAttributesViewSpecification
 * maps custom tags to folder descriptors, a cached folder holding that descriptor is reused, and
 * otherwise a new folder is created, cached and made current. Any other node goes to the standard
 * JSF lookup.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct;

import com.torvevia.integration.rad.web.jsf.enterprise.internal.AttributesViewFactory;
import com.ibm.etools.attrview.AVContents;
import com.ibm.etools.attrview.AVEditorContextProvider;
import com.ibm.etools.attrview.AttributesView;
import com.ibm.etools.jsf.attrview.JsfAttributesViewManager;
import com.ibm.etools.jsf.attrview.folders.JsfFolder;
import com.ibm.etools.webedit.common.attrview.HTMLFolderDescriptor;

import org.w3c.dom.Node;

public class AttributesViewManager extends JsfAttributesViewManager {

	public AttributesViewManager(AttributesView view) {
		super(view);
	}

	protected AVContents findFolder(AVEditorContextProvider provider, Node node) {
		if (folders == null || node == null) {
			return null;
		}
		HTMLFolderDescriptor descriptor = CEAttributesViewSpecification.findFolder(node);
		if (descriptor != null) {
			AVContents content = null;
			JsfFolder folder = null;
			int len = folders.size();
			for (int i = 0; i < len; i++) {
				content = (AVContents) folders.get(i);
				if (null != content && content instanceof JsfFolder) {
					folder = (JsfFolder)content;
					HTMLFolderDescriptor fd = folder.getFolderDescriptor();
					// Comparing identity is enough because the specification returns the same
					// static descriptor object for a given tag each time.
					if (fd == descriptor) {
						if (folder != nowFolder) {
							nowFolder = folder;
						}
						return folder;
					}
				}
			}
			// A new folder gets its descriptor and view before createContents runs, and putFolder
			// caches it so the loop above finds it on later lookups.
			folder = AttributesViewFactory.createFolder(descriptor);
			if (folder != null) {
				folder.setFolderDescriptor(descriptor);
				folder.setView(view);
				folder.createContents();
				putFolder(folder);
				nowFolder = folder;
				return folder;
			}
		}
		// Reached when the tag is not one of the custom controls or the factory builds no folder.
		return super.findFolder(provider, node);
	}

}
