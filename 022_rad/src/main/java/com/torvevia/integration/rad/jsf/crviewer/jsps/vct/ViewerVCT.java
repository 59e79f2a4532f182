package com.torvevia.integration.rad.jsf.crviewer.jsps.vct;

import com.torvevia.integration.rad.web.jsf.shared.attrview.JsfVct;

/**
 * JSF Crystal Viewer attribute view.
 * 	
 */
public class ViewerVCT extends JsfVct {

	/**
	 * constructor
	 */
	public ViewerVCT() {
		// Each attribute view instance gets its own new visualizer.
		super(new PageViewerVisualizer());
	}
}
