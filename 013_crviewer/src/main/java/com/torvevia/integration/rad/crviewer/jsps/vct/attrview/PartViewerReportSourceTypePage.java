/*
 * Reuses the inherited report source type page for the parts viewer tag by replacing its tag name
 * after the superclass constructor runs.
 */
package com.torvevia.integration.rad.crviewer.jsps.vct.attrview;

import com.torvevia.integration.rad.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;

/**
 * Choose a report source type.
 *
 */
public class PartViewerReportSourceTypePage extends ViewerReportSourceTypePage
{
	private WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor();
	
	/**
	 * Constructor.
	 */
    public PartViewerReportSourceTypePage()
    {
        super();
        String prefix = "crviewer";
        if (InsertViewerUtils.getTaglibPrefix(adaptor) != null){prefix = InsertViewerUtils.getTaglibPrefix(adaptor);}
        // A null taglib prefix leaves "crviewer", giving "crviewer:partsViewer".
        tagName = prefix+":partsViewer";
    }

}
