// Stand-in for the RAD page designer (a host program, not rebuilt): helpers for building visuals.
package com.ibm.etools.jsf.support.visualization;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class VisualizerUtil {
    /** Copies the named attributes the tag has (in attributes) onto the visual element. */
    public static void appendAttributes(Element visual, String[] names, NamedNodeMap attributes) {
        if (visual == null || names == null || attributes == null) {
            return;
        }
        for (String name : names) {
            Node attribute = attributes.getNamedItem(name);
            if (attribute != null) {
                visual.setAttribute(name, attribute.getNodeValue());
            }
        }
    }
}
