// Stand-in for the RAD page designer (a host program, not rebuilt): finds the edit domain of the page being edited.
package com.ibm.etools.webedit.common.utils;

import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;

public class ActionUtil {
    private static HTMLEditDomain active;

    /** The edit domain of the page the user is editing, or null when none is open. */
    public static HTMLEditDomain getActiveHTMLEditDomain() {
        return active;
    }

    /** Called by the host when a page is opened for editing (null when it is closed). */
    public static void setActiveHTMLEditDomain(HTMLEditDomain domain) {
        active = domain;
    }
}
