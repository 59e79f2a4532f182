// Stand-in for SWT OLE (Windows only): receives the events of an ActiveX control.
package org.eclipse.swt.ole.win32;

public interface OleListener {
    void handleEvent(OleEvent event);
}
