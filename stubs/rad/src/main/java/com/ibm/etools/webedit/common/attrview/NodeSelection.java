// Stand-in for the RAD page designer (a host program, not rebuilt): a selection of nodes of the page's DOM.
package com.ibm.etools.webedit.common.attrview;

import com.ibm.etools.attrview.AVSelection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeSelection extends AVSelection {
    private final List<Node> nodes;

    public NodeSelection(Node[] nodes) {
        this.nodes = new ArrayList<>(Arrays.asList(nodes));
    }

    /** The selected nodes, in selection order. */
    public NodeList getNodeList() {
        return new NodeList() {
            public Node item(int index) {
                return index >= 0 && index < nodes.size() ? nodes.get(index) : null;
            }

            public int getLength() {
                return nodes.size();
            }
        };
    }
}
