/*
 * Builds the grid's design-time table and supplies the layout that each ItemsColumnVisualizer
 * requests through visualizeColumn. doStart nests an outer full-width table, a container panel
 * from PanelVisualizer and an inner borderless panel; the single row of that inner panel receives
 * the nodes returned by getComponents. visualizeColumn wraps a header and content in a bordered
 * two-row table inside a td. itemStyle and headerStyle are reread from the grid element at each
 * doStart and read later by buildColumn, so a column picks up its grid's styles only when it is
 * visualized after that grid's doStart.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps.vct.itemsgrid;

import com.ibm.etools.jsf.support.visualization.PanelVisualizer;
import com.ibm.etools.jsf.support.visualization.VisualizerUtil;
import com.ibm.etools.webedit.vct.Context;
import com.ibm.etools.webedit.vct.VisualizerReturnCode;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ItemsGridVisualizer extends PanelVisualizer {

	
	/**
	 * Header rows use this height; content rows use ten times it.
	 */
	private static final int CELL_HEIGHT = 15;
	private String itemStyle;
	private String headerStyle;
	
	public VisualizerReturnCode doStart(Context ctx) throws IOException {
		
		Document doc = ctx.getDocument();
		
		// The reset keeps styles from a previously rendered grid from carrying over to a grid that
		// lacks these attributes.
		itemStyle = null;
		headerStyle = null;
		
		if (((Element)ctx.getSelf()).getAttribute("itemStyle") != null)
			itemStyle = ((Element)ctx.getSelf()).getAttribute("itemStyle");
		
		if (((Element)ctx.getSelf()).getAttribute("headerStyle") != null)
			headerStyle = ((Element)ctx.getSelf()).getAttribute("headerStyle");		
		
		Element table = null;
		Element row = null;
		Element cell = null;
		
		Node self = ctx.getSelf();
		
		table = doc.createElement("table");
		table.setAttribute("width", "100%");
		
		
		Node[] nodes = getComponents( self );
		
		Element outerRow = doc.createElement("tr");
		table.appendChild(outerRow);
		
		Element cellOuterRow = doc.createElement("td");
		
		outerRow.appendChild(cellOuterRow);
		
		// Resulting nesting is table > tr > td > container panel > tr > td > inner panel.
		Element outerTable = createContainerPanel( ctx, null, null, null);
		
		cellOuterRow.appendChild( outerTable );
		
		row = doc.createElement("tr");
		outerTable.appendChild(row);
		
		cell = doc.createElement("td");
		row.appendChild(cell);
		
		Element cellRow = cell;
		
		Element panel = createPanel(doc);

		// Passes the grid element's attributes so that cellspacing and cellpadding set on the tag
		// can apply to the inner panel, which createPanel set to zero.
		VisualizerUtil.appendAttributes(panel,
		                   new String[] { "cellspacing", "cellpadding" },
		                   self.getAttributes());			
		
		cellRow.appendChild( panel );
		
		// Columns are laid out side by side in a single row of the inner panel.
		Element rowToUse = doc.createElement("tr");
		panel.appendChild(rowToUse);
		
		row = rowToUse;
	
		// An empty grid still gets one empty td, so the row is never left without cells.
		if (0 == nodes.length) {
			row.appendChild( doc.createElement("td") );
		} else {
			for (int i = 0; i < nodes.length; i++) {
				row.appendChild(nodes[i]);
	        }
        }
		 
		ctx.putVisual(table);
	
		return VisualizerReturnCode.OK;
	}
	
	/**
	 * Returns a bordered table with a th header row above a td content row; the header is omitted
	 * when null.
	 */
	private Element buildColumn(Document doc, Node header, Node content) throws IOException {
		
		Element cell 	= null;
		Element row 	= null;		
		Element table 	= null;
		Element table_td = null;
		Element table_tr = null;
				
		table = this.createColumnPanel(doc);
		
		row = doc.createElement("tr");
		
		cell = doc.createElement("th");
		cell.setAttribute("height", String.valueOf(CELL_HEIGHT));
		
		// The header class is written only when both a headerStyle and content are present.
		if (headerStyle != null && content != null)
			cell.setAttribute("class", headerStyle);
	
		if (header != null)
			cell.appendChild(header);
		
		row.appendChild(cell);

		table.appendChild(row);
		
		row = doc.createElement("tr");
		
		cell = doc.createElement("td");
		// 15 * 10 gives a content cell height of 150.
		cell.setAttribute("height", String.valueOf(CELL_HEIGHT*10));
		
		if (itemStyle != null)
			cell.setAttribute("class", itemStyle);		
		
		// ItemsColumnVisualizer always passes the span built by its buildContent here.
		cell.appendChild(content);
		
		row.appendChild(cell);
		
		table.appendChild(row);

		return table;
		
	}

	/**
	 * Borderless and zero-spaced, so only the column tables' own borders show.
	 */
	private Element createPanel(Document doc){
		
		Element table = null;
		
		table = doc.createElement("table");
    	
		table.setAttribute("width", "100%");
		table.setAttribute("height", "100%");
		table.setAttribute("border", "0");
		table.setAttribute("cellpadding", "0");
		table.setAttribute("cellspacing", "0");		
    	
		return table;
	}
	
	/**
	 * Border 1 outlines each column and separates its header from its content.
	 */
	private Element createColumnPanel(Document doc) {
		Element column = null;
		
		column = doc.createElement("table");
    	
		column.setAttribute("width", "100%");
        column.setAttribute("height", "100%");
        column.setAttribute("cellpadding", "0");
        column.setAttribute("cellspacing", "0");
        column.setAttribute("border", "1");
    	
		return column;		
    }
	
	public Node visualizeColumn(Context ctx, Node header,Node content) throws IOException {
		
		Document doc = ctx.getDocument();
		
		Element cell = null;
		Element table = null;
		Element td = null;
		Element tr = null;
		
		Element field = buildColumn(doc, header, content);
		
		cell = doc.createElement("td");
		// A width of 1 lets the cell take only the width its column table needs.
		cell.setAttribute("width", "1");
    	
		cell.appendChild(field);
		
		return cell;
		
	}
}
