// Stand-in for the RAD page designer (a host program, not rebuilt): a visualizer of a container tag: it gives the
// visuals its child tags put and builds the table that holds them.
package com.ibm.etools.jsf.support.visualization;

import com.ibm.etools.webedit.vct.Context;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PanelVisualizer extends Visualizer {
    /** The visuals the children of self put (children without one left out), in order. */
    protected Node[] getComponents(Node self) {
        List<Node> visuals = new ArrayList<>();
        for (Node child = self.getFirstChild(); child != null; child = child.getNextSibling()) {
            Node visual = Context.getVisualOf(child);
            if (visual != null) {
                visuals.add(visual);
            }
        }
        return visuals.toArray(new Node[0]);
    }

    /** A new table in the context's document, without border or spacing, with the width, height and style given. */
    protected Element createContainerPanel(Context context, String width, String height, String style) {
        Element table = context.getDocument().createElement("table");
        table.setAttribute("border", "0");
        table.setAttribute("cellpadding", "0");
        table.setAttribute("cellspacing", "0");
        if (width != null) {
            table.setAttribute("width", width);
        }
        if (height != null) {
            table.setAttribute("height", height);
        }
        if (style != null) {
            table.setAttribute("style", style);
        }
        return table;
    }
}
