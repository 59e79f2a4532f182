// Stand-in for SWT OLE (Windows only): a site for an ActiveX control. No control can be hosted on this platform, so creating one fails with the
// SWTException that SWT throws on Windows for a control that is not installed.
package org.eclipse.swt.ole.win32;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Composite;

public class OleControlSite extends Composite {
    public OleControlSite(Composite parent, int style, String progId) {
        super(parent, style);
        dispose();
        throw new SWTException(SWT.ERROR_NOT_IMPLEMENTED, "ActiveX control " + progId + " can't be hosted on this platform");
    }

    public int doVerb(int verb) {
        return -1;
    }

    public void addEventListener(int eventID, OleListener listener) {
    }

    public void removeEventListener(int eventID, OleListener listener) {
    }
}
