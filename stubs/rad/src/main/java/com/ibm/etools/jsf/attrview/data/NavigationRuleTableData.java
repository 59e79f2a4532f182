// Stand-in for the RAD page designer (a host program, not rebuilt): the data of a navigation rule table: the action
// attribute (the outcome) of the selected command tags.
package com.ibm.etools.jsf.attrview.data;

import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.attrview.sdk.AVPage;

public class NavigationRuleTableData extends AVData {
    /** attributeName null: "action". */
    public NavigationRuleTableData(AVPage page, String[] tagNames, String attributeName) {
        super(page, tagNames, attributeName == null ? "action" : attributeName);
    }
}
