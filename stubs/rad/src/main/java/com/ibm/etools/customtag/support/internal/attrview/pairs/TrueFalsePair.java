// Stand-in for the RAD page designer (a host program, not rebuilt): a check box for a true/false attribute of custom
// tags (the same as the JSF one).
package com.ibm.etools.customtag.support.internal.attrview.pairs;

import com.ibm.etools.attrview.sdk.AVPage;

import org.eclipse.swt.widgets.Composite;

public class TrueFalsePair extends com.ibm.etools.jsf.attrview.pairs.TrueFalsePair {
    public TrueFalsePair(AVPage page, String[] tagNames, String attributeName, Composite parent, String label,
            boolean omitDefault, boolean defaultValue) {
        super(page, tagNames, attributeName, parent, label, omitDefault, defaultValue);
    }
}
