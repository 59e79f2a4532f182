// Stand-in for the RAD page designer (a host program, not rebuilt): gives an insert command a node that exists
// already, so inserting it moves it (a node of another document is copied in).
package com.ibm.etools.jsf.vct.dnd;

import com.ibm.etools.webedit.common.commands.factories.NodeFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.ranges.Range;

public class ExistingNodeFactory extends NodeFactory {
    private final Node node;

    public ExistingNodeFactory(Node node) {
        this.node = node;
    }

    @Override
    public Node createNode(Document document, Range range) {
        if (node == null || document == null || node.getOwnerDocument() == document) {
            return node;
        }
        return document.importNode(node, true);
    }
}
