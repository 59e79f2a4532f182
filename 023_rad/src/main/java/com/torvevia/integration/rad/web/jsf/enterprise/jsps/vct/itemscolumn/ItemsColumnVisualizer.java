/*
 * Renders one items column by asking the enclosing grid's visualizer to lay it out. doStart loads
 * the column element into the component model and builds a bold header from the element's field
 * attribute, which a non-blank headerText property overrides. It passes that header, plus a span
 * holding a non-breaking space, to ItemsGridVisualizer.visualizeColumn, and the result becomes
 * this node's visual. Outside an items grid it returns ERROR and no visual is set.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.itemscolumn;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.JSFEnterpriseItemsColumnControl;
import com.torvevia.integration.capabilities.librarycomponents.model.Property;
import com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.itemsgrid.ItemsGridVisualizer;
import com.torvevia.integration.rad.web.jsf.shared.attrview.JsfVct;
import com.ibm.etools.jsf.support.visualization.PanelVisualizer;
import com.ibm.etools.jsf.support.visualization.Visualizer;
import com.ibm.etools.webedit.vct.Context;
import com.ibm.etools.webedit.vct.VisualizerReturnCode;

import java.io.IOException;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ItemsColumnVisualizer extends PanelVisualizer {

	static final private char NBSP = '\u00A0';

	/**
	 * The model instance is reused across calls and repopulated from the current element at each
	 * doStart.
	 */
	private ILibraryComponentModel model = new JSFEnterpriseItemsColumnControl().getModel();

	public VisualizerReturnCode doStart(Context ctx) throws IOException {
		
		super.doStart(ctx);	
		
		Node element = ctx.getSelf();
		Document doc = ctx.getDocument();
	
		Element header = doc.createElement("b");
		
		model.populateFromXMLElement((Element)element);
		
		Map modelMap = model.getPropertiesMap();
		
		String headerText = ((Element)element).getAttribute("field");
		if ( headerText == null)
			headerText = String.valueOf(NBSP);
		if (modelMap.get("headerText") != null) {
			
			Object value = ((Property)modelMap.get("headerText")).getCurrentValue();
			// For example, a headerText of "  " keeps the field value, while "Name" replaces it.
			headerText = value != null && ((String)value).trim().length() > 0  ? String.valueOf(value) : headerText;
			
		}
		
		header.appendChild(doc.createTextNode(headerText));	
				
		// The column is rendered by the enclosing items grid.
		Visualizer parent = ((JsfVct)ctx.getParentVisualizer()).getVisualizer();
		if (parent == null || !(parent instanceof ItemsGridVisualizer))
			return VisualizerReturnCode.ERROR;
		
		ctx.putVisual( ((ItemsGridVisualizer)parent).visualizeColumn( ctx, header, buildContent(doc)) );	

		return VisualizerReturnCode.OK;
	}

	private Element buildContent(Document doc) {
		
		// This span-only content is what the column CaretCommandProvider looks for before it
		// offers an edit hint.
		Element cell = doc.createElement("span");
		cell.appendChild(doc.createTextNode(String.valueOf(NBSP)));
		return cell;
	}
	
}
