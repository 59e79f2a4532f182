// Stand-in for the RAD page designer (a host program, not rebuilt): an element of a page's DOM; its name may carry a
// tag prefix ("h:form") whether or not a namespace is known, getAttribute gives null for a missing attribute, and it
// carries node adapters.
package com.ibm.etools.webedit.common.editdomain.internal;

import com.ibm.sse.model.xml.document.XMLElement;

import java.util.ArrayList;
import java.util.List;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.ElementNSImpl;
import org.eclipse.wst.sse.core.internal.provisional.INodeAdapter;
import org.w3c.dom.Node;

public class PageElement extends ElementNSImpl implements XMLElement {
    private static final long serialVersionUID = 1L;
    private transient List<INodeAdapter> adapters = new ArrayList<>();

    protected PageElement(CoreDocumentImpl owner, String namespaceURI, String qualifiedName) {
        super(owner, namespaceURI, qualifiedName);
    }

    @Override
    public String getAttribute(String name) {
        return hasAttribute(name) ? super.getAttribute(name) : null;
    }

    @Override
    public INodeAdapter getAdapterFor(Object type) {
        for (INodeAdapter adapter : adapters) {
            if (adapter.isAdapterForType(type)) {
                return adapter;
            }
        }
        return null;
    }

    @Override
    public void addAdapter(INodeAdapter adapter) {
        adapters.add(adapter);
    }

    /** A copy starts without the original's adapters. */
    @Override
    public Node cloneNode(boolean deep) {
        PageElement copy = (PageElement) super.cloneNode(deep);
        copy.adapters = new ArrayList<>();
        return copy;
    }
}
