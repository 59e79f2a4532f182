// Stand-in for the RAD page designer (a host program, not rebuilt): gives the edit query for a page's node.
package com.ibm.etools.webedit.common.commands.utils;

import org.w3c.dom.Node;

public class EditQueryUtil {
    private static final EditModelQuery QUERY = new EditModelQuery();

    /** The query for the page node is in (the same for every page). */
    public static EditModelQuery getEditQuery(Node node) {
        return QUERY;
    }
}
