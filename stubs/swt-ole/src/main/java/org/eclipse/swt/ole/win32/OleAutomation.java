// Stand-in for SWT OLE (Windows only): the automation interface of an ActiveX control or object. There is no control to reach on this platform, so no
// name is known and nothing is invoked.
package org.eclipse.swt.ole.win32;

public class OleAutomation {
    public OleAutomation(OleControlSite site) {
    }

    /** @return null: no name is known */
    public int[] getIDsOfNames(String[] names) {
        return null;
    }

    public Variant invoke(int dispIdMember) {
        return null;
    }

    public Variant invoke(int dispIdMember, Variant[] args, int[] argIds) {
        return null;
    }

    public boolean setProperty(int dispIdMember, Variant value) {
        return false;
    }

    public void dispose() {
    }
}
