package com.torvevia.integration.rad.jsf.ce.jsps.vct.itemsgrid;

import com.ibm.etools.jsf.support.visualization.PanelVisualizer;
import com.ibm.etools.jsf.support.visualization.VisualizerUtil;
import com.ibm.etools.webedit.vct.Context;
import com.ibm.etools.webedit.vct.VisualizerReturnCode;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Renders an items grid as nested tables: an outer full-width table, a container panel, and a
 * content table whose single row holds one cell per column.
 */
public class ItemsGridVisualizer extends PanelVisualizer
{
    /**
     * Height of each row.
     */
    private static final int CELL_HEIGHT = 15;

    /**
     * Defines the style for the rows of the table
     */
    private String itemStyle;

    /**
     * Defines the style for the header of the table
     */
    private String headerStyle;
    
    /*
     * (non-Javadoc)
     * @see com.ibm.etools.webedit.vct.Visualizer#doStart(com.ibm.etools.webedit.vct.Context)
     */
    public VisualizerReturnCode doStart(Context context) throws IOException
    {
        Element visualElement = null;
        
        Document visualDoc = context.getDocument();
        
        // Reset on every call because the fields outlive a single render, so a previous tag's
        // styles would otherwise carry over.
        itemStyle = null;
        headerStyle = null;
        // buildColumn reads these fields, so they must be set before any column is built.
        if (((Element)context.getSelf()).getAttribute("itemStyle") != null)
        {
            itemStyle = ((Element)context.getSelf()).getAttribute("itemStyle");
        }

        if (((Element)context.getSelf()).getAttribute("headerStyle") != null)
        {
            headerStyle = ((Element)context.getSelf()).getAttribute("headerStyle");
        }

        Node component = null;
        Element itemsGridTable = null;
        Element itemsGridRow = null;
        
        // Get the selected node
        component = context.getSelf();

        // Create a table node and add it to the visual element
        itemsGridTable = visualDoc.createElement("TABLE");
        // The outer table spans the full width available.
        itemsGridTable.setAttribute("width", "100%");
        
        // Retrieve all child components
        Node[] columns = getComponents(component);
        
        //Add the table to the visualization
        itemsGridRow = visualDoc.createElement("TR");
        itemsGridTable.appendChild(itemsGridRow);
        
        //Add the outer TD to the visualization
        Element tableCell = visualDoc.createElement("TD");
        itemsGridRow.appendChild(tableCell);
        
        //Create the middle table
        Element middleTable = createContainerPanel(context, null, null, null);
        tableCell.appendChild(middleTable);
        
        //Create middle table row
        itemsGridRow = visualDoc.createElement("TR");
        middleTable.appendChild(itemsGridRow);

        //Add the row to the visual element
        tableCell = visualDoc.createElement("TD");       
        itemsGridRow.appendChild(tableCell);

        // Create a table node and add it to the visual element
        Element contentTable = createPanel(visualDoc);
    
        // Passes the tag's cellspacing and cellpadding to the content table, where createPanel had
        // set both to 0.
        VisualizerUtil.appendAttributes(contentTable, new String[]{"cellspacing", "cellpadding" }, component.getAttributes());
        tableCell.appendChild(contentTable);

        //Add a content table row
        Element contentRow = visualDoc.createElement("TR");
        contentTable.appendChild(contentRow);
        
        // Add a column for each child component
        if (0 == columns.length)
        {
            // No children: add an empty cell
            visualElement = visualDoc.createElement("TD");
            contentRow.appendChild(visualElement);
        }
        else
        {
            for (int i = 0; i < columns.length; i++)
            {
                // Each entry goes straight into a TR, matching the TD wrapper that visualizeColumn
                // returns.
                contentRow.appendChild(columns[i]);
            }
        }
        
        // Only the outermost table is handed over; every nested table hangs from it.
        context.putVisual(itemsGridTable);

        return VisualizerReturnCode.OK;
    }

    /**
     * Takes 2 nodes (header and body of row) and combines them into a column.
     * 
     * @param visualDoc the visual document objecct
     * @param header the header cell for this column.
     * @param cellContent The content (body) of this column.
     * @return an Element representing the column.
     * @throws IOException
     */
    private Element buildColumn(Document visualDoc, Node header, Node cellContent) throws IOException
    {
        Element tableNode = null;
        Element tableRow = null;
        Element tableCell = null;
        
        tableNode = createColumnPanel(visualDoc);

        // Create the column header
        tableRow = visualDoc.createElement("TR");
        tableCell = visualDoc.createElement("TH");
        // The header row is one row high (15).
        tableCell.setAttribute("height", String.valueOf(CELL_HEIGHT));

        // The header class is applied only when the column has body content.
        if (headerStyle != null && cellContent != null)
        {
            tableCell.setAttribute("class", headerStyle);
        }

        if (header != null)
        {
            tableCell.appendChild(header);
        }
        tableRow.appendChild(tableCell);

        tableNode.appendChild(tableRow);
        tableRow = visualDoc.createElement("TR");

        String sClass = null;
        if (itemStyle != null)
        {
        	sClass = itemStyle;
        }
        
        // Create the column content
        tableCell = visualDoc.createElement("TD");
        // The body is drawn ten rows high: 15 * 10 = 150.
        tableCell.setAttribute("height", String.valueOf(CELL_HEIGHT*10));
 
        if (null != sClass)
        	tableCell.setAttribute("class", sClass);

        // The body cell always gets cellContent, unlike the header, which is skipped when null.
        tableCell.appendChild(cellContent);
        tableRow.appendChild(tableCell);

        tableNode.appendChild(tableRow);

        return tableNode;
    }
    
    /**
     * @param doc The document 
     * @return a Table Node with 100% width and height, no border and 0 cellpadding and cellspacing
     */
    private Element createPanel(Document doc)
    {
        // Borderless and gapless, so nested panels add no visible frame.
        Element panel = doc.createElement("TABLE");
        panel.setAttribute("width", "100%");
        panel.setAttribute("height", "100%");
        panel.setAttribute("border", "0");
        panel.setAttribute("cellpadding", "0");
        panel.setAttribute("cellspacing", "0");
        return panel;
    }
    /**
     * @param doc The document 
     * @return a <table> with 100% width and height, a border of 1 and 0 cellpadding and cellspacing
     */
    private Element createColumnPanel(Document doc)
    {
        Element panel = doc.createElement("TABLE");
        panel.setAttribute("width", "100%");
        panel.setAttribute("height", "100%");
        panel.setAttribute("cellpadding", "0");
        panel.setAttribute("cellspacing", "0");
        // Unlike createPanel, a border of 1 draws grid lines around each column.
        panel.setAttribute("border", "1");
        return panel;
    }
    
    /*
     * (non-Javadoc)
     * @see com.ibm.etools.webedit.vct.VctBaseVisualizer#visualizeColumn(com.ibm.etools.webedit.vct.Context,
     *      org.w3c.dom.Node,
     *      org.w3c.dom.Node)
     */
    public Node visualizeColumn(Context context, Node header, Node content) throws IOException
    {
        Document visualDoc = context.getDocument();
        Element panelNode = null;
        Element column = null;
        
        // Create the visual for this column
        column = buildColumn(visualDoc, header, content);

        panelNode = visualDoc.createElement("TD");
        // A width of 1 lets each column shrink to its content rather than share the row evenly.
        panelNode.setAttribute("width", "1");
        panelNode.appendChild(column);
        return panelNode;
    }
}
