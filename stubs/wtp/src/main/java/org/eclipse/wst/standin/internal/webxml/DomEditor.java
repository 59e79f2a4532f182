// Stand-in for Eclipse WTP: edits a DOM in place, keeping order and indentation and leaving other content as is.
package org.eclipse.wst.standin.internal.webxml;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

final class DomEditor {
    private final Document doc;
    private final String ns;
    private final String prefix;

    DomEditor(Document doc) {
        this.doc = doc;
        Element root = doc.getDocumentElement();
        this.ns = root.getNamespaceURI();
        this.prefix = root.getPrefix();
    }

    Element create(String name) {
        return doc.createElementNS(ns, prefix == null ? name : prefix + ":" + name);
    }

    static List<Element> children(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(XmlFiles.name(n)))) {
                result.add((Element) n);
            }
        }
        return result;
    }

    static Element child(Element parent, String name) {
        List<Element> c = children(parent, name);
        return c.isEmpty() ? null : c.get(0);
    }

    static String text(Element parent, String name) {
        Element c = child(parent, name);
        return c == null ? null : c.getTextContent().trim();
    }

    /** Sets the text of the first child of that name, creating it in order, or removes it for null. */
    void setText(Element parent, String name, String value, String[] order) {
        Element c = child(parent, name);
        if (value == null) {
            if (c != null) {
                remove(c);
            }
            return;
        }
        if (c == null) {
            c = create(name);
            insert(parent, c, order);
        }
        if (!value.equals(c.getTextContent().trim())) {
            while (c.getFirstChild() != null) {
                c.removeChild(c.getFirstChild());
            }
            c.appendChild(doc.createTextNode(value));
        }
    }

    /**
     * Inserts the element after the last sibling of its name, else before the first sibling that comes later in the
     * order, else at the end; with the indentation of its siblings.
     */
    void insert(Element parent, Element element, String[] order) {
        List<String> ord = Arrays.asList(order);
        String name = XmlFiles.name(element);
        int idx = ord.indexOf(name);
        Element lastSame = null;
        Element firstLater = null;
        for (Element c : children(parent, null)) {
            String n = XmlFiles.name(c);
            if (n.equals(name)) {
                lastSame = c;
            } else if (firstLater == null && idx >= 0 && ord.indexOf(n) > idx) {
                firstLater = c;
            }
        }
        if (lastSame != null) {
            Node next = lastSame.getNextSibling();
            parent.insertBefore(doc.createTextNode("\n" + indentOf(lastSame)), next);
            parent.insertBefore(element, next);
        } else if (firstLater != null) {
            String indent = indentOf(firstLater);
            parent.insertBefore(element, firstLater);
            parent.insertBefore(doc.createTextNode("\n" + indent), firstLater);
        } else {
            List<Element> all = children(parent, null);
            String parentIndent = indentOf(parent);
            String indent = all.isEmpty() ? parentIndent + "    " : indentOf(all.get(all.size() - 1));
            Node last = parent.getLastChild();
            if (isBlank(last)) {
                parent.insertBefore(doc.createTextNode("\n" + indent), last);
                parent.insertBefore(element, last);
            } else {
                parent.appendChild(doc.createTextNode("\n" + indent));
                parent.appendChild(element);
                parent.appendChild(doc.createTextNode("\n" + parentIndent));
            }
        }
    }

    /** Removes the element and the blank text before it. */
    static void remove(Element element) {
        Node parent = element.getParentNode();
        if (parent == null) {
            return;
        }
        Node prev = element.getPreviousSibling();
        if (isBlank(prev)) {
            parent.removeChild(prev);
        }
        parent.removeChild(element);
    }

    private static boolean isBlank(Node n) {
        return n instanceof Text && n.getNodeValue().trim().isEmpty();
    }

    private static String indentOf(Node n) {
        Node prev = n.getPreviousSibling();
        if (isBlank(prev)) {
            String s = prev.getNodeValue();
            int nl = s.lastIndexOf('\n');
            return nl >= 0 ? s.substring(nl + 1) : s;
        }
        return "";
    }
}
