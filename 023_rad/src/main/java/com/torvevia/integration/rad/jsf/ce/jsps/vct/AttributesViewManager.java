/*
 * Picks the attribute folder for a selected DOM node. Nodes that match a
 * CEAttributesViewSpecification descriptor reuse a cached folder or get a new one from
 * AttributesViewFactory, and all other nodes go to the JSF default lookup.
 */
package com.torvevia.integration.rad.jsf.ce.jsps.vct;

import com.torvevia.integration.rad.jsf.ce.internal.AttributesViewFactory;
import com.ibm.etools.attrview.AVContents;
import com.ibm.etools.attrview.AttributesView;
import com.ibm.etools.jsf.attrview.JsfAttributesViewManager;
import com.ibm.etools.jsf.attrview.folders.JsfFolder;
import com.ibm.etools.webedit.common.attrview.HTMLFolderDescriptor;

import org.w3c.dom.Node;

public class AttributesViewManager extends JsfAttributesViewManager {
	
	public AttributesViewManager(AttributesView view) {
		super(view);
	}
	protected AVContents findFolder(Node node) {
		if (folders != null && node != null) {
			HTMLFolderDescriptor fd = CEAttributesViewSpecification.findFolder(node);
			if (fd != null) {
				JsfFolder folder = null;
				int size = folders.size();
				for (int i = 0; i < size; i++) {
					AVContents af = (AVContents) folders.get(i);
					if (af != null && af instanceof JsfFolder) {
						folder = (JsfFolder) af;
						HTMLFolderDescriptor hfd = folder.getFolderDescriptor();
						// Descriptors are compared by identity, which works because the
						// specification returns the same static instances on every call.
						if (hfd == fd) {
							if (folder != nowFolder) {
								nowFolder = folder;
							}
							return folder;
						}
					}
				}
				// create and add a new folder
				folder = AttributesViewFactory.createFolder(fd);
				// If the factory yields null, control falls through to the superclass lookup
				// below.
				if (folder != null) {
					folder.setFolderDescriptor(fd);
					folder.setView(view);
					folder.createContents();
					putFolder(folder);
					nowFolder = folder;
					return folder;
				}
			}
			return super.findFolder(node);
			
		}
		return null;
	}
}
