/*
 * Wraps a new ItemsColumnVisualizer in a JsfVct, which returns it from getVisualizer.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.itemscolumn;

import com.torvevia.integration.rad.web.jsf.shared.attrview.JsfVct;

public class ItemsColumnVCT extends JsfVct {

	public ItemsColumnVCT() {
		super( new ItemsColumnVisualizer() );
	}
}
