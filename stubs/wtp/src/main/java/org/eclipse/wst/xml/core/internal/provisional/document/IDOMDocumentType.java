// Stand-in for Eclipse WTP (XML core): the DOCTYPE of a page, whose identifiers can be changed.
package org.eclipse.wst.xml.core.internal.provisional.document;

import org.w3c.dom.DocumentType;

public interface IDOMDocumentType extends IDOMNode, DocumentType {
    void setPublicId(String publicId);

    void setSystemId(String systemId);
}
