// Stand-in for the RAD page designer (a host program, not rebuilt): a check box for a true/false attribute of JSF
// tags; an absent attribute shows defaultValue.
package com.ibm.etools.jsf.attrview.pairs;

import com.ibm.etools.attrview.internal.CheckPart;
import com.ibm.etools.attrview.sdk.AVPage;
import com.ibm.etools.webedit.common.attrview.data.StringData;
import com.ibm.etools.webedit.common.attrview.pairs.HTMLPair;

import org.eclipse.swt.widgets.Composite;

public class TrueFalsePair extends HTMLPair {
    /**
     * omitDefault: a click that leaves the box at defaultValue removes the attribute instead of writing it (false:
     * "true" or "false" is always written).
     */
    public TrueFalsePair(AVPage page, String[] tagNames, String attributeName, Composite parent, String label,
            boolean omitDefault, boolean defaultValue) {
        data = new StringData(page, tagNames, attributeName);
        part = new CheckPart(data, parent, label, omitDefault, defaultValue);
    }
}
