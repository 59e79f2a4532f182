// Stand-in for the RAD page designer (a host program, not rebuilt): one attribute on an attributes-view page: its
// data (the value) and its part (label and control showing and editing the value).
package com.ibm.etools.webedit.common.attrview.pairs;

import com.ibm.etools.attrview.sdk.AVData;
import com.ibm.etools.attrview.sdk.AVPart;

public class HTMLPair {
    protected AVData data;
    protected AVPart part;

    public HTMLPair() {
    }

    public AVData getData() {
        return data;
    }

    public AVPart getPart() {
        return part;
    }

    /** Disposes the part's controls. */
    public void dispose() {
        if (part != null) {
            part.dispose();
        }
    }
}
