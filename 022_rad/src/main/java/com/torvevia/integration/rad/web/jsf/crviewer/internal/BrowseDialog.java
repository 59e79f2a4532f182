package com.torvevia.integration.rad.web.jsf.crviewer.internal;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

/**
 * Simple dialog that extends the ElementTreeSelectionDialog and expands the tree to the initial selection.
 * 
 */

public class BrowseDialog extends ElementTreeSelectionDialog {
	
	/**
	 * Kept so that create() can expand the tree to it once the viewer exists.
	 */
	private Object m_initialSelection = null;
	
	/**
	 * Constructor for BrowseDialog
	 */
	public BrowseDialog(Shell parent, ILabelProvider labelProvider,
			ITreeContentProvider contentProvider) {
		super(parent,labelProvider,contentProvider);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.dialogs.SelectionDialog#setInitialSelection(java.lang.Object)
	 */
	public void setInitialSelection(Object selection) {		
		m_initialSelection = selection;
		super.setInitialSelection(selection);
	}
	
	public void create() {		
		// The tree viewer exists only after super.create(), so the expansion must follow this
		// call.
		super.create();
		if(m_initialSelection != null) {
			// Expands one level below the initial selection so its contents are visible.
			getTreeViewer().expandToLevel(m_initialSelection, 1);
		}
	}
	
}
