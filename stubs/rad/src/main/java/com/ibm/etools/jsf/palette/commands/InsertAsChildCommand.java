// Stand-in for the RAD page designer (a host program, not rebuilt): inserts the factory's node at the insertion point
// of the active page: as the last child of the selected element when one element is selected, else at the caret
// (the end of the selection). The caret is then inside the new node, at its start.
package com.ibm.etools.jsf.palette.commands;

import com.ibm.etools.webedit.common.commands.RangeCommand;
import com.ibm.etools.webedit.common.commands.factories.NodeFactory;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.editdomain.internal.PageEdits;
import com.ibm.etools.webedit.common.editdomain.internal.PageRange;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.ranges.Range;

public class InsertAsChildCommand extends RangeCommand {
    private final NodeFactory factory;

    public InsertAsChildCommand(NodeFactory factory) {
        super(InsertAsChildCommand.class.getName());
        this.factory = factory;
    }

    @Override
    protected void doExecute() {
        HTMLEditDomain domain = getDomain();
        if (domain == null) {
            return;
        }
        Range range = getRange();
        Node selected = range == null ? null : PageRange.selectedNode(range);
        PageRange point = selected != null && selected.getNodeType() == Node.ELEMENT_NODE
                ? new PageRange(selected, selected.getChildNodes().getLength())
                : PageEdits.insertionPoint(domain);
        if (point == null) {
            return;
        }
        Document document = domain.getActiveModel().getDocument();
        Node node = factory.createNode(document, point.cloneRange());
        if (node == null) {
            return;
        }
        PageEdits.insertAt(point.getEndContainer(), point.getEndOffset(), node);
        setRange(new PageRange(node, 0));
    }
}
