package com.torvevia.integration.rad.enterprise.view.actions.internal;

import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.enterprise.editormanager.EnterpriseEditorInputManager;
import com.torvevia.integration.enterprise.editormanager.IEnterpriseEditorInput;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.IConnectionStatusListener;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Listener used to capture status changes in connection from server side.
 * 
 * 
 */

public class ConnectionListener
		implements IConnectionStatusListener
{

    private ConnectionInfo connInfo;
    /**
     * Constructor
     * 
     * @param connInfo
     */
    public ConnectionListener(ConnectionInfo connInfo)
    {
        this.connInfo = connInfo;
    }

    /**
     * Method connectionConnectedStatusChanged.
     * 
     * @param connected
     */
    public void connectionConnectedStatusChanged(boolean connected)
    {
        handleStatusChange(connected);
    }

    /**
     * Method connectionOnlineStatusChanged.
     * 
     * @param isOnline
     */
    public void connectionOnlineStatusChanged(boolean isOnline)
    {
        handleStatusChange(isOnline);
    }

    /**
     * Both the connected and the online notifications end here. Only a false status does anything;
     * a true status is ignored.
     */
    private void handleStatusChange(boolean status)
    {
        if (!status) // connection lost or timed out, close all editors which are dependent on this server
        {
            EnterpriseView enterpriseView = EnterpriseView.getView();
            if (enterpriseView != null)
            {
            	enterpriseView.refreshServerInUI(connInfo); //refresh server forcefully when timeout event is received
                // get all editor inputs of this server
                IEnterpriseEditorInput[] editorInputs = EnterpriseEditorInputManager.getInstance().getAllEditorInputsOfServer(connInfo.getId());
                // set flag in each editor input to inform user that there has been a disconnection while they were
                // editing and to prevent further attempts to auto save when changes are detected
                for (int i = 0; i < editorInputs.length; i++)
                {
                    // Cleared before the editor lookup, so the input stops saving to the server
                    // even when no page is active or its editor isn't open.
                    editorInputs[i].setSaveToEnterprise(false);
                    // Fetched again for each input, and skipped when null. The flag above is still
                    // cleared.
                    IWorkbenchPage activePage = UIUtilities.getActivePage();
                    if (activePage != null)
                    {
                        IEditorPart editor = activePage.findEditor(editorInputs[i]);
                        if (editor != null)
                        {
                            IEditorSite site = editor.getEditorSite();
                            // Editors whose site id equals EDITOR_ID stay open. Every other open
                            // editor for this server's inputs is closed.
                            if (site != null && !EDITOR_ID.equals(site.getId())) // if CRI editor, don't
                            {
                                // The true argument asks the workbench to offer a save of unsaved
                                // changes before closing.
                                activePage.closeEditor(editor, true);
                            }
                        }
                    }
                }
            }
        }
    }

	private static final String EDITOR_ID = "com.torvevia.crystalreports.designer.MultiPageEditor";

	}
