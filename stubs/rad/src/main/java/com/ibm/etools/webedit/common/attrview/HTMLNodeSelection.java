// Stand-in for the RAD page designer (a host program, not rebuilt): the selection of nodes of an HTML/JSP page, as
// the attributes view hands it to its pages.
package com.ibm.etools.webedit.common.attrview;

import org.w3c.dom.Node;

public class HTMLNodeSelection extends NodeSelection {
    public HTMLNodeSelection(Node[] nodes) {
        super(nodes);
    }
}
