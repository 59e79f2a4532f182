/*
 * Represents the universes node under a server connection. Its children are every universe on the
 * server, found by object kind instead of by parent folder, so the folder ID passed in serves only
 * as this node's identity. All children are plain leaves. This override does not record the
 * ID-to-name snapshot, so editors of deleted or renamed universes are not updated here.
 */
package com.torvevia.integration.rad.enterprise.view.model;

import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Represents the Universe node in the repository view.
 */
public class UniversesTreeParent extends BOEObjectsTreeParent
{
    /**
     * @see TreeParent#TreeParent(ConnectionInfo, int, String, String, String,
     *      TreeParent, boolean)
     */
    public UniversesTreeParent(ConnectionInfo connInfo, int id,
            TreeParent parent)
    {
        // The node is always read-only and uses the folder ProgID, so it gets the folder icon. Its
        // name and description are localized strings rather than the folder's InfoStore name.
        super(connInfo, id, ResourceManager.getString(
                CommonStrings.COMMON_STRINGS, CommonStrings.UNIVERSES),
                ResourceManager.getString(CommonStrings.COMMON_STRINGS,
                        CommonStrings.UNIVERSES_DESCRIPTION),
                ProgIdConstants.FOLDER, parent, true);
    }

    /**
     * Retrieve all universes.
     * 
     * @see BOEObjectsTreeParent#getChildrenFromEnterprise()
     */
    protected List getChildrenFromEnterprise() throws ConnectionException
    {
        List universes = new ArrayList();
        // Every object of kind Universe is returned, sorted by name, wherever it sits in the
        // folder tree. Nested universe folders are therefore flattened into one list.
        List result = EnterpriseFunctionAccessor.getInstance(
                getConnInfo().getVersion()).query(
                getConnInfo(),
                "SELECT SI_ID, SI_NAME, SI_DESCRIPTION, SI_PROGID " + //$NON-NLS-1$
                        "FROM CI_APPOBJECTS where SI_KIND='Universe' ORDER BY SI_NAME"); //$NON-NLS-1$

        Iterator universeIter = result.iterator();
        while (universeIter.hasNext())
        {
            Map map = (Map) universeIter.next();
            int id = ((Integer) map.get("SI_ID")) //$NON-NLS-1$
                    .intValue();
            String name = (String) map.get("SI_NAME"); //$NON-NLS-1$
            String description = (String) map
                    .get("SI_DESCRIPTION"); //$NON-NLS-1$
            String progId = (String) map
                    .get("SI_PROGID"); //$NON-NLS-1$
            TreeObject child = new TreeObject(getConnInfo(), id, name,
                    description, progId, this);
            universes.add(child);
        }

        return universes;
    }

}
