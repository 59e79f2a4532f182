// Stand-in for the RAD page designer (a host program, not rebuilt): a part with a check box for a true/false
// attribute; an absent attribute shows the default, and a click writes "true" or "false" at once (or removes the
// attribute when it then holds the default and defaults are left out).
package com.ibm.etools.attrview.internal;

import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.attrview.sdk.AVPart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class CheckPart extends AVPart {
    private final boolean omitDefault;
    private final boolean defaultValue;
    private final Button check;

    /** The label is the check box's text; the part's label cell stays empty so check boxes line up with fields. */
    public CheckPart(AVData data, Composite parent, String label, boolean omitDefault, boolean defaultValue) {
        super(data, parent, null);
        this.omitDefault = omitDefault;
        this.defaultValue = defaultValue;
        check = new Button(getContainer(), SWT.CHECK);
        check.setText(label == null ? "" : label);
        check.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        check.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                setModified(true);
                fireValueChange();
            }
        });
    }

    protected void setString(String value) {
        if (!check.isDisposed()) {
            check.setSelection(value == null || value.trim().isEmpty() ? defaultValue : "true".equalsIgnoreCase(value.trim()));
        }
    }

    protected String getString() {
        boolean checked = !check.isDisposed() && check.getSelection();
        if (omitDefault && checked == defaultValue) {
            return null;
        }
        return checked ? "true" : "false";
    }
}
