package com.torvevia.integration.rad.crviewer.internal;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

/**
 * Remembers the initial selection so the tree can be expanded to it once the controls exist.
 */
public class BrowseDialog extends ElementTreeSelectionDialog {

    // The value selected before opening the dialog
    private Object m_initialSelection = null;

    public BrowseDialog(Shell parent, ILabelProvider labelProvider, ITreeContentProvider contentProvider) {
        super(parent, labelProvider, contentProvider);

    }

    /*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.dialogs.SelectionDialog#setInitialSelection(java.lang.Object)
	 */
    public void setInitialSelection(Object selection) {
        m_initialSelection = selection;
        super.setInitialSelection(selection);
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.dialogs.ElementTreeSelectionDialog#create()
     */
    public void create() {
        super.create();
        //	      set up the dialog, and expand the path to the initial
        // selection (if one exists)
        if (m_initialSelection != null) {
            // This must run after super.create(), which builds the tree viewer. It reveals the
            // selection and one level of its children.
            getTreeViewer().expandToLevel(m_initialSelection, 1);
        }
    }
}
