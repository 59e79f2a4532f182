package com.torvevia.integration.rad.enterprise.view.actions;

import com.torvevia.integration.rad.enterprise.view.model.BOEShortcutTreeObject;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.rad.enterprise.view.model.TreeParent;

import java.util.Arrays;
import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Creates an item in the context menu for opening a specific type of report.
 *
 */
public class OpenWithContextAction extends Action implements IEnterpriseViewAction
{
	private IStructuredSelection selection;


	/*
	 * @see org.eclipse.jface.action.IAction#setSelection(org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void setSelection(IStructuredSelection selection)
	{
		this.selection = selection;
		setEnabled(isEnabledBasedOnState());

	}

	/**
	 * if the selected object is a container or a shortcut to one, then it
	 * should not be 'openable'.
	 */
	private boolean isEnabledBasedOnState()
	{
		// Unlike OpenContextAction, this action requires exactly one selected object, so the loop
		// checks a single element.
		if (selection != null && selection.size()==1)
		{
			// containers, and shortcuts to containers, cannot be opened
			Iterator it = selection.iterator();
			while (it.hasNext())
			{
				TreeObject obj = (TreeObject) it.next();
				if (obj instanceof TreeParent)
					return false;
				if (obj instanceof BOEShortcutTreeObject)
				{
					BOEShortcutTreeObject shortcut = (BOEShortcutTreeObject) obj;
					// Reading CONTAINER_PROGIDS triggers OpenContextAction's static initializer,
					// so the array is already sorted for the binary search.
					if (Arrays.binarySearch(OpenContextAction.CONTAINER_PROGIDS, shortcut.getTargetProgId()) >= 0)
						return false;
				}
			}
			return true;
		}
		return false;
	}

	public boolean isVisible()
	{
		return isEnabled();
	}
}
