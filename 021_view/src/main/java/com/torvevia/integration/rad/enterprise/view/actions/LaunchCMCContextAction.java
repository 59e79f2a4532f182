/*
 * Opens the CMC page of the selected server in a workbench browser. setSelection stores each
 * selection from the view and recomputes enablement from it, and isVisible returns the resulting
 * flag. run takes the CMC location from the selected element's connection info, traces it, and
 * hands it to the workbench browser support. The browser step depends on a single non-root
 * selection whose element carries connection info.
 */
package com.torvevia.integration.rad.enterprise.view.actions;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.rad.enterprise.view.EnterpriseViewPlugin;
import com.torvevia.integration.rad.enterprise.view.model.RootParent;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

/**
 *         Action to launch a web browser and open the CMC.
 */
public class LaunchCMCContextAction extends Action implements IEnterpriseViewAction
{
    
    // the selection
    private IStructuredSelection selection;
    
    /* (non-Javadoc)
     * @see com.torvevia.integration.rad.enterprise.view.actions.IEnterpriseViewAction#setSelection(org.eclipse.jface.viewers.IStructuredSelection)
     */
    public void setSelection(IStructuredSelection selection)
    {
        this.selection = selection;
        // Enablement is derived from the field just assigned, so the assignment has to come first.
        setEnabled(isEnabledBasedOnState());
    }

    /* (non-Javadoc)
     * @see com.torvevia.integration.rad.enterprise.view.actions.IEnterpriseViewAction#isVisible()
     */
    public boolean isVisible()
    {
        // Shown exactly when enabled, so the menu reflects the latest selection passed to
        // setSelection.
        return isEnabled();
    }
    
    /**
     * @return true if the action is enabled.
     */
    public boolean isEnabledBasedOnState()
    {
        if (this.selection != null)
        {
            if (this.selection.size() == 1)
            {
                // Only the root is excluded; a single server or child element enables the action
                // even when disconnected, while zero or several selected elements disable it.
                TreeObject object = ((TreeObject) this.selection.getFirstElement());
                // don't display this for root
                return !(object instanceof RootParent);
            }
        }

        return false;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#getImageDescriptor()
     */
    public ImageDescriptor getImageDescriptor()
    {
        return EnterpriseViewPlugin.getImageDescriptor("icons/cmc.gif");
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.action.Action#run()
     */
    public void run()
    {
        // Assumes run is only invoked while enabled, that is, with exactly one TreeObject
        // selected.
        TreeObject object = (TreeObject) this.selection.getFirstElement();
        if (object.getConnInfo() == null)
        {
            // No connection info means no CMC location, so the call is rejected rather than
            // ignored.
            throw new IllegalStateException();
        }
        String location = object.getConnInfo().getCMCLocation();
        LogManager.getInstance().message(LogManager.TRACE_LEVEL, "com.torvevia.integration.rad.enterprise.view", "Launching URL:" + location);
        IWorkbench workbench = PlatformUI.getWorkbench();
        // If the workbench is unavailable, the method ends without opening anything or reporting
        // it.
        if (workbench != null)
        {
            // Open location in a browser
            IWorkbenchBrowserSupport browserSupport = workbench.getBrowserSupport();
            try
            {
                int style = 8;
                // Using the location as the browser id ties the browser instance to that page; the
                // action text names it and labels its tooltip.
                browserSupport.createBrowser(style, location, getText(), getText()).openURL(new URL(location));
            }
            catch (PartInitException e)
            {
                // Both browser and URL errors are logged at display level and swallowed, so
                // callers never see an exception from this step.
                LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.enterprise.view", e);
            }
            catch (MalformedURLException e)
            {
                LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.enterprise.view", e);
            }
        }
    }
}
