package com.torvevia.integration.rad.web.jsf.crviewer.jsps.vct;

import com.torvevia.integration.rad.jsf.crviewer.jsps.vct.PageViewerVisualizer;
import com.torvevia.integration.rad.web.jsf.shared.attrview.JsfVct;

/**
 * Implements the visual component template for Viewer.
 *
 */
public class ViewerVCT extends JsfVct
{

	public ViewerVCT()
	{
		// Uses the page-viewer visualizer instead of the empty default.
		super(new PageViewerVisualizer());
	}

}
