// Stand-in for the RAD page designer (a host program, not rebuilt): the selection of an open page, one range: a
// collapsed range is the caret, otherwise the selected nodes. Commands read it to find where to work and set it
// after they change the page.
package com.ibm.etools.webedit.common.editdomain.internal;

import org.w3c.dom.Node;
import org.w3c.dom.ranges.Range;

public class SelectionMediator {
    private Range range;

    /** The current selection, or null when nothing is selected. */
    public Range getRange() {
        return range;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    /** Puts the caret at offset in container. */
    public void setCaret(Node container, int offset) {
        range = new PageRange(container, offset);
    }

    /** Selects node as a whole. */
    public void selectNode(Node node) {
        range = PageRange.selecting(node);
    }
}
