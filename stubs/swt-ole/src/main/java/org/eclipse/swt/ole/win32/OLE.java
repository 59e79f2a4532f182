// Stand-in for SWT OLE (Windows only): the constants the designer editor uses.
package org.eclipse.swt.ole.win32;

public final class OLE {
    /** The verb that activates a control in place with its user interface. */
    public static final int OLEIVERB_UIACTIVATE = -4;

    private OLE() {
    }
}
