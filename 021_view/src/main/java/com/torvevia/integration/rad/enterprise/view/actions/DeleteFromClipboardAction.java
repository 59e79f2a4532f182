/*
 * Removes the objects selected in the Enterprise view once the user confirms, then refreshes and
 * selects the parent of each removed object. getSelection returns null when the view or its viewer
 * is missing, and run reads the selection through it at each step. Each object is removed on its
 * own, so a ConnectionException on one is logged for display and the rest are still removed.
 */
package com.torvevia.integration.rad.enterprise.view.actions;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.Selection;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.NLSResourceManager;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.rad.enterprise.view.model.TreeParent;

import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;

/**
 * This class represents the removal menu action contributed by the 
 * <code>com.torvevia.integration.rad.enterprise.view</code> plug-in.
 */
public class DeleteFromClipboardAction extends Action
{  
  /**
   * Processes this menu action.
   */
  public void run()
  {
  	TreeViewer viewer = EnterpriseView.getView().getViewer();
    
		if (viewer != null)
    {
    	// An empty selection is logged at trace level only, and the user sees no message.
    	if (getSelection().size() == 0)
      {
    	  LogManager.getInstance().message(
    	    LogManager.TRACE_LEVEL,
    		  "com.torvevia.integration.rad.enterprise.view",
    		  "RemoveAction selection size = 0!");
    		return;
      }		
      
    	String displayMessage;
      
    	// A single object gives a prompt that names it through its string form; more objects give
    	// a prompt with the count, for example "3" for three selected objects.
    	if (getSelection().size() == 1)
      { 
        displayMessage = 
        	NLS.bind(
        		NLSResourceManager.delete_confirm_prompt_single,
        		String.valueOf(getSelection().getFirstElement()));
      }
      else
      {
        displayMessage = 
        	NLS.bind(
        		NLSResourceManager.delete_confirm_prompt_multiple,
          	String.valueOf(getSelection().size()));
      }
    	
      if (MessageDialog.openConfirm(
        viewer.getControl().getShell(),
        NLSResourceManager.delete_confirm_title,
        displayMessage))
      {       
        Selection newSelection = new Selection();
        for (Iterator iter = getSelection().iterator(); iter.hasNext();)
        {
          TreeObject obj = (TreeObject)iter.next();
          // The parent is read before remove, because it is the node that is refreshed and then
          // selected afterwards.
          TreeParent parent = obj.getParent();            
          try
          {
            obj.remove();
            viewer.refresh(parent);
            newSelection.addItem(parent);
          }
          catch (ConnectionException ce)
          {
            LogManager.getInstance().message(
              LogManager.DISPLAY_LEVEL,
              "com.torvevia.integration.rad.enterprise.view",
              ce);
          }
        }
        // The parents of the removed objects become the new selection, and true asks the viewer to
        // reveal them.
        viewer.setSelection(newSelection, true);
      }
    }
  }
  
  public IStructuredSelection getSelection()
  {
  	TreeViewer viewer = null;
  	EnterpriseView view = EnterpriseView.getView();
    if (view != null)
    {
    	viewer = view.getViewer();
    	if (viewer != null)
    	{
    		return (IStructuredSelection)viewer.getSelection(); 
    	}
    }
    return null;
  }
}
