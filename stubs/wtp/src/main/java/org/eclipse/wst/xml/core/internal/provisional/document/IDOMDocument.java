// Stand-in for Eclipse WTP (XML core): a page's DOM.
package org.eclipse.wst.xml.core.internal.provisional.document;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;

public interface IDOMDocument extends IDOMNode, Document {
    /** A new DOCTYPE of the name, without identifiers and not yet in the document. */
    DocumentType createDoctype(String name);

    /** The model of the page this document is, or null when it belongs to none. */
    IDOMModel getModel();
}
