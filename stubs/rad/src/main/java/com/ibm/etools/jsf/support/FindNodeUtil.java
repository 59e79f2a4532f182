// Stand-in for the RAD page designer (a host program, not rebuilt): finds enclosing tags of a page's node by their
// names without prefix.
package com.ibm.etools.jsf.support;

import com.ibm.etools.webedit.common.editdomain.internal.PageEdits;

import org.w3c.dom.Node;

public class FindNodeUtil {
    /**
     * The nearest element at or above node whose name without prefix is in names; null when an element named in
     * stopNames comes first, or none is found.
     */
    public static Node findAncestor(Node node, String[] names, String[] stopNames) {
        for (Node current = node; current != null; current = current.getParentNode()) {
            if (current.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            String name = PageEdits.localName(current);
            if (contains(names, name)) {
                return current;
            }
            if (contains(stopNames, name)) {
                return null;
            }
        }
        return null;
    }

    private static boolean contains(String[] names, String name) {
        if (names != null) {
            for (String candidate : names) {
                if (name.equals(candidate)) {
                    return true;
                }
            }
        }
        return false;
    }
}
