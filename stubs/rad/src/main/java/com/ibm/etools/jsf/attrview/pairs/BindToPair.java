// Stand-in for the RAD page designer (a host program, not rebuilt): a text field for an attribute of JSF tags that
// holds a value binding (such as #{bean.property}).
package com.ibm.etools.jsf.attrview.pairs;

import com.ibm.etools.attrview.sdk.AVPage;
import com.ibm.etools.webedit.common.attrview.pairs.StringPair;

import org.eclipse.swt.widgets.Composite;

public class BindToPair extends StringPair {
    public BindToPair(AVPage page, String[] tagNames, String attributeName, Composite parent, String label) {
        super(page, tagNames, attributeName, parent, label);
    }
}
