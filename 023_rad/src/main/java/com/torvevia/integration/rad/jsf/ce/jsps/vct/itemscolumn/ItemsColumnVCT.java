/*
 * Attaches ItemsColumnVisualizer to the designer through the shared JsfVct base.
 */
package com.torvevia.integration.rad.jsf.ce.jsps.vct.itemscolumn;

import com.torvevia.integration.rad.web.jsf.shared.attrview.JsfVct;

public class ItemsColumnVCT extends JsfVct {

	public ItemsColumnVCT() {
		super(new ItemsColumnVisualizer());
	}
}
