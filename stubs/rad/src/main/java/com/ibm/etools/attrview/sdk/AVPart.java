// Stand-in for the RAD page designer (a host program, not rebuilt): the controls of one attribute on a page: a label
// and the control(s) the subclass adds, in a small container of their own; it shows the data's value and hands the
// user's changes to the data's page.
package com.ibm.etools.attrview.sdk;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public abstract class AVPart {
    private final AVData data;
    private final Composite parent;
    private final Composite container;
    private final Label label;
    private boolean modified;

    /** Makes the container (two columns: the label, then the part's control) and the label. */
    protected AVPart(AVData data, Composite parent, String labelText) {
        this.data = data;
        this.parent = parent;
        container = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        container.setLayout(layout);
        container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        label = new Label(container, SWT.NONE);
        label.setText(labelText == null ? "" : labelText);
    }

    /** The composite the part was made in. */
    public Composite getParent() {
        return parent;
    }

    /** The part's own container, holding its label and controls. */
    public Composite getContainer() {
        return container;
    }

    public Label getLabel() {
        return label;
    }

    public AVData getDataComponent() {
        return data;
    }

    /** Shows the data again (after the data or its choices changed). */
    public void updateContents() {
        if (!container.isDisposed()) {
            update();
            modified = false;
        }
    }

    /** Shows the data's value. */
    protected void update() {
        setString(data.getValue());
    }

    /** Shows a value (null: none). */
    protected abstract void setString(String value);

    /** The value shown (null or empty: none). */
    protected abstract String getString();

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public boolean isModified() {
        return modified;
    }

    /** When the user changed the value (to another one): gives it to the data and tells the data's page. */
    public void fireValueChange() {
        if (!modified) {
            return;
        }
        modified = false;
        String value = getString();
        String old = data.getValue();
        if ((value == null || value.isEmpty()) ? (old == null || old.isEmpty()) : value.equals(old)) {
            return;
        }
        data.setValue(value);
        if (data.getPage() != null) {
            data.getPage().fireValueChange(data);
        }
    }

    public void dispose() {
        if (!container.isDisposed()) {
            container.dispose();
        }
    }
}
