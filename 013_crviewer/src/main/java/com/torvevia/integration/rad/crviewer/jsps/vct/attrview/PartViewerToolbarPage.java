package com.torvevia.integration.rad.crviewer.jsps.vct.attrview;

import com.torvevia.integration.rad.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;

/**
 * The toolbar page of the parts viewer tag.
 *
 */
public class PartViewerToolbarPage extends ViewerToolbarPage
{
    private WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor();

	/**
	 * Constructor.
	 */
	public PartViewerToolbarPage()
	{
		// As PartViewerIdPage does: the viewer tag the base set is replaced with the parts viewer tag.
		super();
		String prefix = "crviewer";
		if (InsertViewerUtils.getTaglibPrefix(adaptor) != null){prefix = InsertViewerUtils.getTaglibPrefix(adaptor);}
		tagName = prefix+":partsViewer";
	}
}
