package com.torvevia.integration.rad.enterprise.view.model;

import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;

/**
 * A TreeObject that contains children.
 */
public abstract class TreeParent extends TreeObject
{
    /**
     * Implementations may query the server on each call.
     */
    public abstract TreeObject[] getChildren();

    public abstract boolean hasChildren();

    /**
     * Create the TreeParent.
     * 
     * @see TreeObject#TreeObject(ConnectionInfo, int, String, String, String,
     *      TreeParent)
     */
    public TreeParent(ConnectionInfo connInfo, int id, String name,
            String description, String progId, TreeParent parent)
    {
        super(connInfo, id, name, description, progId, parent);
    }

    /**
     * Create the TreeParent.
     * 
     * @see TreeObject#TreeObject(ConnectionInfo, int, String, String, String,
     *      TreeParent, boolean)
     */
    public TreeParent(ConnectionInfo connInfo, int id, String name,
            String description, String progId, TreeParent parent,
            boolean readOnly)
    {
        super(connInfo, id, name, description, progId, parent, readOnly);
    }

    /**
     * Looks for a direct child with the SI_ID 'id'.
     * 
     * @param id
     *            the SI_ID to look for.
     * @return the child with the SI_ID of 'id'. null if not found.
     */
    public TreeObject getChild(int id)
    {
        TreeObject child = null;
        // For BOEObjectsTreeParent, hasChildren and getChildren each run the server query, so one
        // lookup costs two queries.
        if (hasChildren())
        {
            child = searchForChild(id);
        }
        return child;
    }

    /**
     * Looks among the direct children for one with the SI_ID 'id'.
     * 
     * @param id
     *            the SI_ID to look for.
     * @return the child with the SI_ID of 'id'. null if not found.
     */
    private TreeObject searchForChild(int id)
    {
        // Linear search; if IDs repeat, the first match wins.
        TreeObject[] children = getChildren();
        for (int i = 0; i < children.length; i++)
        {
            if (children[i].getId() == id)
            {
                return children[i];
            }
        }
        return null;
    }
}
