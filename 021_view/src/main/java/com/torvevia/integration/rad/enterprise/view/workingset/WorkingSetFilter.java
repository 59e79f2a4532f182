/*
 * Hides tree objects that fall outside the selected Eclipse working set. setWorkingSet turns the
 * set's TreeObjectWorkingSetElement entries into per-connection allow lists of servers, container
 * cuids and object cuids, and marks the filter changed. The next select call re-resolves those
 * lists through EnterpriseUtilities for every known connection. An element then passes if its
 * server is allowed, it is listed itself, it lies under a listed container, or it is a parent of a
 * listed item. With no working set, every element passes.
 */
package com.torvevia.integration.rad.enterprise.view.workingset;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfoManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionStore;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseUtilities;
import com.torvevia.integration.rad.enterprise.view.model.RootParent;
import com.torvevia.integration.rad.enterprise.view.model.ServerParent;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.rad.enterprise.view.model.TreeParent;
import com.torvevia.integration.rad.enterprise.view.model.UniversesTreeParent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.ui.IWorkingSet;

public class WorkingSetFilter extends ViewerFilter {
    private IWorkingSet workingSet;

    /**
     * Set when the working set contains the root element; select then shows every element.
     */
    private boolean allowAll;
    
    private List<Long> allowedServers;

    /**
     * Both maps go from connection id to cuids, one for selected containers and one for other
     * selected objects; the first select after setWorkingSet replaces each list with the keys
     * returned by EnterpriseUtilities.getIdsForCuids.
     */
    private Map<Long, List<String>> allowedContainersOnServer;

    private Map<Long, List<String>> allowedObjectsOnServer;

    /**
     * True from setWorkingSet until select has re-resolved the cuid lists, so the per-connection
     * lookup runs once per working set change, not once per element.
     */
    private boolean changed;
    
    /**
     * True when any non-server, non-root element carries isGeneratedByImportBIAR; it limits which
     * objects may reach the containment cases in select.
     */
    private boolean workingSetFromBIAR;

    public WorkingSetFilter() {
        super();
        this.allowedServers = new ArrayList<Long>();
        this.allowedContainersOnServer = new HashMap<Long, List<String>>();
        this.allowedObjectsOnServer = new HashMap<Long, List<String>>();
    }

    public IWorkingSet getWorkingSet() {
        return this.workingSet;
    }

    public void setWorkingSet(IWorkingSet workingSet) {
        this.workingSet = workingSet;
        // A null working set leaves the old lists in place, but select then passes everything
        // because workingSet is null.
        if (workingSet != null) {
            this.allowAll = false;
            workingSetFromBIAR = false;

            this.changed = true;

            this.allowedServers.clear();
            this.allowedContainersOnServer.clear();
            this.allowedObjectsOnServer.clear();
            IAdaptable[] elements = workingSet.getElements();
            for (int i = 0; i < elements.length; i++) {
                // Elements of any other type are skipped.
                if (elements[i] instanceof TreeObjectWorkingSetElement) {
                    TreeObjectWorkingSetElement element = (TreeObjectWorkingSetElement) elements[i];
                    Long serverId = new Long(element.getConnId());
                    // A root element allows everything, so the loop stops and later elements are
                    // not recorded.
                    if (element.isRoot()) {
                        this.allowAll = true;
                        break;
                    } 
                    else if (element.isServer()) {
                        this.allowedServers.add(serverId);
                    } 
                    else {
                    	// Only plain containers and objects reach this check, because server and
                    	// root elements are handled in the branches above.
                    	if (element.isGeneratedByImportBIAR()) {
                    		workingSetFromBIAR = true;
                    	}
                        // getListFromMap returns the stored list or a new one, and putting it back
                        // keeps the new one; for example, two containers on connection 7 both end
                        // up in the list stored under key 7.
                        if (element.isContainer()) {
                            List listFromMap = getListFromMap(
                                    this.allowedContainersOnServer, serverId);
                            listFromMap.add(element.getCUId());
                            this.allowedContainersOnServer.put(serverId,
                                    listFromMap);
                        } 
                        else {
                            List listFromMap = getListFromMap(
                                    this.allowedObjectsOnServer, serverId);
                            listFromMap.add(element.getCUId());
                            this.allowedObjectsOnServer.put(serverId,
                                    listFromMap);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true when:
     * 1. One of the items is server and server is part of the Working Set. This 
     * item must represent the item being tested.
     * 2. One of the parent items is container and it is part of the Working Set.
     * In this case, the tested item may appear in variable times in the tree.
     * 3. The tested item is the parent of one of the items in the Working Set.
     * 
     */
    public boolean select(Viewer viewer, Object parentElement, Object element) {
        if ((element == null) || (viewer == null))
            return false;
        if ((this.allowAll) || (this.workingSet == null))
            return true;
        if (element instanceof RootParent)
        	return true;
        	
        // Anything other than RootParent that gets this far must be a TreeObject for the cast to
        // succeed.
        TreeObject object = (TreeObject) element;

        // serverId stays null for objects without connection info; no key or list entry is ever
        // null, so such objects match no server and get empty cuid lists below.
        Long serverId = null;
        if (object.getConnInfo() != null) {
            serverId = new Long(object.getConnInfo().getId());
        }
        if (allowedServers.contains(serverId))
            return true;

        // A server node is shown when anything on it was selected, even if the server itself was
        // not, so selected items further down stay reachable.
        if (object instanceof ServerParent) {
            return ((allowedContainersOnServer.keySet().contains(serverId)) || (allowedObjectsOnServer
                    .keySet().contains(serverId)));
        }

        // Runs once after each setWorkingSet: for each configured connection that has entries, its
        // stored cuid lists are replaced by the key set of the map that getIdsForCuids returns for
        // that connection and list.
        if (this.changed) {
            ConnectionInfo[] connections = ConnectionInfoManager.getInstance()
                    .getConnections(ConnectionStore.getInstance());
            for (int i = 0; i < connections.length; i++) {
                Long connectionServerId = new Long(connections[i]
                        .getId());
                if (allowedContainersOnServer.keySet().contains(
                        connectionServerId)) {
                    List list = allowedContainersOnServer
                            .get(connectionServerId);
                    Map idsForCuids = EnterpriseUtilities.getIdsForCuids(
                            connections[i], list);
                    allowedContainersOnServer.put(connectionServerId,
                            new ArrayList(idsForCuids.keySet()));
                }
                if (allowedObjectsOnServer.keySet().contains(
                        connectionServerId)) {
                    List list = allowedObjectsOnServer.get(connectionServerId);
                    Map idsForCuids = EnterpriseUtilities.getIdsForCuids(
                            connections[i], list);
                    allowedObjectsOnServer.put(connectionServerId, new ArrayList(
                            idsForCuids.keySet()));
                }
            }
            this.changed = false;
        }
        // Absent entries give fresh empty lists here, and these lists are not stored back.
        List listFromMap = getListFromMap(this.allowedContainersOnServer, serverId);
        List listFromMap1 = getListFromMap(this.allowedObjectsOnServer, serverId);
        String cuidForId = EnterpriseUtilities.getCuidForId(object.getConnInfo(),
                object.getId());
        Integer objectId = new Integer(object.getId());

        /*
         * If the element belongs to the working set, it can appear.
         */
        if (listFromMap.contains(cuidForId) || (listFromMap1.contains(cuidForId))) {
            // Object belongs to working set, it will be returned.
            LogManager.getInstance().message(LogManager.TRACE_LEVEL, "com.torvevia.integration.rad.enterprise.view", "Working Set:"+ cuidForId + " (" + object.getName() + ") passed by case 1");
            return true;
        } else if (!workingSetFromBIAR || object instanceof UniversesTreeParent || 
        		"CrystalEnterprise.FavoritesFolder".equals(object.getProgId()) ||
        		"CrystalEnterprise.Inbox".equals(object.getProgId())) {
    		// Case 2: If one of the parent of the element belongs to the Working Set,
            // it should appear no matter which element is tested.
            Map idsForCuids = EnterpriseUtilities.getIdsForCuids(object.getConnInfo(),
                    listFromMap);
            Collection collection = idsForCuids.values();
            for (Iterator it = collection.iterator(); it.hasNext();) {
                Integer id = (Integer) it.next();
                if (EnterpriseUtilities.isContained(object.getConnInfo(),
                        id, objectId)) {
                	LogManager.getInstance().message(LogManager.TRACE_LEVEL, "com.torvevia.integration.rad.enterprise.view", "Working Set:"+ cuidForId + " (" + object.getName() + ") passed by case 2:"+id+","+cuidForId);
                    return true;
                }
            }

            /*
             * Case 3: The element is a container holding one of the items of the
             * working set, so it should appear in the tree too.
             */
            if (object instanceof TreeParent) {
                // Both containers and objects count in case 3, and isContained gets its arguments
                // in the reverse order from case 2: this object's id first, the selected item's id
                // second.
                List list = new ArrayList(listFromMap.size() + listFromMap1.size());
                list.addAll(listFromMap);
                list.addAll(listFromMap1);
                idsForCuids = EnterpriseUtilities
                        .getIdsForCuids(object.getConnInfo(), list);
                collection = idsForCuids.values();
                for (Iterator it = collection.iterator(); it.hasNext();) {
                    Integer id = (Integer) it.next();
                    if (EnterpriseUtilities.isContained(object.getConnInfo(), objectId,
                            id)) {
                    	LogManager.getInstance().message(LogManager.TRACE_LEVEL, "com.torvevia.integration.rad.enterprise.view", "Working Set:"+ cuidForId + " (" + object.getName() + ") passed by case 3");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the mapped list, or a new empty list when the key is absent; the caller must put a
     * new list back for its additions to be kept.
     */
    private static final List<String> getListFromMap(Map<Long, List<String>> map, Object key) {
        List list = map.get(key);
        if (list == null) {
            list = new ArrayList();
        }
        return list;
    }

}
