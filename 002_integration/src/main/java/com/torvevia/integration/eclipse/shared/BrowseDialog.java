package com.torvevia.integration.eclipse.shared;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

/**
 * ElementTreeSelectionDialog that expands the tree to show the initial selection.
 */
public class BrowseDialog extends ElementTreeSelectionDialog
{
    /**
     * Kept here as well because create() needs the element after the superclass has taken it.
     */
    private Object m_initialSelection = null;
    
    public BrowseDialog(Shell parent, ILabelProvider labelProvider, ITreeContentProvider contentProvider)
    {
        super(parent, labelProvider, contentProvider);
    }
    
    /**
     * Remembers the initial selection so that it can be expanded once the dialog is created.
     */
    public void setInitialSelection(Object selection)
    {
        m_initialSelection = selection;
        super.setInitialSelection(selection);
    }
    
    /**
     * Expands the tree one level at the initial selection.
     */
    public void create()
    {
        super.create();
        // Null means no initial selection was given, so nothing is expanded.
        if (m_initialSelection != null)
        {
            // Must follow super.create(), since the tree viewer exists only once the dialog
            // controls are built.
            getTreeViewer().expandToLevel(m_initialSelection, 1);
        }
    }
}
