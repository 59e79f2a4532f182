/*
 * Acts as the top node of the repository view. Its children are one server node per stored
 * connection, rebuilt from the connection store on every call, so added or removed connections
 * appear on the next refresh. InvisibleRootParent finds this node through ROOT_ID.
 */
package com.torvevia.integration.rad.enterprise.view.model;

import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfoManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionStore;
import com.torvevia.integration.rad.enterprise.view.NLSResourceManager;
import com.torvevia.integration.rad.enterprise.view.actions.internal.ConnectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The very root of the repository view.
 */
public class RootParent extends TreeParent
{
    /**
     * -2 keeps this node's ID apart from the invisible root's -1, and InvisibleRootParent.getChild
     * matches on it.
     */
    protected static final int ROOT_ID = -2;

    public static final String ROOT_PROGID = "root"; //$NON-NLS-1$

    public RootParent()
    {
        super(null, ROOT_ID, NLSResourceManager.root_name, 
                NLSResourceManager.root_description, ROOT_PROGID, null);
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.integration.rad.enterprise.view.model.TreeParent#getChildren()
     */
    public TreeObject[] getChildren()
    {
        ConnectionInfo[] conns = ConnectionInfoManager.getInstance()
                .getConnections(ConnectionStore.getInstance());
        List children = new ArrayList();
        for (int i = 0; i < conns.length; i++)
        {
            // Each server node gets SI_ID 0, so its inherited query lists objects whose parent is
            // 0. A ConnectionListener is registered on the connection each time the node is built.
            TreeParent child = new ServerParent(conns[i], 0,
                    conns[i].getServerName(),
                    NLSResourceManager.connection_description, this);
            child.getConnInfo().addListener(new ConnectionListener(child.getConnInfo()));
            children.add(child);
        }
        return (TreeObject[]) children.toArray(new TreeObject[children.size()]);
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.integration.rad.enterprise.view.model.TreeParent#hasChildren()
     */
    public boolean hasChildren()
    {
        return getChildren().length > 0;
    }
}
