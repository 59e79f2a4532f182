// Stand-in for Eclipse WTP (XML core): the model of a page being edited: its DOM, whether it has changed since it was read or saved, and the
// bracketing of a change made in several steps.
package org.eclipse.wst.xml.core.internal.provisional.document;

public interface IDOMModel {
    IDOMDocument getDocument();

    /** Starts a change made in several steps; calls nest. */
    void aboutToChangeModel();

    /** Ends the change that the matching aboutToChangeModel started; the model is then dirty. */
    void changedModel();

    void setDirtyState(boolean dirty);
}
