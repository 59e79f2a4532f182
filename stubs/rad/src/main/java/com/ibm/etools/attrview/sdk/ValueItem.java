// Stand-in for the RAD page designer (a host program, not rebuilt): a plain attribute choice: its text, its value and
// whether it is offered.
package com.ibm.etools.attrview.sdk;

public class ValueItem implements AVValueItem {
    private final String displayString;
    private final String value;
    private final boolean enabled;

    public ValueItem(String displayString, String value, boolean enabled) {
        this.displayString = displayString;
        this.value = value;
        this.enabled = enabled;
    }

    public String getDisplayString() {
        return displayString;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
