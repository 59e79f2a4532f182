// Stand-in for the RAD page designer (a host program, not rebuilt): the base of commands that work at the page's
// selection (the caret when collapsed).
package com.ibm.etools.webedit.common.commands;

import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;

import org.w3c.dom.ranges.Range;

public class RangeCommand extends HTMLCommand {
    /** Free layout support: not applicable (the command places nothing at an absolute position). */
    public static final int FLM_NA = 0;

    private int freeLayoutSupport = FLM_NA;

    public RangeCommand(String label) {
        super(label);
    }

    /** How the command places what it inserts when the page uses free layout (FLM_NA: not applicable). */
    public void setFreeLayoutSupport(int support) {
        freeLayoutSupport = support;
    }

    /** The page's selection, or null. */
    protected Range getRange() {
        HTMLEditDomain domain = getDomain();
        return domain == null ? null : domain.getSelectionMediator().getRange();
    }

    /** Moves the page's selection. */
    protected void setRange(Range range) {
        HTMLEditDomain domain = getDomain();
        if (domain != null) {
            domain.getSelectionMediator().setRange(range);
        }
    }
}
