// Stand-in for the RAD page designer (a host program, not rebuilt): a part with an editable drop-down for an
// attribute with offered choices: a chosen item writes its value, typed text that equals an item's text writes that
// item's value, other typed text is written as it is (on Enter or when leaving the field).
package com.ibm.etools.attrview.internal;

import com.ibm.etools.attrview.sdk.AVValueItem;
import com.ibm.etools.attrview.sdk.AVPart;
import com.ibm.etools.webedit.common.attrview.data.SelectData;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ComboPart extends AVPart {
    private final Combo combo;
    private final List<AVValueItem> items = new ArrayList<>();
    private boolean showing;

    public ComboPart(SelectData data, Composite parent, String label) {
        super(data, parent, label);
        combo = new Combo(getContainer(), SWT.DROP_DOWN | SWT.BORDER);
        combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        combo.setVisibleItemCount(12);
        fillItems();
        combo.addListener(SWT.Modify, new Listener() {
            public void handleEvent(Event event) {
                if (!showing) {
                    setModified(true);
                }
            }
        });
        combo.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                setModified(true);
                fireValueChange();
            }
        });
        Listener commit = new Listener() {
            public void handleEvent(Event event) {
                fireValueChange();
            }
        };
        combo.addListener(SWT.DefaultSelection, commit);
        combo.addListener(SWT.FocusOut, commit);
    }

    /** Shows the data's choices and value again. */
    protected void update() {
        fillItems();
        super.update();
    }

    private void fillItems() {
        if (combo.isDisposed()) {
            return;
        }
        items.clear();
        for (AVValueItem item : ((SelectData) getDataComponent()).getItems()) {
            if (item != null && item.isEnabled()) {
                items.add(item);
            }
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            String text = items.get(i).getDisplayString();
            texts[i] = text == null ? String.valueOf(items.get(i).getValue()) : text;
        }
        showing = true;
        try {
            String current = combo.getText();
            combo.setItems(texts);
            combo.setText(current);
        } finally {
            showing = false;
        }
    }

    protected void setString(String value) {
        if (combo.isDisposed()) {
            return;
        }
        String text = value == null ? "" : value;
        for (AVValueItem item : items) {
            if (text.equals(item.getValue()) && item.getDisplayString() != null) {
                text = item.getDisplayString();
                break;
            }
        }
        showing = true;
        try {
            combo.setText(text);
        } finally {
            showing = false;
        }
    }

    protected String getString() {
        if (combo.isDisposed()) {
            return null;
        }
        String text = combo.getText().trim();
        for (AVValueItem item : items) {
            if (text.equals(item.getDisplayString())) {
                return item.getValue();
            }
        }
        return text;
    }
}
