// Stand-in for the RAD page designer (a host program, not rebuilt): the text field for the id attribute of JSF tags.
package com.ibm.etools.jsf.attrview.pairs;

import com.ibm.etools.attrview.sdk.AVPage;
import com.ibm.etools.webedit.common.attrview.pairs.StringPair;

import org.eclipse.swt.widgets.Composite;

public class IdPair extends StringPair {
    public IdPair(AVPage page, String[] tagNames, Composite parent) {
        super(page, tagNames, "id", parent, "Id:");
    }
}
