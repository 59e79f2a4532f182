/*
 * Copies the tree objects selected in the Enterprise view to the system clipboard under the
 * TreeObjectTransfer type, then tells the paired paste action which drag-and-drop operation to
 * apply. getOperation supplies DND.DROP_COPY here; a subclass can override it to change what the
 * next paste does.
 */
package com.torvevia.integration.rad.enterprise.view.actions;

import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.dnd.TreeObjectTransfer;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;

public class CopyToClipboardAction extends Action
{
	/**
	 * The same paste action is shared, so whichever copy or cut ran last decides how the next
	 * paste behaves.
	 */
	private PasteFromClipboardAction pasteAction;
	
	public CopyToClipboardAction(final PasteFromClipboardAction pasteAction)
  {
		this.pasteAction = pasteAction;
  }
	
	public Action getPasteAction()
	{
		return pasteAction; 
	}
	
	protected int getOperation()
  {
		return DND.DROP_COPY;
  }
	
	public void run()
  {
   	// The clipboard holds native resources, so it is disposed in the finally block, even on the
   	// early returns below.
   	Clipboard clipboard = new Clipboard(UIUtilities.getDisplay());
  	try
    {
  		EnterpriseView view = EnterpriseView.getView();
  		if (view == null)
  		{
  			return;
  		}
  		TreeViewer viewer = view.getViewer();
      if (viewer == null)
      {
      	return;
      }
      IStructuredSelection selection = (IStructuredSelection)viewer.getSelection();
      // The selection is copied into a TreeObject array, so every selected element must be a
      // TreeObject.
      TreeObject objects[] = (TreeObject[])selection.toList().toArray(new TreeObject[selection.size()]);
      clipboard.setContents(
        new Object[]
        {
      		objects
        },
        new Transfer[]
         {
      		TreeObjectTransfer.getInstance()
         });
      // This is reached only after the contents are placed; when no view or viewer exists, the
      // paste action's operation is left as it was.
      pasteAction.setOperation(getOperation());
    }
    finally
    {
        clipboard.dispose();
    }
  }
	
	/**
	 * Is this action enabled?
	 * <p>Only if at least one object is selected.</p>
	 * @return <code>true</code> if the action is enabled; <code>false</code> otherwise.
	 */
	public boolean isEnabled()
	{
		boolean enabled = false;
		EnterpriseView view = EnterpriseView.getView();
		if (view != null)
    {
    	TreeViewer viewer = view.getViewer();
    	if (viewer != null)
    	{
    		IStructuredSelection selection = (IStructuredSelection)viewer.getSelection(); 
    		enabled = selection.size() > 0;
      }
    }
		return enabled;
	}
}
