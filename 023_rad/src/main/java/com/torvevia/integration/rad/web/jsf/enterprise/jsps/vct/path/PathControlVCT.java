/*
 * Gives the path control's attribute view the PathVisualizer preview.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.path;

import com.torvevia.integration.rad.web.jsf.shared.attrview.JsfVct;

public class PathControlVCT extends JsfVct {
	public PathControlVCT() {
		super(new PathVisualizer());
	}
}
