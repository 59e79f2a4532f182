// Stand-in for the RAD page designer (a host program, not rebuilt): what the attributes view shows for a selection
// (a folder of pages): its control and the refresh from the selection.
package com.ibm.etools.attrview;

import org.eclipse.swt.widgets.Control;

public abstract class AVContents {
    /** The control shown in the view; null until the contents are created. */
    public abstract Control getControl();

    /** Shows the values of the selection the provider holds. */
    public abstract void updateData(AVEditorContextProvider provider);
}
