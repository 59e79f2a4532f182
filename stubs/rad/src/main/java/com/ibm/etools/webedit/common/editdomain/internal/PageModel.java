// Stand-in for the RAD page designer (a host program, not rebuilt): the model of an open page: its DOM, the file it was
// read from, a dirty flag that any change of the DOM sets (by a command or by a plug-in's own DOM calls), and the
// bracketing of one change made in several steps (calls nest; the outermost changedModel marks the page dirty).
package com.ibm.etools.webedit.common.editdomain.internal;

import com.ibm.sse.model.xml.document.XMLDocument;

import org.eclipse.core.resources.IFile;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;
import org.w3c.dom.events.EventTarget;

public class PageModel implements IDOMModel {
    private final PageDocument document;
    private final IFile file;
    private int changeDepth;
    private boolean dirty;

    /** A model over the page's DOM; file is where the page lives (null when it has no file). */
    public PageModel(PageDocument document, IFile file) {
        this.document = document;
        this.file = file;
        document.setModel(this);
        ((EventTarget) document).addEventListener("DOMSubtreeModified", event -> dirty = true, true);
    }

    @Override
    public XMLDocument getDocument() {
        return document;
    }

    /** The page's file, or null. */
    public IFile getFile() {
        return file;
    }

    @Override
    public void aboutToChangeModel() {
        changeDepth++;
    }

    @Override
    public void changedModel() {
        if (changeDepth > 0) {
            changeDepth--;
        }
        if (changeDepth == 0) {
            dirty = true;
        }
    }

    @Override
    public void setDirtyState(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }
}
