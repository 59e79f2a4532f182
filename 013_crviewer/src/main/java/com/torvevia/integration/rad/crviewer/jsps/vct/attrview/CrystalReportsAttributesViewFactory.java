/*
 * Instantiates attribute view folders and pages by reflection, from the class name in their
 * descriptor, using each class's no-argument constructor. A null descriptor, a null or empty class
 * name, or any failure (class not found, instantiation error, or a class of the wrong type failing
 * the cast) yields null without logging, so callers must check for null.
 */
package com.torvevia.integration.rad.crviewer.jsps.vct.attrview;

import com.ibm.etools.webedit.common.attrview.HTMLFolderDescriptor;
import com.ibm.etools.webedit.common.attrview.HTMLPageDescriptor;
import com.ibm.etools.webedit.common.attrview.pages.HTMLPage;

/**
 * Supports the creation of Crystal Reports attributes view folders and pages
 * given the appropriate descriptors.
 *
 */
public class CrystalReportsAttributesViewFactory {
	public static CrystalReportsFolder createFolder(HTMLFolderDescriptor fd){
		try {
			if (null == fd){
				return null;
			}
			else{
				String className = fd.getClassName();
				if (null != className && 0 < className.length()){
					Class folderClass = Class.forName(className);
					CrystalReportsFolder folder = (CrystalReportsFolder)folderClass.newInstance();
					return folder;
				}
			}
		}
		catch (Exception ex){}
		
		return null;
	}
	
	public static HTMLPage createPage(HTMLPageDescriptor pd){
		try {
			if (null == pd){
				return null;
			}
			else{
				String className = pd.getClassName();
				if (null != className && 0 < className.length()){
					Class pageClass = Class.forName(className);
					HTMLPage page = (HTMLPage)pageClass.newInstance();
					return page;
				}
			}
		}
		catch (Exception ex){}
		
		return null;
	}
}
