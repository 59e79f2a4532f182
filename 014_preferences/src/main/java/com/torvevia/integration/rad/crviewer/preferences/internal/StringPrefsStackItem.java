package com.torvevia.integration.rad.crviewer.preferences.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Editor panel for a String property, edited with a text field.
 */
public class StringPrefsStackItem extends PrefsStackItem {

    private Text text;

    /**
     * Constructs a String editor panel.
     * @param parent The composite holding the stack of editors
     * @param id The property name
     * @param item The tree item showing the property, or null
     */
    public StringPrefsStackItem(Composite parent, String id, TreeItem item) {
        super(parent, id, item);
        Label label = new Label(this, SWT.NONE);
        label.setText(id);
        text = new Text(this, SWT.BORDER | SWT.SINGLE);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        text.addListener(SWT.Modify, new Listener() {
            public void handleEvent(Event event) {
                StringPrefsStackItem.super.setValue(text.getText());
            }
        });
    }

    /**
     * @see PrefsStackItem#setValue(Object)
     */
    public void setValue(Object value) {
        super.setValue(value);
        text.setText((String) value);
    }
}
