package com.torvevia.integration.rad.enterprise.view.actions;

import com.torvevia.integration.rad.enterprise.view.EnterpriseView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * This class represents the collapse-all toolbar action contributed by 
 * the <code>com.torvevia.integration.rad.enterprise.view</code> plug-in.
 */
public class CollapseAllToolbarAction extends Action
  implements IEnterpriseViewAction
{
	/**
   * Processes this toolbar action.
   */
  public void run()
  {
    // Nothing happens when the view is not open or has no viewer yet.
    EnterpriseView view = EnterpriseView.getView();
    if (view != null)
    {
    	// The cast requires the view's viewer to be a TreeViewer.
    	TreeViewer viewer = view.getViewer();
    	if (viewer != null)
    	{
    		viewer.collapseAll();
    	}
    }
  }
	/**
	 * Returns <code>true</code> since this internal toolbar action is always
	 * enabled.
	 * </p>
	 * @return <code>true</code>.
	 * </p>
	 */
  public boolean isEnabled()
  {
  	// Always true, so the button never greys out and needs no selection updates.
  	return true;
  }
  /**
	 * Returns <code>true</code> since this internal toolbar action is always
	 * visible.
	 * </p>
	 * @return <code>true</code>.
	 * </p>
	 */
  public boolean isVisible()
  {
  	return true;
  }	
  /**
   * Required method of the <code>IEnterpriseViewAction</code> interface.
   * Does nothing
   */
	public void setSelection(IStructuredSelection selection)
  {
		// Action does not require a selection
  }
}
