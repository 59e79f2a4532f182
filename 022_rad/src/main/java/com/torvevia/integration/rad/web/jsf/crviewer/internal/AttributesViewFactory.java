/*
 * Builds attribute-view folders and pages by reflectively instantiating the class named in an HTML
 * descriptor; the two static factories follow the same steps and differ only in the type they
 * return.
 */
package com.torvevia.integration.rad.web.jsf.crviewer.internal;

import com.ibm.etools.jsf.attrview.JsfAttributesViewFactory;
import com.ibm.etools.jsf.attrview.folders.JsfFolder;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.webedit.common.attrview.HTMLFolderDescriptor;
import com.ibm.etools.webedit.common.attrview.HTMLPageDescriptor;

/**
 * Based on and adds to JsfAttributesViewFactory
 *
 */

public class AttributesViewFactory extends JsfAttributesViewFactory
{
	public static JsfFolder createFolder(HTMLFolderDescriptor descriptor) 
	{
		JsfFolder folder = null;
		try {
			if (descriptor == null)
				return null;

			String className = descriptor.getClassName();
			if (className != null && 0< className.length()) {
				// The class needs a public no-argument constructor. Any failure to load,
				// instantiate or cast it is swallowed by the catch below and yields null, as a
				// null descriptor or an empty class name also do.
				folder = (JsfFolder)Class.forName(className).newInstance();
			}
		} catch (Exception e) {
		}
		return folder;
	}

	public static JsfPage createPage(HTMLPageDescriptor descriptor) 
	{
		JsfPage folder = null;
		try {
			if (descriptor == null)
				return null;

			String className = descriptor.getClassName();
			if (className != null && 0< className.length()) {
				folder = (JsfPage)Class.forName(className).newInstance();
			}
		} catch (Exception e) {
		}
		return folder;
	}
}
