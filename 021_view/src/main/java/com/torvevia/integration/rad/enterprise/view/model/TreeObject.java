package com.torvevia.integration.rad.enterprise.view.model;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.ITreeItemWithDescription;
import com.torvevia.integration.rad.enterprise.objects.ObjectTypeManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;
import com.torvevia.integration.rad.enterprise.view.PropertySource;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * 
 * The class to be contained in the repository view tree. This class contains
 * general information to describe an InfoStore object.
 */

public class TreeObject implements IAdaptable, ITreeItemWithDescription,
        Serializable
{
    /**
     * SI_ID. It is negative for the synthetic roots and 0 for server nodes; getAdapter skips
     * negative IDs.
     */
    private int id;

    private String name;

    private ConnectionInfo connInfo;

    private TreeParent parent;

    private String description;

    private String progId;

    private boolean readOnly;

    /**
     * Create a tree object.
     * 
     * @param connInfo
     *            used to connect to the enterprise server.
     * @param id
     *            the SI_ID of the InfoStore object.
     * @param name
     *            the SI_NAME of the InfoStore object.
     * @param description
     *            the SI_DESCRIPTION of the InfoStore object.
     * @param progId
     *            the SI_PROGID of the InfoStore object.
     * @param parent
     *            the parent tree node whose children are contained in the
     *            repository view.
     */
    protected TreeObject(ConnectionInfo connInfo, int id, String name,
            String description, String progId, TreeParent parent)
    {
        super();
        this.id = id;
        this.name = name;
        this.connInfo = connInfo;
        this.description = description;
        this.progId = progId;
        this.parent = parent;
        this.readOnly = false; //default to false
    }

    /**
     * Create a tree object.
     * 
     * @param connInfo
     *            used to connect to the enterprise server.
     * @param id
     *            the SI_ID of the InfoStore object.
     * @param name
     *            the SI_NAME of the InfoStore object.
     * @param description
     *            the SI_DESCRIPTION of the InfoStore object.
     * @param progId
     *            the SI_PROGID of the InfoStore object.
     * @param parent
     *            the parent tree node whose children are contained in the
     *            repository view.
     * @param readOnly
     *            true if this TreeObject is read only in the repository view.
     */
    protected TreeObject(ConnectionInfo connInfo, int id, String name,
            String description, String progId, TreeParent parent,
            boolean readOnly)
    {
        this(connInfo, id, name, description, progId, parent);
        this.readOnly = readOnly;
    }

    /**
     * @return true if this is a read only tree object.
     */
    public boolean isReadOnly()
    {
        // The flag is not checked by rename or remove in this class.
        return readOnly;
    }

    /**
     * Change the read-only status of a tree object
     * 
     * @param readOnly
     *            the new read status.
     */
    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    /**
     * Compare two objects.
     * 
     * @param object1
     *            the first object to compare.
     * @param object2
     *            the second object to compare.
     * @return true if object1 equals object2 or if both are null. False
     *         otherwise.
     */
    protected boolean isEqual(Object object1, Object object2)
    {
        // Null-safe equality: two nulls are equal.
        if (object1 == null)
            return (object2 == null);
        else
            return object1.equals(object2);
    }

    /**
     * Two tree objects are equal if their ID, their connection and their
     * parent are the same.
     * 
     * @see Object#equals(Object)
     */
    public boolean equals(Object object)
    {
        if (object instanceof TreeObject)
        {
            TreeObject item = (TreeObject) object;
            // Name, description and progId are ignored, so a renamed object still equals its
            // earlier node.
            if (item.getId() == this.getId())
            {
                // Comparing parents calls equals up the chain until a null parent.
                return isEqual(this.getConnInfo(), item.getConnInfo())
                        && isEqual(this.getParent(), item.getParent());
            }
        }
        return false;
    }

    /**
     * @return a hashCode value combining the connection and the SI_ID.
     */
    public int hashCode()
    {
        // Parent is left out of the hash. Objects that are equal share ID and connection, so they
        // still hash alike.
        ConnectionInfo connInfo = this.getConnInfo();

        if (connInfo == null)
        {
            return id;
        }
        else
        {
            // For example, a connection hash of 7 and ID 42 give 70042. The product can overflow
            // and wrap, as int arithmetic does.
            return connInfo.hashCode() * 10000 + id;
        }
    }

    /**
     * Rename the object.
     * 
     * @param newName
     *            the new name of the object
     * @see com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor#rename(ConnectionInfo,
     *      int, String)
     */
    public void rename(String newName) throws ConnectionException
    {
        // The local name changes only after the server rename returns without throwing.
        EnterpriseFunctionAccessor.getInstance(getConnInfo().getVersion())
                .rename(getConnInfo(), getId(), newName);
        name = newName;
    }

    /**
     * @return the name of the object.
     */
    public String getName()
    {
        return name;
    }

    /**
     * @return the parent in a parent/child relationship.
     */
    public TreeParent getParent()
    {
        return parent;
    }

    /**
     * @return the object's SI_ID.
     */
    public int getId()
    {
        return id;
    }

    /**
     * @see Object#toString()
     */
    public String toString()
    {
        // This is the text ViewLabelProvider shows for an online, connected node.
        return getName();
    }

    /**
     * @see IAdaptable#getAdapter(Class)
     */
    public Object getAdapter(Class klass)
    {
        // Nodes with no connection or a negative ID get no property sheet.
        if (klass == IPropertySource.class && connInfo != null && id >= 0)
        {
            try
            {
                List result = EnterpriseFunctionAccessor.getInstance(
                        connInfo.getVersion()).query(connInfo,
                        getPropertyQuery(id));
                // No rows or more than one row means no property sheet.
                if (result.size() != 1)
                    return null;
                Map map = (Map) result.get(0);
                return new PropertySource(this, map, null);
            }
            catch (ConnectionException e)
            {
                LogManager.getInstance().message(LogManager.DISPLAY_LEVEL,
                        "com.torvevia.integration.rad.enterprise.view", e); //$NON-NLS-1$
            }
        }

        return null;
    }

    /**
     * Can be overwritten by subclasses to supply their property query.
     * 
     * @param id
     *            the SI_ID to query for.
     * @return the query for querying the object's properties.
     */
    protected String getPropertyQuery(int id)
    {
        // Subclasses override this to query a different set of tables.
        return "SELECT * FROM CI_INFOOBJECTS,CI_APPOBJECTS,CI_SYSTEMOBJECTS WHERE SI_ID=" //$NON-NLS-1$
                + id;
    }

    /**
     * @return the ConnectionInfo used to access the enterprise server.
     */
    public ConnectionInfo getConnInfo()
    {
        return connInfo;
    }

    /**
     * @return the SI_DESCRIPTION of the object.
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * @return the SI_PROGID of the object.
     */
    public String getProgId()
    {
        return progId;
    }

    /**
     * @return the image used as an icon for this object.
     */
    public Image getImage()
    {
        // A null progId gives no icon.
        if (progId != null)
        {
            return ObjectTypeManager.getIcon(progId);
        }
        else
        {
            return null;
        }
    }

    /**
     * Determines if this object is a descendant of 'object'
     * 
     * @param object
     *            the parent candidate.
     * @return true if this object is a descendant of 'object'.
     */
    public boolean hasParent(TreeParent object)
    {
        // A node is not its own ancestor; the top of the chain answers false.
        if (parent == null)
        {
            return false;
        }
        else
        {
            return parent.equals(object) || parent.hasParent(object);
        }
    }

    /**
     * Remove the object.
     * 
     * @throws ConnectionException
     */
    public void remove() throws ConnectionException
    {
        // Deletes on the server only; the tree model is not changed here.
        EnterpriseFunctionAccessor.getInstance(getConnInfo().getVersion())
                .remove(getConnInfo(), getId());
    }
}
