// Stand-in for SWT OLE (Windows only): a value passed to or returned by an ActiveX control.
package org.eclipse.swt.ole.win32;

public final class Variant {
    private final Object value;

    public Variant() {
        value = null;
    }

    public Variant(String value) {
        this.value = value;
    }

    public Variant(int value) {
        this.value = value;
    }

    public Variant(boolean value) {
        this.value = value;
    }

    public String getString() {
        return String.valueOf(value);
    }

    /** @return null: no object is reachable */
    public OleAutomation getAutomation() {
        return null;
    }

    public void dispose() {
    }
}
