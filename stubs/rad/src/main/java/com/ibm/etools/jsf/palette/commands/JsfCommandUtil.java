// Stand-in for the RAD page designer (a host program, not rebuilt): the selection questions and moves of the JSF
// insert commands.
package com.ibm.etools.jsf.palette.commands;

import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.editdomain.internal.PageEdits;
import com.ibm.etools.webedit.common.editdomain.internal.PageRange;
import com.ibm.etools.webedit.common.utils.ActionUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.ranges.Range;

public class JsfCommandUtil {
    /** The document of node (node itself when it is one), or null. */
    public static Document getDocument(Node node) {
        return node == null ? null : PageEdits.documentOf(node);
    }

    /**
     * The node a selection points at: the selected node when it is one node, else the end container (the node the
     * caret is in). Null for no selection.
     */
    public static Node getTargetNode(Range range) {
        if (range == null) {
            return null;
        }
        Node selected = PageRange.selectedNode(range);
        return selected != null ? selected : range.getEndContainer();
    }

    /** Selects node in the active page; a command inserting as a child then adds to its children. */
    public static void setSelectedNode(Node node) {
        HTMLEditDomain domain = ActionUtil.getActiveHTMLEditDomain();
        if (domain != null && node != null) {
            domain.getSelectionMediator().selectNode(node);
        }
    }
}
