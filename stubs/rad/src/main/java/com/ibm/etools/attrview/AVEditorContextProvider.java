// Stand-in for the RAD page designer (a host program, not rebuilt): what the attributes view hands its contributors,
// folders and pages: the selection in the page being edited.
package com.ibm.etools.attrview;

public class AVEditorContextProvider {
    private final AVSelection selection;

    public AVEditorContextProvider(AVSelection selection) {
        this.selection = selection;
    }

    /** The selection in the page (a node selection for the page designer). */
    public AVSelection getSelection() {
        return selection;
    }
}
