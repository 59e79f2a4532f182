// Stand-in for the RAD page designer (a host program, not rebuilt): helpers of the attributes view for JSF tags.
package com.ibm.etools.jsf.attrview;

import org.w3c.dom.Node;

public class JsfAttributesViewUtil {
    /** The name of an element without its prefix ("h:form" gives "form"); null for other nodes. */
    public static String getTagName(Node node) {
        if (node == null || node.getNodeType() != Node.ELEMENT_NODE || node.getNodeName() == null) {
            return null;
        }
        String name = node.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }
}
