// Stand-in for the RAD page designer (a host program, not rebuilt): the value of one attribute of the selected tags
// together with the choices offered for it.
package com.ibm.etools.webedit.common.attrview.data;

import com.ibm.etools.attrview.sdk.AVPage;
import com.ibm.etools.attrview.sdk.AVValueItem;

public class SelectData extends StringData {
    private AVValueItem[] items;

    /** items may be null (no choices). */
    public SelectData(AVPage page, String[] tagNames, String attributeName, AVValueItem[] items) {
        super(page, tagNames, attributeName);
        setItems(items);
    }

    /** Replaces the choices (null: none); the part shows them on its next updateContents. */
    public void setItems(AVValueItem[] items) {
        this.items = items == null ? new AVValueItem[0] : items.clone();
    }

    public AVValueItem[] getItems() {
        return items.clone();
    }
}
