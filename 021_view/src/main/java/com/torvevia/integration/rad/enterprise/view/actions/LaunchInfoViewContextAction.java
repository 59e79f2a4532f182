/*
 * Opens the InfoView logon page of the selected server in a workbench browser, passing a logon
 * token when the server is connected. setSelection stores each selection from the view and
 * recomputes enablement, which isVisible also reports. run builds the logon URL from the
 * connection's InfoView location, fetches a WCA logon token through the version-specific function
 * accessor when connected, and opens the result. Only the token-free base URL is traced, while the
 * full location goes to the browser.
 */
package com.torvevia.integration.rad.enterprise.view.actions;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;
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
 *         Action to launch a web browser and open the InfoView.
 */
public class LaunchInfoViewContextAction extends Action implements IEnterpriseViewAction
{

    // the selection
    private IStructuredSelection selection;

    /**
     * Sets the selection.
     * 
     * @param selection the selection.
     */
    public void setSelection(IStructuredSelection selection)
    {
        this.selection = selection;
        // isEnabledBasedOnState reads the stored field, so the assignment must precede this call.
        setEnabled(isEnabledBasedOnState());
    }

    /* (non-Javadoc)
     * @see com.torvevia.integration.rad.enterprise.view.actions.IEnterpriseViewAction#isVisible()
     */
    public boolean isVisible()
    {
        // Visibility tracks the enabled flag set on the last selection change.
        return isEnabled();
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#getImageDescriptor()
     */
    public ImageDescriptor getImageDescriptor()
    {
        return EnterpriseViewPlugin.getImageDescriptor("icons/infoView.gif");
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
                // Any single non-root element enables the action, regardless of connection state;
                // the connection only decides later whether a token is added.
                TreeObject object = ((TreeObject) this.selection.getFirstElement());
                // don't display this for root
                return !(object instanceof RootParent);
            }
        }

        return false;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.action.Action#run()
     */
    public void run()
    {
        // Requires the single TreeObject selection that enablement guarantees.
        TreeObject object = (TreeObject) this.selection.getFirstElement();
        if (object.getConnInfo() == null)
        {
            // Without connection info there is no InfoView location, so this is a caller error.
            throw new IllegalStateException();
        }
        String baseURL = object.getConnInfo().getInfoViewLocation();
        // Normalises the separator so the logon path is appended once: a location "X" becomes
        // "X/logon/logon.do", and "X/" gives the same result.
        if(!baseURL.endsWith("/"))
        {
           baseURL += "/";
        }
        baseURL += "logon/logon.do";
        
        String location;
        
        // when connected, a WCA logon token is appended to the url.
        ConnectionInfo connInfo = object.getConnInfo();
        // A disconnected server gets the bare logon page, with no token and no call to the
        // function accessor.
        if(connInfo == null || !connInfo.isConnected())
        {
        	location = baseURL;
        }
        else
        {
        	// The accessor is picked by server version, so the token comes from the implementation
        	// matching that server.
        	String wca = EnterpriseFunctionAccessor.getInstance(connInfo.getVersion()).getWCALogonToken(connInfo);
        	String token = "token";
        	
        	char ch = '?';
        	// Picks the query separator: "?" starts a new query string, but "&" is used if the URL
        	// already holds a "?", giving for example "X/logon/logon.do?token=" followed by the
        	// token.
        	if(baseURL.indexOf('?') >= 0)
        	{
        		ch = '&';
        	}
        	
        	location = baseURL + ch + token + "=" + wca;
        	
        }
        
        // the logon token is kept out of the log
        LogManager.getInstance().message(LogManager.TRACE_LEVEL, "com.torvevia.integration.rad.enterprise.view", "Launching URL:" + baseURL);
        IWorkbench workbench = PlatformUI.getWorkbench();
        // With no workbench, nothing opens and no error is reported.
        if (workbench != null)
        {
            // Open location in a browser
            IWorkbenchBrowserSupport browserSupport = workbench.getBrowserSupport();
            try
            {
                int style = 8;
                // The full location, token included, serves as browser id and URL; the action text
                // is the name and tooltip.
                browserSupport.createBrowser(style, location, getText(), getText()).openURL(new URL(location));
            }
            catch (PartInitException e)
            {
                // Browser and URL failures are logged at display level and not rethrown.
                LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.enterprise.view", e);
            }
            catch (MalformedURLException e)
            {
                LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.enterprise.view", e);
            }
        }
    }

}
