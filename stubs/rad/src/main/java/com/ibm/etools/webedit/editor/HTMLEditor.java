// Stand-in for the RAD page designer (a host program, not rebuilt): the page editor, over the edit domain the host
// gives it: its caret, design view range and DOM come from the domain, and it adapts to the domain.
package com.ibm.etools.webedit.editor;

import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webedit.common.editdomain.internal.PageRange;
import com.ibm.etools.webedit.extension.IExtendedVisualEditor;
import com.ibm.sse.editor.extension.IExtendedMarkupEditor;

import org.eclipse.ui.part.EditorPart;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.ranges.Range;

public abstract class HTMLEditor extends EditorPart implements IExtendedVisualEditor, IExtendedMarkupEditor {
    private HTMLEditDomain editDomain;

    /** Called by the host when the editor's page is open. */
    protected void setEditDomain(HTMLEditDomain editDomain) {
        this.editDomain = editDomain;
    }

    /**
     * The element the caret is in: the selected node when the selection is one node, else the selection's end
     * container; a text node gives its parent element. Null without a selection.
     */
    @Override
    public Node getCaretNode() {
        Range range = getVisualRange();
        if (range == null || range.getEndContainer() == null) {
            return null;
        }
        Node node = PageRange.selectedNode(range);
        if (node == null) {
            node = range.getEndContainer();
        }
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE && node.getNodeType() != Node.DOCUMENT_NODE) {
            node = node.getParentNode();
        }
        return node;
    }

    @Override
    public Range getVisualRange() {
        return editDomain == null ? null : editDomain.getSelectionMediator().getRange();
    }

    @Override
    public Document getDOMDocument() {
        return editDomain == null ? null : editDomain.getActiveModel().getDocument();
    }

    @Override
    public <T> T getAdapter(Class<T> adapter) {
        if (adapter == HTMLEditDomain.class) {
            return adapter.cast(editDomain);
        }
        return super.getAdapter(adapter);
    }
}
