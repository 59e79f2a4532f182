// Stand-in for the RAD page designer (a host program, not rebuilt): JSF questions about a page: whether it is a JSF
// page, whether a node is a component tag, and new component ids.
package com.ibm.etools.jsf.util;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JsfComponentUtil {
    private static final String JSF_URI_START = "http://java.sun.com/jsf/";

    /** Whether the page declares a JSF taglib (core or html) with a taglib directive. */
    public static boolean isJsfPage(Document document) {
        if (document == null) {
            return false;
        }
        NodeList directives = document.getElementsByTagName("jsp:directive.taglib");
        for (int i = 0; i < directives.getLength(); i++) {
            String uri = ((Element) directives.item(i)).getAttribute("uri");
            if (uri != null && uri.startsWith(JSF_URI_START)) {
                return true;
            }
        }
        return false;
    }

    /** Whether node is a tag of a taglib the page declares (an element whose prefix a taglib directive binds). */
    public static boolean isJsfTag(Node node) {
        if (node == null || node.getNodeType() != Node.ELEMENT_NODE) {
            return false;
        }
        String name = node.getNodeName();
        int colon = name.indexOf(':');
        if (colon <= 0 || name.startsWith("jsp:")) {
            return false;
        }
        return TaglibPrefixUtil.getMapperUtil(node.getOwnerDocument()).getUriForPrefix(name.substring(0, colon)) != null;
    }

    /** The start of new ids for the tag: its name without prefix ("itemsGrid" gives itemsGrid1, itemsGrid2, ...). */
    public static String getIdPrefix(String uri, String tagName, IProject project) {
        if (tagName == null) {
            return "id";
        }
        return tagName.substring(tagName.indexOf(':') + 1);
    }

    /**
     * prefix followed by the smallest number from 1 that makes an id no element of the page has and that is not in
     * usedIds (ids given out but not yet in the page; may be null).
     */
    public static String generateUniqueId(Document document, String prefix, List usedIds) {
        for (int n = 1;; n++) {
            String id = prefix + n;
            if ((usedIds == null || !usedIds.contains(id)) && !hasId(document, id)) {
                return id;
            }
        }
    }

    private static boolean hasId(Document document, String id) {
        if (document == null) {
            return false;
        }
        NodeList elements = document.getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element) elements.item(i);
            if (element.hasAttribute("id") && id.equals(element.getAttribute("id"))) {
                return true;
            }
        }
        return false;
    }
}
