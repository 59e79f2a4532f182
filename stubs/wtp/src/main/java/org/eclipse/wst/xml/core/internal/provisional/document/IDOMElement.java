// Stand-in for Eclipse WTP (XML core): an element of a page's DOM. As in the web tools, getAttribute gives null, not "", for an attribute that is not
// there.
package org.eclipse.wst.xml.core.internal.provisional.document;

import org.w3c.dom.Element;

public interface IDOMElement extends IDOMNode, Element {
}
