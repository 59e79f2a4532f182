/*
 * Feeds the JFace tree viewer from the TreeObject model. Roots and children both come from
 * TreeParent.getChildren, and every other element is a leaf. Nodes under an offline or unconnected
 * connection show as empty.
 */
package com.torvevia.integration.rad.enterprise.view.model;

import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Provides content to the repository view.
 */
public class ViewContentProvider implements IStructuredContentProvider,
        ITreeContentProvider
{
    /**
     * @see IStructuredContentProvider#inputChanged(Viewer, Object, Object)
     */
    public void inputChanged(Viewer v, Object oldInput, Object newInput)
    {
    }

    /**
     * @see IStructuredContentProvider#dispose()
     */
    public void dispose()
    {
    }

    /**
     * @see IStructuredContentProvider#getElements(Object)
     */
    public Object[] getElements(Object parent)
    {
        return getChildren(parent);
    }

    /**
     * @see ITreeContentProvider#getParent(Object)
     */
    public Object getParent(Object child)
    {
        if (child instanceof TreeObject)
        {
            return ((TreeObject) child).getParent();
        }
        return null;
    }

    /**
     * @see ITreeContentProvider#getChildren(Object)
     */
    public Object[] getChildren(Object parent)
    {
        if (parent instanceof TreeParent)
        {
            TreeParent p = (TreeParent) parent;
            // no children for a connection that is offline or not connected
            ConnectionInfo connInfo = p.getConnInfo();
            // A null connection, as on the root nodes, always lists children. Because && binds
            // tighter than ||, any other node lists them only when its connection is both
            // connected and online. Otherwise an empty array keeps the node collapsed without
            // querying the server.
            if (connInfo == null || connInfo.isConnected()
                    && connInfo.isOnline())
                return p.getChildren();
            else
                return new Object[0];
        }
        return new Object[0];
    }

    /**
     * @see ITreeContentProvider#hasChildren(Object)
     */
    public boolean hasChildren(Object parent)
    {
        // Builds the whole child list to answer, so a server node here runs its queries even
        // though ServerParent.hasChildren itself always returns true.
        return getChildren(parent).length > 0;
    }
}
