package com.torvevia.integration.rad.jsf.ce.jsps.vct.itemsgrid;

import com.torvevia.integration.rad.web.jsf.shared.attrview.JsfVct;

/**
 * VCT entry point for the items grid control
 *
 */
public class ItemsGridVCT extends JsfVct
{

	/**
	 * Binds the items grid visualizer as this tag's renderer.
	 */
	public ItemsGridVCT()
	{
		super(new ItemsGridVisualizer());
	}
}
