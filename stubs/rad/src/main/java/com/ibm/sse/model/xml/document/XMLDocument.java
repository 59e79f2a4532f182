// Stand-in for the RAD page designer (a host program, not rebuilt): a page's DOM as the older generation names it;
// every page document of the stand-in is one.
package com.ibm.sse.model.xml.document;

import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;

public interface XMLDocument extends XMLNode, IDOMDocument {
}
