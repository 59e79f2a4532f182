/*
 * Wraps a new ItemsGridVisualizer in a JsfVct, which returns it from getVisualizer.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.itemsgrid;

import com.torvevia.integration.rad.web.jsf.shared.attrview.JsfVct;

public class ItemsGridVCT extends JsfVct {

	public ItemsGridVCT() {
		super( new ItemsGridVisualizer() );
	}

}
