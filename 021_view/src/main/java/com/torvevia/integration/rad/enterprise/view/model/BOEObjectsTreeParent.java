/*
 * Models an InfoStore folder whose children are fetched from the enterprise server every time they
 * are asked for, with nothing cached between calls. getChildren queries only while the connection
 * is online, and getChildrenFromEnterprise turns each returned row into a nested folder node, a
 * shortcut node or a plain leaf. After each successful query the new SI_ID-to-name snapshot is
 * compared with the previous one. Open editors of objects that disappeared are told to stop saving
 * to the server and, in most cases, are closed. Editors of renamed objects get the new name.
 */
package com.torvevia.integration.rad.enterprise.view.model;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.enterprise.editormanager.EnterpriseEditorInputManager;
import com.torvevia.integration.enterprise.editormanager.IEnterpriseEditorInput;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;

/**
 * An extension of tree parent that is specific to BOE elements. Its children
 * are the InfoStore objects queried from the enterprise server.
 */
public class BOEObjectsTreeParent extends TreeParent
{

    /**
     * Snapshot of SI_ID to SI_NAME from the latest query of this node's children, compared against
     * on the next query to find deleted and renamed objects. It is empty before the first query,
     * so the first refresh changes no editors. It is reset before the query runs, so if that query
     * throws, the next successful refresh has nothing to compare against.
     */
    private Map idToNamesMap = new TreeMap();

    /**
     * Editor site ID that is never closed when its object is deleted. Its input is still marked
     * not to save to the server.
     */
    private static final String EDITOR_ID = "com.torvevia.crystalreports.designer.MultiPageEditor"; //$NON-NLS-1$

    /**
     * 
     * @see TreeParent#TreeParent(ConnectionInfo, int, String, String, String,
     *      TreeParent)
     */
    public BOEObjectsTreeParent(ConnectionInfo connInfo, int id, String name,
            String description, String progId, TreeParent parent)
    {
        super(connInfo, id, name, description, progId, parent);
    }

    /**
     * 
     * @see TreeParent#TreeParent(ConnectionInfo, int, String, String, String,
     *      TreeParent, boolean)
     */
    public BOEObjectsTreeParent(ConnectionInfo connInfo, int id, String name,
            String description, String progId, TreeParent parent,
            boolean readOnly)
    {
        super(connInfo, id, name, description, progId, parent, readOnly);
    }

    /**
     * @see TreeParent#getChildren()
     */
    public TreeObject[] getChildren()
    {
        List children;
        // A missing or offline connection yields an empty array without contacting the server. A
        // failed query is logged at display level and also yields an empty array instead of
        // propagating.
        if (getConnInfo() != null && getConnInfo().isOnline())
        {
            try
            {
                children = getChildrenFromEnterprise();
            }
            catch (ConnectionException e)
            {
                LogManager.getInstance().message(LogManager.DISPLAY_LEVEL,
                        "com.torvevia.integration.rad.enterprise.view", e); //$NON-NLS-1$
                children = new ArrayList();
            }
        }
        else
        {
            children = new ArrayList();
        }
        return (TreeObject[]) children
                .toArray(new TreeObject[children.size()]);
    }

    /**
     * @see TreeParent#hasChildren()
     */
    public boolean hasChildren()
    {
        // Runs the full server query and builds every child just to test for emptiness.
        return getChildren().length > 0;
    }

    /**
     * Create a folder under the current node.
     * 
     * @param name
     *            the name of the folder to create.
     * @return the ID of the new folder.
     * @throws ConnectionException
     */
    public int createFolder(String name) throws ConnectionException
    {
        // The folder is created under this node's SI_ID on the server. No child list is updated
        // here; the new folder shows up on the next getChildren call because nothing is cached.
        return EnterpriseFunctionAccessor.getInstance(
                getConnInfo().getVersion()).createNewFolder(getConnInfo(),
                getId(), name);
    }

    /**
     * Retrieve all children for this node from the enterprise server.
     * 
     * @throws ConnectionException
     */
    protected synchronized List getChildrenFromEnterprise()
            throws ConnectionException
    {
        // The old snapshot must be copied before the field is replaced, so the comparison below
        // can see both the previous and the new state.
        Map oldIdToNamesMap = new TreeMap(idToNamesMap);
        idToNamesMap = new TreeMap();      
        // Selects the direct children of this node (SI_PARENTID equals this SI_ID) across the
        // three InfoStore tables, sorted by name, so the returned list keeps that order.
        List result = EnterpriseFunctionAccessor
                .getInstance(getConnInfo().getVersion())
                .query(
                        getConnInfo(),
                        "SELECT SI_ID, SI_NAME, SI_DESCRIPTION, SI_PROGID, SI_ALIAS_TARGETID, SI_ALIAS_TARGETPROGID " //$NON-NLS-1$
                                + "FROM CI_INFOOBJECTS,CI_SYSTEMOBJECTS,CI_APPOBJECTS WHERE SI_PARENTID=" //$NON-NLS-1$
                                + getId() + " ORDER BY SI_NAME"); //$NON-NLS-1$

        Iterator iter = result.iterator();
        List children = new ArrayList();
        while (iter.hasNext())
        {
            Map map = (Map) iter.next();
            int id = ((Integer) map.get("SI_ID")) //$NON-NLS-1$
                    .intValue();
            String name = (String) map.get("SI_NAME"); //$NON-NLS-1$
            String description = (String) map
                    .get("SI_DESCRIPTION"); //$NON-NLS-1$
            String progId = (String) map
                    .get("SI_PROGID"); //$NON-NLS-1$
            // -1 stands for "no alias target" when the row has no SI_ALIAS_TARGETID.
            int aliasTargetId = -1;
            Integer aliasId = (Integer) map
                    .get("SI_ALIAS_TARGETID"); //$NON-NLS-1$
            if (aliasId != null) {
                aliasTargetId = aliasId.intValue();
            }
            String aliasTargetProgId = (String) map
                    .get("SI_ALIAS_TARGETPROGID"); //$NON-NLS-1$

            TreeObject child;
            // ProgIDs are compared case-insensitively. Folders and favorites folders become nested
            // BOEObjectsTreeParent nodes, which can be expanded further, and only a favorites
            // folder is marked read-only. Shortcuts keep their target's ID and ProgID for their
            // icon, and every other object becomes a leaf TreeObject.
            if (progId.equalsIgnoreCase(ProgIdConstants.FOLDER)
                    || progId.equalsIgnoreCase(ProgIdConstants.FAV_FOLDER))
            {
                child = new BOEObjectsTreeParent(getConnInfo(), id, name,
                        description, progId, this, (progId
                                .equalsIgnoreCase(ProgIdConstants.FAV_FOLDER)));
            }
            else if (progId.equalsIgnoreCase(ProgIdConstants.SHORTCUT))
            {
                child = new BOEShortcutTreeObject(getConnInfo(), id, name,
                        description, progId, this, aliasTargetId,
                        aliasTargetProgId);
            }
            else
            {
                child = new TreeObject(getConnInfo(), id, name, description,
                        progId, this);
            }
            idToNamesMap.put(new Integer(id), name);
            children.add(child);
        }
        
        //compare with the previous children to update editors of deleted or renamed objects
        Set oldKeys = oldIdToNamesMap.keySet();
        for (Iterator i = oldKeys.iterator(); i.hasNext(); )
        {
            Integer id = (Integer) i.next();
            // An ID present before but absent now counts as deleted. Its editor input, looked up
            // by connection ID and SI_ID, stops saving to the server whether or not it is open. If
            // it is open in the active page and its site ID is not EDITOR_ID, it is closed with
            // the save flag set.
            if (!idToNamesMap.keySet().contains(id))
            {
                //this object was deleted; stop saving its editor to enterprise and close it
                //unless it is the report designer
                ConnectionInfo connInfo = getConnInfo();
                if (connInfo != null)
                {
                    long connId = connInfo.getId();
                    IEnterpriseEditorInput editor = EnterpriseEditorInputManager
                            .getInstance().getEditorInput(connId, id);
                    if (editor != null)
                    {
                        editor.setSaveToEnterprise(false);
                        IWorkbenchPage page = UIUtilities.getActivePage();
                        if (page != null)
                        {
                            IEditorPart openPart = page.findEditor(editor);
                            if (openPart != null)
                            {
                                IEditorSite site = openPart.getEditorSite();
                                if (site != null
                                        && !EDITOR_ID.equals(site.getId()))
                                {
                                    page.closeEditor(openPart, true);
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                //this object exists, but if its name was changed, change the editor
                String newName = (String) idToNamesMap.get(id);
                String oldName = (String) oldIdToNamesMap.get(id);
                // Nothing happens when the name is unchanged. For example, an ID mapped to "Sales"
                // before and "Sales Q1" now renames its editor input to "Sales Q1".
                if (!newName.equals(oldName))
                {
                    ConnectionInfo connInfo = getConnInfo();
                    if (connInfo != null)
                    {
                        long connId = connInfo.getId();
                        IEnterpriseEditorInput editor = EnterpriseEditorInputManager
                                .getInstance().getEditorInput(connId, id);
                        if (editor != null)  {
                            editor.setName(newName);
                        }
                    }
                }
            }
        }
        // Every call returns newly built objects. TreeObject.equals compares ID, connection and
        // parent, so the viewer can still match them with the nodes from the previous call.
        return children;
    }

}
