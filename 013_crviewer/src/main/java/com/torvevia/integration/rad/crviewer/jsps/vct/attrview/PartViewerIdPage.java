/*
 * Reuses the inherited viewer ID page for the parts viewer tag by replacing its tag name.
 */
package com.torvevia.integration.rad.crviewer.jsps.vct.attrview;

import com.torvevia.integration.rad.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;

/**
 * IDs the Viewer. 
 *
 */
public class PartViewerIdPage extends ViewerIdPage
{
    private WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor();
    
	
	/**
	 * Constructor.
	 */
	public PartViewerIdPage()
	{
		super();
		String prefix = "crviewer";
		if (InsertViewerUtils.getTaglibPrefix(adaptor) != null){prefix = InsertViewerUtils.getTaglibPrefix(adaptor);}
		// The tag name uses the adaptor's taglib prefix, or "crviewer" when that prefix is null.
		tagName = prefix+":partsViewer";
	}


}
