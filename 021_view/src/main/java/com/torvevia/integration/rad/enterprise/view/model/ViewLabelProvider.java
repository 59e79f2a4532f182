/*
 * Labels repository view nodes with their names and icons. For any node whose connection is
 * offline or not connected, the name is replaced by a status message built from the connection's
 * display name.
 */
package com.torvevia.integration.rad.enterprise.view.model;

import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.view.NLSResourceManager;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * Provides labels to the repository view.
 */
public class ViewLabelProvider extends LabelProvider
{
    /**
     * @see org.eclipse.jface.viewers.ILabelProvider#getText(Object)
     */
    public String getText(Object obj)
    {
        if (obj instanceof TreeObject)
        {
            TreeObject treeObj = (TreeObject) obj;
            String name = obj.toString();
            ConnectionInfo connInfo = treeObj.getConnInfo();
            if (connInfo != null)
            {
                // Offline is tested first, so a connection that is both offline and not connected
                // shows the offline message. The check applies to every node carrying the
                // connection, not just the server node.
                if (!connInfo.isOnline())
                    name = NLS.bind(NLSResourceManager.offline_server_name,
                            connInfo.getDisplayName());
                else if (!connInfo.isConnected())
                    name = NLS.bind(NLSResourceManager.not_connected_server_name,
                            connInfo.getDisplayName());
            }
            return name;
        }
        else
        {
            return super.getText(obj);
        }
    }

    /**
     * @see org.eclipse.jface.viewers.ILabelProvider#getImage(Object)
     */
    public Image getImage(Object obj)
    {
        // Uses the node's own icon, so a shortcut shows the icon for its target's ProgID.
        return ((TreeObject) obj).getImage();
    }
}
