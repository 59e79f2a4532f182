// Stand-in for the RAD page designer (a host program, not rebuilt): the value of one attribute of the selected tags
// as a page shows and edits it: read from the first selected element with one of the data's tag names, and handed
// to the page when the user changes it.
package com.ibm.etools.attrview.sdk;

import com.ibm.etools.attrview.AVSelection;
import com.ibm.etools.webedit.common.attrview.NodeSelection;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AVData {
    private final AVPage page;
    private final String[] tagNames;
    private final String attributeName;
    private AVSelection selection;
    private String value;

    protected AVData(AVPage page, String[] tagNames, String attributeName) {
        this.page = page;
        this.tagNames = tagNames;
        this.attributeName = attributeName;
    }

    /** The page the data belongs to; it is told of changes. */
    public AVPage getPage() {
        return page;
    }

    public String getAttributeName() {
        return attributeName;
    }

    /** The selection the value was last read from. */
    public AVSelection getSelection() {
        return selection;
    }

    /** The attribute's value; null when the attribute is absent (or nothing is selected). */
    public String getValue() {
        return value;
    }

    /** The value the user entered (null or empty: remove the attribute). */
    public void setValue(String value) {
        this.value = value;
    }

    /** Reads the value from the selection: the attribute of the first element found for the data's tag names. */
    public void update(AVSelection selection) {
        this.selection = selection;
        value = null;
        List<Element> elements = findElements(selection, tagNames);
        if (!elements.isEmpty() && attributeName != null && elements.get(0).hasAttribute(attributeName)) {
            value = elements.get(0).getAttribute(attributeName);
        }
    }

    /**
     * For each selected node, the nearest element at or above it whose name without prefix is one of the names'
     * (compared without prefix, so "x:grid", ":grid" and "grid" all name grid); each element once. With no names,
     * the nearest elements at or above the selected nodes.
     */
    public static List<Element> findElements(AVSelection selection, String[] names) {
        List<Element> found = new ArrayList<>();
        if (!(selection instanceof NodeSelection)) {
            return found;
        }
        NodeList nodes = ((NodeSelection) selection).getNodeList();
        for (int i = 0; i < nodes.getLength(); i++) {
            for (Node node = nodes.item(i); node != null; node = node.getParentNode()) {
                if (node.getNodeType() == Node.ELEMENT_NODE && matches(node.getNodeName(), names)) {
                    if (!found.contains(node)) {
                        found.add((Element) node);
                    }
                    break;
                }
            }
        }
        return found;
    }

    private static boolean matches(String nodeName, String[] names) {
        if (names == null || names.length == 0) {
            return true;
        }
        for (String name : names) {
            if (name != null && localName(name).equals(localName(nodeName))) {
                return true;
            }
        }
        return false;
    }

    private static String localName(String name) {
        return name.substring(name.indexOf(':') + 1);
    }
}
