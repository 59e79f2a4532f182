// Stand-in for SWT OLE (Windows only): an event of an ActiveX control.
package org.eclipse.swt.ole.win32;

public class OleEvent {
    /** The event's arguments. */
    public Variant[] arguments;
}
