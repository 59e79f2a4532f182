// Stand-in for the RAD page designer (a host program, not rebuilt): moves the caret of the active page out of the node
// it is in: up the given number of levels, then before (position 1) or after (position 2) that node.
package com.ibm.etools.jsf.palette.commands;

import com.ibm.etools.webedit.common.commands.RangeCommand;
import com.ibm.etools.webedit.common.editdomain.internal.PageRange;

import org.w3c.dom.Node;
import org.w3c.dom.ranges.Range;

public class ChangeRangeCommand extends RangeCommand {
    private final int levels;
    private final short position;

    public ChangeRangeCommand(int levels, short position) {
        super(ChangeRangeCommand.class.getName());
        this.levels = levels;
        this.position = position;
    }

    @Override
    protected void doExecute() {
        Range range = getRange();
        if (range == null || range.getEndContainer() == null) {
            return;
        }
        Node node = range.getEndContainer();
        for (int i = 1; i < levels && node.getParentNode() != null; i++) {
            node = node.getParentNode();
        }
        Node parent = node.getParentNode();
        if (parent == null) {
            return;
        }
        int index = PageRange.indexOf(node);
        setRange(new PageRange(parent, position == InsertAsSiblingCommand.BEFORE ? index : index + 1));
    }
}
