// Stand-in for the RAD page designer (a host program, not rebuilt): a part with a text field; the value is handed on
// when the user presses Enter or leaves the field. A number part takes whole numbers only.
package com.ibm.etools.attrview.internal;

import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.attrview.sdk.AVPart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class TextPart extends AVPart {
    private final boolean numeric;
    private final Text text;
    private boolean showing;

    public TextPart(AVData data, Composite parent, String label, boolean numeric) {
        super(data, parent, label);
        this.numeric = numeric;
        text = new Text(getContainer(), SWT.SINGLE | SWT.BORDER);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        text.addListener(SWT.Modify, new Listener() {
            public void handleEvent(Event event) {
                if (!showing) {
                    setModified(true);
                }
            }
        });
        Listener commit = new Listener() {
            public void handleEvent(Event event) {
                commit();
            }
        };
        text.addListener(SWT.DefaultSelection, commit);
        text.addListener(SWT.FocusOut, commit);
    }

    /** The text field, for parts that add controls next to it. */
    protected Text getText() {
        return text;
    }

    protected void setString(String value) {
        if (text.isDisposed()) {
            return;
        }
        showing = true;
        try {
            text.setText(value == null ? "" : value);
        } finally {
            showing = false;
        }
    }

    protected String getString() {
        return text.isDisposed() ? null : text.getText().trim();
    }

    private void commit() {
        if (!isModified()) {
            return;
        }
        String value = getString();
        if (numeric && value != null && !value.isEmpty() && !value.matches("[+-]?\\d+")) {
            update();
            setModified(false);
            return;
        }
        fireValueChange();
    }
}
