// Stand-in for the RAD page designer (a host program, not rebuilt): inserts the node a factory makes at the end of the
// page's selection (the caret), then puts the caret after it.
package com.ibm.etools.webedit.common.commands;

import com.ibm.etools.webedit.common.commands.factories.NodeFactory;
import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.editdomain.internal.PageEdits;
import com.ibm.etools.webedit.common.editdomain.internal.PageRange;

import org.w3c.dom.Node;

public class InsertSolidCommand extends RangeCommand {
    private final NodeFactory factory;

    public InsertSolidCommand(NodeFactory factory) {
        super(InsertSolidCommand.class.getName());
        this.factory = factory;
    }

    @Override
    protected void doExecute() {
        HTMLEditDomain domain = getDomain();
        if (domain == null) {
            return;
        }
        PageRange point = PageEdits.insertionPoint(domain);
        if (point == null) {
            return;
        }
        Node node = factory.createNode(domain.getActiveModel().getDocument(), point.cloneRange());
        if (node == null) {
            return;
        }
        PageEdits.insertAt(point.getEndContainer(), point.getEndOffset(), node);
        setRange(new PageRange(node.getParentNode(), PageRange.indexOf(node) + 1));
    }
}
