// Stand-in for the RAD page designer (a host program, not rebuilt): a node of a page's DOM as the older generation of
// the page designer names it; the same nodes as the web tools' IDOMNode.
package com.ibm.sse.model.xml.document;

import org.eclipse.wst.xml.core.internal.provisional.document.IDOMNode;

public interface XMLNode extends IDOMNode {
}
