package com.torvevia.integration.rad.crviewer.preferences.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Editor panel for an Integer property, edited with a spinner.
 */
public class IntegerPrefsStackItem extends PrefsStackItem {

    private Spinner spinner;

    /**
     * Constructs an Integer editor panel.
     * @param parent The composite holding the stack of editors
     * @param id The property name
     * @param item The tree item showing the property, or null
     */
    public IntegerPrefsStackItem(Composite parent, String id, TreeItem item) {
        super(parent, id, item);
        Label label = new Label(this, SWT.NONE);
        label.setText(id);
        spinner = new Spinner(this, SWT.BORDER);
        spinner.setMaximum(Integer.MAX_VALUE);
        spinner.setMinimum(Integer.MIN_VALUE);
        spinner.addListener(SWT.Modify, new Listener() {
            public void handleEvent(Event event) {
                IntegerPrefsStackItem.super.setValue(Integer.valueOf(spinner.getSelection()));
            }
        });
    }

    /**
     * @see PrefsStackItem#setValue(Object)
     */
    public void setValue(Object value) {
        super.setValue(value);
        spinner.setSelection(((Integer) value).intValue());
    }
}
