package com.torvevia.integration.rad.crviewer.preferences.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Editor panel for one viewer property, shown in the preference pages' StackLayout.
 * It holds the property's value and mirrors every change into the value column of
 * its tree item.
 */
public class PrefsStackItem extends Composite {

    // Property name; PrefsTreeListener matches it against the selected tree item's text
    private String id;

    // Tree row of the property, or null when the property has no row
    private TreeItem item;

    // Current value of the property
    private Object value;

    /**
     * Constructs an editor panel.
     * @param parent The composite holding the stack of editors
     * @param id The property name
     * @param item The tree item showing the property, or null
     */
    public PrefsStackItem(Composite parent, String id, TreeItem item) {
        super(parent, SWT.NONE);
        this.id = id;
        this.item = item;
        setLayout(new GridLayout(2, false));
    }

    /**
     * @return the property name
     */
    public String getID() {
        return id;
    }

    /**
     * @return the current value of the property
     */
    public Object getValue() {
        return value;
    }

    /**
     * Sets the value, shows it in column 1 of the tree item and fires SWT.Modify
     * on the tree item, where the pages listen.
     * @param value The new value
     */
    public void setValue(Object value) {
        this.value = value;
        if (item != null) {
            item.setText(1, value.toString());
            item.notifyListeners(SWT.Modify, new Event());
        }
    }
}
