package com.torvevia.integration.rad.enterprise.view.model;

import com.torvevia.integration.rad.enterprise.objects.ObjectTypeManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;

import org.eclipse.swt.graphics.Image;

/**
 * TreeObject to show the icon for an InfoStore shortcut.
 */
public class BOEShortcutTreeObject extends TreeObject
{
    /**
     * SI_ID of the target; -1 when the query returned no alias target.
     */
    private int targetId;

    private String targetProgId;

    /**
     * Create the Shortcut TreeObject.
     * 
     * @see TreeObject#TreeObject(ConnectionInfo, int, String, String, String,
     *      TreeParent)
     * @param targetId
     *            the SI_ID of the target of the shortcut.
     * @param targetProgId
     *            the SI_PROGID of the target of the shortcut.
     */
    public BOEShortcutTreeObject(ConnectionInfo connInfo, int id, String name,
            String description, String progId, TreeParent parent,
            int targetId, String targetProgId)
    {
        super(connInfo, id, name, description, progId, parent);
        this.targetId = targetId;
        this.targetProgId = targetProgId;
    }

    /**
     * @see TreeObject#getImage()
     */
    public Image getImage()
    {
        // The icon follows the target's progId, not the shortcut's own.
        return ObjectTypeManager.getShortcutIcon(targetProgId);
    }

    /**
     * @return Returns the targetId.
     */
    public int getTargetId()
    {
        return targetId;
    }

    /**
     * @return Returns the targetProgId.
     */
    public String getTargetProgId()
    {
        return targetProgId;
    }
}
