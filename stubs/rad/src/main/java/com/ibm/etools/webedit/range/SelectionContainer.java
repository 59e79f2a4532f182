// Stand-in for the RAD page designer (a host program, not rebuilt): what is dragged in the design view: the selected
// edit parts (each one's model is a node of the page).
package com.ibm.etools.webedit.range;

import java.util.List;

public class SelectionContainer {
    private final List selection;

    public SelectionContainer(List selection) {
        this.selection = selection;
    }

    /** The selected edit parts. */
    public List getSelection() {
        return selection;
    }
}
