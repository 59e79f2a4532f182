// Stand-in for Eclipse WTP (XML core): a page's DOM, an Apache Xerces document whose elements and DOCTYPE are the
// web tools' node types; nodes carry adapters.
package org.eclipse.wst.xml.core.internal.document;

import java.util.ArrayList;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.DocumentTypeImpl;
import org.apache.xerces.dom.ElementNSImpl;
import org.eclipse.wst.sse.core.internal.provisional.INodeAdapter;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocumentType;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMElement;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;
import org.w3c.dom.DOMException;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;

public class DocumentImpl extends org.apache.xerces.dom.DocumentImpl implements IDOMDocument {
    private static final long serialVersionUID = 1L;
    private final transient Adapters adapters = new Adapters();

    /** An empty page document. A page may hold text, directives and several elements at its top. */
    public DocumentImpl() {
        setErrorChecking(false);
    }

    @Override
    public Element createElement(String tagName) throws DOMException {
        return new ElementImpl(this, null, tagName);
    }

    @Override
    public Element createElementNS(String namespaceURI, String qualifiedName) throws DOMException {
        return new ElementImpl(this, namespaceURI, qualifiedName);
    }

    @Override
    public DocumentType createDocumentType(String qualifiedName, String publicId, String systemId) throws DOMException {
        return new DocumentTypeImplementation(this, qualifiedName, publicId, systemId);
    }

    @Override
    public DocumentType createDoctype(String name) {
        return createDocumentType(name, null, null);
    }

    /** null: a plain document belongs to no model (a page model's document says which it is). */
    @Override
    public IDOMModel getModel() {
        return null;
    }

    @Override
    public INodeAdapter getAdapterFor(Object type) {
        return adapters.find(type);
    }

    @Override
    public void addAdapter(INodeAdapter adapter) {
        adapters.add(adapter);
    }

    /** The adapters of a node, in the order they were added. */
    static final class Adapters extends ArrayList<INodeAdapter> {
        private static final long serialVersionUID = 1L;

        INodeAdapter find(Object type) {
            for (INodeAdapter adapter : this) {
                if (adapter.isAdapterForType(type)) {
                    return adapter;
                }
            }
            return null;
        }
    }

    /** An element of a page; its name may carry a tag prefix ("h:form") whether or not a namespace is known. */
    static final class ElementImpl extends ElementNSImpl implements IDOMElement {
        private static final long serialVersionUID = 1L;
        private final transient Adapters adapters = new Adapters();

        ElementImpl(CoreDocumentImpl owner, String namespaceURI, String qualifiedName) {
            super(owner, namespaceURI, qualifiedName);
        }

        /** null, as the web tools give, when the element has no such attribute. */
        @Override
        public String getAttribute(String name) {
            return hasAttribute(name) ? super.getAttribute(name) : null;
        }

        @Override
        public INodeAdapter getAdapterFor(Object type) {
            return adapters.find(type);
        }

        @Override
        public void addAdapter(INodeAdapter adapter) {
            adapters.add(adapter);
        }
    }

    static final class DocumentTypeImplementation extends DocumentTypeImpl implements IDOMDocumentType {
        private static final long serialVersionUID = 1L;
        private final transient Adapters adapters = new Adapters();

        DocumentTypeImplementation(CoreDocumentImpl owner, String name, String publicId, String systemId) {
            super(owner, name, publicId, systemId);
        }

        @Override
        public void setPublicId(String publicId) {
            this.publicID = publicId;
        }

        @Override
        public void setSystemId(String systemId) {
            this.systemID = systemId;
        }

        @Override
        public INodeAdapter getAdapterFor(Object type) {
            return adapters.find(type);
        }

        @Override
        public void addAdapter(INodeAdapter adapter) {
            adapters.add(adapter);
        }
    }
}
