// Stand-in for the RAD page designer (a host program, not rebuilt): a range of a page's DOM as the editor keeps it
// (the selection or the caret): two boundary points that are plain values, not updated as the DOM changes. A boundary
// may be cleared with setStart(null, 0) / setEnd(null, 0); content operations work on a DOM range of the same points.
package com.ibm.etools.webedit.common.editdomain.internal;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.ranges.DocumentRange;
import org.w3c.dom.ranges.Range;
import org.w3c.dom.ranges.RangeException;

public class PageRange implements Range {
    private Node startContainer;
    private int startOffset;
    private Node endContainer;
    private int endOffset;

    /** An empty range (no boundary set). */
    public PageRange() {
    }

    /** A collapsed range: the caret at offset in container. */
    public PageRange(Node container, int offset) {
        this(container, offset, container, offset);
    }

    public PageRange(Node startContainer, int startOffset, Node endContainer, int endOffset) {
        this.startContainer = startContainer;
        this.startOffset = startOffset;
        this.endContainer = endContainer;
        this.endOffset = endOffset;
    }

    /** A range selecting node (from before it to after it in its parent). */
    public static PageRange selecting(Node node) {
        PageRange range = new PageRange();
        range.selectNode(node);
        return range;
    }

    @Override
    public Node getStartContainer() {
        return startContainer;
    }

    @Override
    public int getStartOffset() {
        return startOffset;
    }

    @Override
    public Node getEndContainer() {
        return endContainer;
    }

    @Override
    public int getEndOffset() {
        return endOffset;
    }

    @Override
    public boolean getCollapsed() {
        return startContainer == endContainer && startOffset == endOffset;
    }

    @Override
    public Node getCommonAncestorContainer() {
        if (startContainer == null || endContainer == null) {
            return startContainer != null ? startContainer : endContainer;
        }
        for (Node a = startContainer; a != null; a = a.getParentNode()) {
            for (Node b = endContainer; b != null; b = b.getParentNode()) {
                if (a == b) {
                    return a;
                }
            }
        }
        return null;
    }

    /**
     * Unlike a DOM Level 2 range, which throws for a negative or too large offset and collapses
     * itself when the start passes the end, this stub stores any point as given, null included;
     * setEnd does the same.
     */
    @Override
    public void setStart(Node refNode, int offset) {
        startContainer = refNode;
        startOffset = offset;
    }

    @Override
    public void setEnd(Node refNode, int offset) {
        endContainer = refNode;
        endOffset = offset;
    }

    @Override
    public void setStartBefore(Node refNode) {
        // A node with no parent gives a null start container here, where a DOM range throws.
        setStart(refNode.getParentNode(), indexOf(refNode));
    }

    @Override
    public void setStartAfter(Node refNode) {
        setStart(refNode.getParentNode(), indexOf(refNode) + 1);
    }

    @Override
    public void setEndBefore(Node refNode) {
        setEnd(refNode.getParentNode(), indexOf(refNode));
    }

    @Override
    public void setEndAfter(Node refNode) {
        setEnd(refNode.getParentNode(), indexOf(refNode) + 1);
    }

    @Override
    public void collapse(boolean toStart) {
        if (toStart) {
            setEnd(startContainer, startOffset);
        } else {
            setStart(endContainer, endOffset);
        }
    }

    @Override
    public void selectNode(Node refNode) {
        setStartBefore(refNode);
        setEndAfter(refNode);
    }

    @Override
    public void selectNodeContents(Node refNode) {
        setStart(refNode, 0);
        setEnd(refNode, length(refNode));
    }

    @Override
    public short compareBoundaryPoints(short how, Range sourceRange) throws DOMException {
        return domRange().compareBoundaryPoints(how, sourceRange instanceof PageRange
                ? ((PageRange) sourceRange).domRange() : sourceRange);
    }

    @Override
    public void deleteContents() throws DOMException {
        Range range = domRange();
        range.deleteContents();
        copyFrom(range);
    }

    @Override
    public DocumentFragment extractContents() throws DOMException {
        Range range = domRange();
        DocumentFragment contents = range.extractContents();
        copyFrom(range);
        return contents;
    }

    @Override
    public DocumentFragment cloneContents() throws DOMException {
        return domRange().cloneContents();
    }

    @Override
    public void insertNode(Node newNode) throws DOMException, RangeException {
        Range range = domRange();
        range.insertNode(newNode);
        copyFrom(range);
    }

    @Override
    public void surroundContents(Node newParent) throws DOMException, RangeException {
        Range range = domRange();
        range.surroundContents(newParent);
        copyFrom(range);
    }

    @Override
    public Range cloneRange() {
        return new PageRange(startContainer, startOffset, endContainer, endOffset);
    }

    @Override
    public String toString() {
        return startContainer == null || endContainer == null ? "" : domRange().toString();
    }

    @Override
    public void detach() {
        // Unlike a DOM range, where every later call throws INVALID_STATE_ERR once it is detached,
        // this stub only clears both boundaries, so the getters give null and 0 and setStart makes
        // the range usable again.
        startContainer = null;
        endContainer = null;
        startOffset = 0;
        endOffset = 0;
    }

    /** The one node range selects (both boundaries in the same parent, one child apart), or null. */
    public static Node selectedNode(Range range) {
        Node container = range.getStartContainer();
        if (container == null || container != range.getEndContainer()
                || range.getEndOffset() - range.getStartOffset() != 1
                || (container.getNodeType() != Node.ELEMENT_NODE && container.getNodeType() != Node.DOCUMENT_NODE
                        && container.getNodeType() != Node.DOCUMENT_FRAGMENT_NODE)) {
            return null;
        }
        return container.getChildNodes().item(range.getStartOffset());
    }

    /** The index of node among its parent's children. */
    public static int indexOf(Node node) {
        int index = 0;
        for (Node sibling = node.getPreviousSibling(); sibling != null; sibling = sibling.getPreviousSibling()) {
            index++;
        }
        return index;
    }

    private static int length(Node node) {
        switch (node.getNodeType()) {
        case Node.TEXT_NODE:
        case Node.CDATA_SECTION_NODE:
        case Node.COMMENT_NODE:
        case Node.PROCESSING_INSTRUCTION_NODE:
            return node.getNodeValue() == null ? 0 : node.getNodeValue().length();
        default:
            return node.getChildNodes().getLength();
        }
    }

    /** A range of the page's DOM at the same points. */
    private Range domRange() {
        if (startContainer == null || endContainer == null) {
            throw new DOMException(DOMException.INVALID_STATE_ERR, "The range has no boundary points");
        }
        Document document = startContainer.getNodeType() == Node.DOCUMENT_NODE
                ? (Document) startContainer : startContainer.getOwnerDocument();
        Range range = ((DocumentRange) document).createRange();
        range.setStart(startContainer, startOffset);
        range.setEnd(endContainer, endOffset);
        return range;
    }

    private void copyFrom(Range range) {
        setStart(range.getStartContainer(), range.getStartOffset());
        setEnd(range.getEndContainer(), range.getEndOffset());
        range.detach();
    }
}
