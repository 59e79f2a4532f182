package com.torvevia.integration.rad.enterprise.view.actions;

import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.view.actions.internal.NewConnectionWizard;
import com.torvevia.integration.rad.enterprise.view.model.ServerParent;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * This class represents the server connection menu action contributed by 
 * the <code>com.torvevia.integration.rad.enterprise.view</code> plug-in.
 */
public class EditConnectionContextAction extends Action 
  implements IEnterpriseViewAction
{
	/**
	 * Holds the value from the last setSelection call. run reads it.
	 */
	private IStructuredSelection selection;
  
  /**
   * Constructor
   */
  public EditConnectionContextAction()
  { }
  
	/**
	 * Sets the action selection; this is done automatically within the framework.
	 * <p>
	 * @param selection an <code>IStructuredSelection</code> containing a single
	 * 				<code>TreeObject</code>.
	 * <p>
	 */
  public void setSelection(IStructuredSelection selection)
  {
    this.selection = selection;
    // Enablement is recomputed on every selection change.
    setEnabled(isEnabledBasedOnState());
  }
  
  /**
   * Determines whether the context-menu action should be enabled based on certain
   * attributes of the <code>IStructuredSelection</code> and the state of the
   * selected object in the workspace.
   * <p>
   * @return <code>true</code> if the action should be enabled, <code>false</code> 
   * 				otherwise.
	 * <p>
   */
  private boolean isEnabledBasedOnState()
  {
    // Enabled only for exactly one selected ServerParent whose connection is null or not
    // connected, so a live connection is never edited here.
    if (selection != null && selection.size() == 1)
    {
      TreeObject firstElement = (TreeObject)selection.getFirstElement();
      ConnectionInfo connInfo = firstElement.getConnInfo();
      boolean connected = connInfo != null && connInfo.isConnected();
      return firstElement instanceof ServerParent && !connected;
    }
		
    else
    {     
      return false;
    }    
  }
  
  /**
   * Processes this context-menu action.
   */
  public void run()
  { 
    // Assumes the action was enabled, that is, exactly one object is selected.
    ConnectionInfo conn =
      ((TreeObject)selection.getFirstElement()).getConnInfo();
    NewConnectionWizard wizard = new NewConnectionWizard(conn, true);
    WizardDialog wd = new WizardDialog(UIUtilities.getShell(), wizard);
    wd.open();
  }
	
	/**
	 * Is this action visible?
	 * <p>It is visible only if the selected object is a server object in the workspace.</p>
	 * @return <code>true</code> if the action is visible; <code>false</code> otherwise.
	 */
	public boolean isVisible()
  {
		// Visibility ignores connection state, so a connected server node still shows the action,
		// only disabled.
		if (selection != null && selection.size() == 1)
    {
  		return ((TreeObject)selection.getFirstElement()) instanceof ServerParent;
    }
    else
    {
    	return false;
    }
  }
}
