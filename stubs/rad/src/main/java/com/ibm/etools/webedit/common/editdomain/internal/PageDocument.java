// Stand-in for the RAD page designer (a host program, not rebuilt): the DOM of an open page, a web tools page document
// whose elements and itself are also the older generation's XML node types; it knows the model that holds it.
package com.ibm.etools.webedit.common.editdomain.internal;

import com.ibm.sse.model.xml.document.XMLDocument;

import org.eclipse.wst.xml.core.internal.document.DocumentImpl;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PageDocument extends DocumentImpl implements XMLDocument {
    private static final long serialVersionUID = 1L;
    private transient PageModel model;

    @Override
    public Element createElement(String tagName) throws DOMException {
        return new PageElement(this, null, tagName);
    }

    @Override
    public Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException {
        return new PageElement(this, namespaceURI, qualifiedName);
    }

    /** The first element, in document order, whose id attribute is the given value, or null. */
    @Override
    public Element getElementById(String elementId) {
        return elementWithId(this, elementId);
    }

    /** The page's root element: the first top-level element that is not a JSP element (jsp:directive.*, ...). */
    @Override
    public Element getDocumentElement() {
        for (Node child = getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && !child.getNodeName().startsWith("jsp:")) {
                return (Element) child;
            }
        }
        return super.getDocumentElement();
    }

    /** The model holding this document, or null before one is made for it. */
    public PageModel getModel() {
        return model;
    }

    void setModel(PageModel model) {
        this.model = model;
    }

    private static Element elementWithId(Node node, String id) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                Element element = (Element) child;
                if (element.hasAttribute("id") && element.getAttribute("id").equals(id)) {
                    return element;
                }
                Element found = elementWithId(child, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The adapter for the type; a page's code-behind language adapter (ICBLanguage) is added when first asked for. */
    @Override
    public org.eclipse.wst.sse.core.internal.provisional.INodeAdapter getAdapterFor(Object type) {
        org.eclipse.wst.sse.core.internal.provisional.INodeAdapter adapter = super.getAdapterFor(type);
        if (adapter == null && type == com.ibm.etools.webtools.codebehind.api.ICBLanguage.class) {
            adapter = com.ibm.etools.webtools.codebehind.internal.CBLanguageAdapter.create(this);
            addAdapter(adapter);
        }
        return adapter;
    }
}
