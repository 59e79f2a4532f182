// Stand-in for the RAD page designer (a host program, not rebuilt): a label and a text field for a whole-number
// attribute; text that is not a whole number is not written (the field shows the attribute's value again).
package com.ibm.etools.webedit.common.attrview.pairs;

import com.ibm.etools.attrview.internal.TextPart;
import com.ibm.etools.attrview.sdk.AVPage;
import com.ibm.etools.webedit.common.attrview.data.StringData;

import org.eclipse.swt.widgets.Composite;

public class NumberPair extends HTMLPair {
    public NumberPair(AVPage page, String[] tagNames, String attributeName, Composite parent, String label) {
        data = new StringData(page, tagNames, attributeName);
        part = new TextPart(data, parent, label, true);
    }
}
