/*
 * Represents one enterprise connection in the repository view. Its children are the server's
 * top-level InfoStore objects, with the user's favorites and inbox folders in front and a
 * universes node at the end. Its display name and removal act on the stored connection list rather
 * than on InfoStore objects, and its property sheet comes from the connection. Lookup failures for
 * the extra nodes are logged and the node is left out, so the rest of the list still shows.
 */
package com.torvevia.integration.rad.enterprise.view.model;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfoManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionStore;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;
import com.torvevia.integration.rad.enterprise.view.ServerPropertySource;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * A representation of the enterprise server connections in the repository view.
 */
public class ServerParent extends BOEObjectsTreeParent
{
    private static final String SERVER_PROGID = "server"; //$NON-NLS-1$

    /**
     * Passes SERVER_PROGID, so the icon and type come from a ProgID that no InfoStore object has.
     */
    public ServerParent(ConnectionInfo connInfo, int id, String name,
            String description, TreeParent parent)
    {
        super(connInfo, id, name, description, SERVER_PROGID, parent);
    }

    /**
     * @see TreeObject#getAdapter(Class)
     * @param type
     *            the type of adapter desired.
     * @return an object of type clazz if possible. null if connection
     *         unavailable or clazz cannot be handled.
     */
    public Object getAdapter(Class type)
    {
        // Builds the property sheet from the connection itself instead of querying the server for
        // SI_ID 0 the way TreeObject does. Any other adapter type, or no connection, yields null.
        if (type == IPropertySource.class && getConnInfo() != null)
        {
            IPropertySource ps = new ServerPropertySource(getConnInfo());
            return ps;
        }
        return null;
    }

    /**
     * Change the connection's display name.
     * 
     * @see TreeObject#rename(String)
     */
    public void rename(String newName) throws ConnectionException
    {
        // The stored entry is removed while the connection still has its old display name. The
        // connection is saved again under the new one, and no server object is renamed.
        ConnectionInfoManager.getInstance().removeConnection(
                ConnectionStore.getInstance(), getConnInfo());
        getConnInfo().setDisplayName(newName);
        ConnectionInfoManager.getInstance().saveConnection(
                ConnectionStore.getInstance(), getConnInfo());
    }

    /**
     * The name can change after a rename, so use the connection's display
     * name.
     * 
     * @see TreeObject#getName()
     */
    public String getName()
    {
        // Read from the connection each time, so a rename shows up without rebuilding this node.
        return getConnInfo().getDisplayName();
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.integration.rad.enterprise.view.model.TreeObject#remove()
     */
    public void remove() throws ConnectionException
    {
        ConnectionInfoManager.getInstance().removeConnection(
                ConnectionStore.getInstance(), getConnInfo());
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.integration.rad.enterprise.view.model.BOEObjectsTreeParent#getChildren()
     */
    public TreeObject[] getChildren()
    {
        // The inherited query lists objects whose SI_PARENTID equals this node's ID, which
        // RootParent sets to 0.
        TreeObject[] normalChildren = super.getChildren();

        List orderedChildren = new ArrayList();
        List unorderedChildren = new ArrayList();
        UniversesTreeParent universes = null;
        try
        {
            // A folder ID of 0 or below means there is no universe folder, so no node is added. A
            // ConnectionException here is only logged at log level, unlike the display-level
            // logging for favorites and inbox below.
            int universeId = (EnterpriseFunctionAccessor
                    .getInstance(getConnInfo().getVersion()))
                    .getUniverseFolder(getConnInfo());
            if (universeId > 0)
                universes = new UniversesTreeParent(getConnInfo(), universeId,
                        this);
        }
        catch (ConnectionException e)
        {
            LogManager.getInstance().message(LogManager.LOG_LEVEL,
                    "com.torvevia.integration.rad.enterprise.view", e); //$NON-NLS-1$
        }
        if (universes != null)
            unorderedChildren.add(universes);

        BOEObjectsTreeParent parent = null;
        try
        {
            // Favorites and inbox are both added read-only, with localized names, and only when
            // the connection reports a positive folder ID.
            if (getConnInfo().getFavoritesFolder() > 0)
                parent = new BOEObjectsTreeParent(getConnInfo(), getConnInfo()
                        .getFavoritesFolder(), ResourceManager.getString(
                        CommonStrings.COMMON_STRINGS, CommonStrings.FAVORITES),
                        ResourceManager.getString(CommonStrings.COMMON_STRINGS,
                                CommonStrings.FAVORITES_TOOLTIP),
                        ProgIdConstants.FAV_FOLDER, this, true);
        }
        catch (ConnectionException e)
        {
            LogManager.getInstance().message(LogManager.DISPLAY_LEVEL,
                    "com.torvevia.integration.rad.enterprise.view", e); //$NON-NLS-1$
        }
        if (parent != null)
            orderedChildren.add(parent);

        parent = null;
        try
        {
            // Favorites is added before inbox, which fixes their order at the top of the list.
            int inboxFolder = getConnInfo().getInboxFolder();
            if (inboxFolder > 0)
            {
                parent = new BOEObjectsTreeParent(getConnInfo(), inboxFolder,
                        ResourceManager.getString(CommonStrings.COMMON_STRINGS,
                                CommonStrings.INBOX), ResourceManager.getString(
                                CommonStrings.COMMON_STRINGS,
                                CommonStrings.INBOX_TOOLTIP),
                        ProgIdConstants.INBOX, this, true);
            }
        }
        catch (ConnectionException e)
        {
            LogManager.getInstance().message(LogManager.DISPLAY_LEVEL,
                    "com.torvevia.integration.rad.enterprise.view", e); //$NON-NLS-1$
        }
        if (parent != null)
            orderedChildren.add(parent);

        TreeObject[] allItems = new TreeObject[normalChildren.length
                + unorderedChildren.size() + orderedChildren.size()];
        TreeObject[] orderedArray = (TreeObject[]) orderedChildren
                .toArray(new TreeObject[orderedChildren.size()]);
        TreeObject[] unorderedArray = (TreeObject[]) unorderedChildren
                .toArray(new TreeObject[unorderedChildren.size()]);
        // The final order is ordered nodes, then the server's children, then universes. For
        // example, favorites and inbox, 5 top-level objects and a universes node give an array of
        // 8: indexes 0 and 1 hold favorites and inbox, 2 to 6 the objects, and 7 the universes
        // node.
        System.arraycopy(orderedArray, 0, allItems, 0, orderedArray.length);
        System.arraycopy(normalChildren, 0, allItems, orderedArray.length,
                normalChildren.length);
        System.arraycopy(unorderedArray, 0, allItems, orderedArray.length
                + normalChildren.length, unorderedArray.length);
        return allItems;
    }

    /*
     * (non-Javadoc)
     * @see com.torvevia.integration.rad.enterprise.view.model.BOEObjectsTreeParent#hasChildren()
     */
    public boolean hasChildren()
    {
        // Always true, so the node shows as expandable without a server query.
        return true;
    }
}
