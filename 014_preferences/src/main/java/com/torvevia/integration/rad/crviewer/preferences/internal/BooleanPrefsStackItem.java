package com.torvevia.integration.rad.crviewer.preferences.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Editor panel for a Boolean property, edited with a check box.
 */
public class BooleanPrefsStackItem extends PrefsStackItem {

    private Button checkBox;

    /**
     * Constructs a Boolean editor panel.
     * @param parent The composite holding the stack of editors
     * @param id The property name
     * @param item The tree item showing the property, or null
     */
    public BooleanPrefsStackItem(Composite parent, String id, TreeItem item) {
        super(parent, id, item);
        checkBox = new Button(this, SWT.CHECK);
        checkBox.setText(id);
        checkBox.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                BooleanPrefsStackItem.super.setValue(Boolean.valueOf(checkBox.getSelection()));
            }
        });
    }

    /**
     * @see PrefsStackItem#setValue(Object)
     */
    public void setValue(Object value) {
        super.setValue(value);
        checkBox.setSelection(((Boolean) value).booleanValue());
    }
}
