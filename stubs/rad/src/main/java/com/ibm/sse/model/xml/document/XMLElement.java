// Stand-in for the RAD page designer (a host program, not rebuilt): an element of a page's DOM as the older generation
// names it (getAttribute gives null for a missing attribute).
package com.ibm.sse.model.xml.document;

import org.eclipse.wst.xml.core.internal.provisional.document.IDOMElement;

public interface XMLElement extends XMLNode, IDOMElement {
}
