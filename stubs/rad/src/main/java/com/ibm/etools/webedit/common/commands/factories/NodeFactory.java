// Stand-in for the RAD page designer (a host program, not rebuilt): makes the node an insert command puts into the
// page.
package com.ibm.etools.webedit.common.commands.factories;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.ranges.Range;

public abstract class NodeFactory {
    /** The node to insert into document at range (a copy of the insertion point), or null for none. */
    public abstract Node createNode(Document document, Range range);
}
