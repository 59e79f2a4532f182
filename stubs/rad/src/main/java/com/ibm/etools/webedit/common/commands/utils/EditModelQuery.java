// Stand-in for the RAD page designer (a host program, not rebuilt): answers questions about a page's DOM for edits.
package com.ibm.etools.webedit.common.commands.utils;

import com.ibm.etools.webedit.common.editdomain.internal.PageEdits;

import org.eclipse.wst.xml.core.internal.provisional.document.IDOMDocument;
import org.w3c.dom.Node;

public class EditModelQuery {
    /**
     * The node the page's content is rendered in: its body element, else its document element (null for an empty
     * page). With create, a body is added to an html element that has none.
     */
    public Node getRenderRootNode(IDOMDocument document, boolean create) {
        return document == null ? null : PageEdits.renderRoot(document, create);
    }
}
