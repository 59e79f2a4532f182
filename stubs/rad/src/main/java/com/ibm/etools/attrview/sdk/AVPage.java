// Stand-in for the RAD page designer (a host program, not rebuilt): one tab of an attributes-view folder: a titled
// set of controls built by create() in the composite the folder gives, refreshed from the selection by updateData and
// told of the user's changes through fireValueChange.
package com.ibm.etools.attrview.sdk;

import com.ibm.etools.attrview.AVEditorContextProvider;

import org.eclipse.swt.widgets.Composite;

public abstract class AVPage {
    private final String title;
    private AVFolder folder;
    private Composite parent;

    protected AVPage(String title) {
        this.title = title;
    }

    /** The tab's text. */
    public String getTitle() {
        return title;
    }

    public void setFolder(AVFolder folder) {
        this.folder = folder;
    }

    public AVFolder getFolder() {
        return folder;
    }

    /** Builds the page's controls in parent (once). */
    public void createControl(Composite parent) {
        if (this.parent == null) {
            this.parent = parent;
            create();
        }
    }

    /** The composite the page builds its controls in; null before createControl. */
    protected Composite getParentComposite() {
        return parent;
    }

    /** Builds the page's controls in {@link #getParentComposite()}. */
    protected abstract void create();

    /** Shows the values of the provider's selection. */
    public abstract void updateData(AVEditorContextProvider provider);

    /** The user changed the value of data. */
    public abstract void fireValueChange(AVData data);

    /** Releases the page's controls. */
    public void dispose() {
        if (parent != null && !parent.isDisposed()) {
            parent.dispose();
        }
    }
}
