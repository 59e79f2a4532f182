// Stand-in for the RAD page designer (a host program, not rebuilt): an editable drop-down for an attribute of JSF
// tags, offering values under their display texts; other text can be typed.
package com.ibm.etools.jsf.attrview.pairs;

import com.ibm.etools.attrview.internal.ComboPart;
import com.ibm.etools.attrview.sdk.AVPage;
import com.ibm.etools.attrview.sdk.AVValueItem;
import com.ibm.etools.attrview.sdk.ValueItem;
import com.ibm.etools.webedit.common.attrview.data.SelectData;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;

import org.eclipse.swt.widgets.Composite;

public class EditableDropDownPair extends HTMLPair {
    /** values[i] is offered as displayStrings[i] (as the value itself when displayStrings has no entry i). */
    public EditableDropDownPair(AVPage page, String[] tagNames, String attributeName, Composite parent, String label,
            String[] values, String[] displayStrings) {
        int count = values == null ? 0 : values.length;
        AVValueItem[] items = new AVValueItem[count];
        for (int i = 0; i < count; i++) {
            String text = displayStrings != null && i < displayStrings.length ? displayStrings[i] : values[i];
            items[i] = new ValueItem(text, values[i], true);
        }
        SelectData selectData = new SelectData(page, tagNames, attributeName, items);
        data = selectData;
        part = new ComboPart(selectData, parent, label);
    }
}
