// Stand-in for the RAD page designer (a host program, not rebuilt): the text value of one attribute of the selected
// tags.
package com.ibm.etools.webedit.common.attrview.data;

import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.attrview.sdk.AVPage;

public class StringData extends AVData {
    public StringData(AVPage page, String[] tagNames, String attributeName) {
        super(page, tagNames, attributeName);
    }
}
