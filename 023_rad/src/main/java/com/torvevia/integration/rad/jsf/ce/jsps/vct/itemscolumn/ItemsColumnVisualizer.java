/*
 * Draws an items-column tag in the designer as a bold header and a blank placeholder cell. doStart
 * builds both pieces and hands them to the parent ItemsGridVisualizer's visualizeColumn, which
 * produces the visual that is put into the context. A column drawn outside such a grid produces no
 * visual, and ERROR is returned. The placeholder is a single SPAN holding a non-breaking space.
 */
package com.torvevia.integration.rad.jsf.ce.jsps.vct.itemscolumn;

import com.torvevia.integration.jsf.enterprise.model.controls.ItemsColumnControl;
import com.torvevia.integration.rad.jsf.ce.jsps.vct.itemsgrid.ItemsGridVisualizer;
import com.torvevia.integration.rad.web.jsf.shared.attrview.JsfVct;
import com.ibm.etools.jsf.support.visualization.PanelVisualizer;
import com.ibm.etools.jsf.support.visualization.Visualizer;
import com.ibm.etools.webedit.vct.Context;
import com.ibm.etools.webedit.vct.CustomTagVisualizer;
import com.ibm.etools.webedit.vct.VisualizerReturnCode;

import java.io.IOException;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ItemsColumnVisualizer extends PanelVisualizer {
	/**
	 * A non-breaking space is used as filler so that an empty header or cell still holds a
	 * character.
	 */
	private static final char NBSP = 0x00a0;

	public ItemsColumnVisualizer() {
		super();
	}

	public VisualizerReturnCode doStart(Context context) throws IOException {
		super.doStart(context);
		// get self
		Node component = context.getSelf();
		Document visualDoc = context.getDocument();		
		//create node to hold text
		Element headerNode = visualDoc.createElement("B"); //$NON-NLS-1$
		Element content = null;
		// Use the field attribute as header text unless a headerText property is set
		Map properties = (new ItemsColumnControl()).parseElement((Element)component);
		String headerText = ((Element)component).getAttribute("field"); //$NON-NLS-1$
		if (headerText == null)
			headerText = String.valueOf(NBSP);
		if (properties.get("headerText") != null) //$NON-NLS-1$
			headerText = String.valueOf(properties.get("headerText")); //$NON-NLS-1$
		headerNode.appendChild(visualDoc.createTextNode(headerText));

		// Get parent VCT and draw as Panel
		CustomTagVisualizer ctv = context.getParentVisualizer();
		// Requires the parent's visualizer to be a JsfVct; any other parent type makes this cast
		// throw.
		Visualizer parentVisualizer = ((JsfVct) ctv).getVisualizer();

		// Only a parent ItemsGridVisualizer knows how to place a column. For any other parent,
		// nothing is put into the context and ERROR is returned.
		if (parentVisualizer != null && parentVisualizer instanceof ItemsGridVisualizer) {
			ItemsGridVisualizer parentPanel = (ItemsGridVisualizer) parentVisualizer;
			content = buildContent(visualDoc);
			context.putVisual(parentPanel.visualizeColumn(context, headerNode, content));
			return VisualizerReturnCode.OK;
		}
		return VisualizerReturnCode.ERROR;
	}

	/**
	 * Produces one SPAN containing a non-breaking space, the same single-SPAN shape that
	 * CaretCommandProvider checks for inside a TD.
	 */
	private Element buildContent(Document visualDoc) {
		Element content = visualDoc.createElement("SPAN"); //$NON-NLS-1$
		Element cellContent = content;
		cellContent.appendChild(visualDoc.createTextNode(String.valueOf(NBSP)));
		return content;
	}
}
