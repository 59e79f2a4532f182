// Stand-in for the RAD page designer (a host program, not rebuilt): inserts the factory's node next to a target node:
// position 1 before it, 2 after it. The caret is then inside the new node, at its start.
package com.ibm.etools.jsf.palette.commands;

import com.ibm.etools.webedit.common.commands.RangeCommand;
import com.ibm.etools.webedit.common.commands.factories.NodeFactory;
import com.ibm.etools.webedit.common.editdomain.internal.PageEdits;
import com.ibm.etools.webedit.common.editdomain.internal.PageRange;

import org.w3c.dom.Node;

public class InsertAsSiblingCommand extends RangeCommand {
    /** Position: before the target. */
    static final short BEFORE = 1;

    private final NodeFactory factory;
    private final Node target;
    private final short position;

    public InsertAsSiblingCommand(NodeFactory factory, Node target, short position) {
        super(InsertAsSiblingCommand.class.getName());
        this.factory = factory;
        this.target = target;
        this.position = position;
    }

    @Override
    protected void doExecute() {
        Node parent = target == null ? null : target.getParentNode();
        if (parent == null) {
            return;
        }
        int index = PageRange.indexOf(target);
        Node node = factory.createNode(PageEdits.documentOf(target),
                new PageRange(parent, position == BEFORE ? index : index + 1));
        if (node == null || node == target) {
            return;
        }
        // The factory may have moved a node out of parent, so the target's place is taken again.
        parent.insertBefore(node, position == BEFORE ? target : target.getNextSibling());
        setRange(new PageRange(node, 0));
    }
}
