// Stand-in for the RAD page designer (a host program, not rebuilt): the DOM edits the page commands share: where the
// page's content and its head area are, and putting a node at a point of the page.
package com.ibm.etools.webedit.common.editdomain.internal;

import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.w3c.dom.ranges.Range;

public final class PageEdits {
    /** The name of a JSP directive element starts with this ("jsp:directive.page", "jsp:directive.taglib"). */
    public static final String DIRECTIVE_PREFIX = "jsp:directive.";

    private PageEdits() {
    }

    /**
     * The element the page's content is rendered in: the page's body element, else the document element. With create,
     * a body is added to the page's html element when it has none.
     */
    public static Element renderRoot(Document document, boolean create) {
        Element root = document.getDocumentElement();
        if (root == null) {
            return null;
        }
        Element body = findElement(document, "body");
        if (body == null && create) {
            Element html = findElement(document, "html");
            if (html != null) {
                body = document.createElement("body");
                html.appendChild(body);
            }
        }
        return body != null ? body : root;
    }

    /** The first element at or below node whose local name is name (ignoring case), in document order. */
    public static Element findElement(Node node, String name) {
        if (node.getNodeType() == Node.ELEMENT_NODE && name.equalsIgnoreCase(localName(node))) {
            return (Element) node;
        }
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            Element found = findElement(child, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The name of node after its tag prefix ("form" for "h:form"). */
    public static String localName(Node node) {
        String name = node.getLocalName();
        if (name == null) {
            name = node.getNodeName();
            name = name.substring(name.indexOf(':') + 1);
        }
        return name;
    }

    /**
     * Where the domain's commands insert: the end of its selection (the caret when collapsed), else the end of the
     * page's render root. Null when the page has no element.
     */
    public static PageRange insertionPoint(HTMLEditDomain domain) {
        Range range = domain.getSelectionMediator().getRange();
        if (range != null && range.getEndContainer() != null) {
            return new PageRange(range.getEndContainer(), range.getEndOffset());
        }
        Element root = renderRoot(domain.getActiveModel().getDocument(), false);
        return root == null ? null : new PageRange(root, root.getChildNodes().getLength());
    }

    /**
     * Puts node at offset in container: among an element's children, or into a text node, which is split there. The
     * document itself stands for its document element's end.
     */
    public static void insertAt(Node container, int offset, Node node) {
        if (container.getNodeType() == Node.DOCUMENT_NODE) {
            Element root = ((Document) container).getDocumentElement();
            if (root == null) {
                container.appendChild(node);
                return;
            }
            container = root;
            offset = root.getChildNodes().getLength();
        }
        if (container instanceof Text) {
            Text text = (Text) container;
            Node parent = text.getParentNode();
            if (offset <= 0) {
                parent.insertBefore(node, text);
            } else if (offset >= text.getLength()) {
                parent.insertBefore(node, text.getNextSibling());
            } else {
                parent.insertBefore(node, text.splitText(offset));
            }
        } else if (container.getNodeType() == Node.ELEMENT_NODE
                || container.getNodeType() == Node.DOCUMENT_FRAGMENT_NODE) {
            container.insertBefore(node, container.getChildNodes().item(offset));
        } else {
            container.getParentNode().insertBefore(node, container.getNextSibling());
        }
    }

    /**
     * Puts element in the page's head area: after the last JSP directive, else first in the document element (first
     * in the document when it has no element).
     */
    public static void insertInHeadArea(Document document, Element element) {
        Element lastDirective = lastDirective(document, null);
        if (lastDirective != null) {
            lastDirective.getParentNode().insertBefore(element, lastDirective.getNextSibling());
            return;
        }
        Element root = document.getDocumentElement();
        if (root == null) {
            document.insertBefore(element, document.getFirstChild());
        } else {
            root.insertBefore(element, root.getFirstChild());
        }
    }

    private static Element lastDirective(Node node, Element last) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                if (child.getNodeName().startsWith(DIRECTIVE_PREFIX)) {
                    last = (Element) child;
                }
                last = lastDirective(child, last);
            }
        }
        return last;
    }

    /** The document of node (node itself when it is one). */
    public static Document documentOf(Node node) {
        return node.getNodeType() == Node.DOCUMENT_NODE ? (Document) node : node.getOwnerDocument();
    }
}
