package com.torvevia.integration.rad.enterprise.sdkconnection;

import com.torvevia.integration.capabilities.logging.LogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Utility wrapper class for common queries.
 */
public class EnterpriseUtilities {

    /**
     * Growth step for the candidate batch in generateUniqueNameOnEnterprise.
     */
    private static int NUM_NAMES_TO_TEST = 10;

    /**
     * Any of these characters in a name switches the comparison to LIKE.
     */
    private static final String SPECIAL_CHARS = "*?%[]_";

    /**
     * Builds the comparison part of a where clause for the given name. If the
     * name contains any of the special characters a LIKE comparison is used,
     * otherwise an equality comparison. Quotes and wildcard characters are
     * escaped or translated.
     *
     * @param find
     *            the name of the object
     * @return the comparison part of the where clause
     */
    public static String getEncodedStringWhereClause(String find) {
        // Examples: "a*b" gives " LIKE 'a%b'", "it's" gives " = 'it''s'", and "5_x" gives " LIKE
        // '5[_]x'", which still matches only the literal text. The argument must not be null.
        boolean wildCarded = false;
        for (int i = 0; i < SPECIAL_CHARS.length(); i++) {
            if (find.indexOf(SPECIAL_CHARS.charAt(i)) >= 0) {
                wildCarded = true;
                break;
            }
        }

        StringBuffer findBuf = new StringBuffer();
        for (int i = 0; i < find.length(); i++) {
            char curChar = find.charAt(i);
            switch (curChar) {
            // Single quotes are doubled in both modes. * and ? become the SQL wildcards % and _,
            // while literal %, _, [ and ] are bracketed.
            case '\'':
                findBuf.append("''");
                break;
            case '?':
                findBuf.append("_");
                break;
            case '*':
                findBuf.append("%");
                break;
            case '%':
                findBuf.append("[%]");
                break;
            case ']':
                findBuf.append("[]]");
                break;
            case '[':
                findBuf.append("[[]");
                break;
            case '_':
                findBuf.append("[_]");
                break;
            default:
                findBuf.append(curChar);
                break;
            }
        }

        if (wildCarded) {
            findBuf.insert(0, " LIKE '");
            findBuf.append("'");
        } else {
            findBuf.insert(0, " = '");
            findBuf.append("'");
        }

        return findBuf.toString();

    }

    public static boolean isObjectExist(ConnectionInfo connInfo, int parentId, String name) throws ConnectionException {
        // Matches in any of the three tables under parentId. Returns true when at least one row
        // comes back.
        String query = "SELECT SI_ID FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS WHERE SI_PARENTID=" + parentId
                + " AND SI_NAME "
                + getEncodedStringWhereClause(name);

        return EnterpriseFunctionAccessor.getInstance(connInfo.getVersion()).query(connInfo, query).size() > 0;
    }

    /**
     * Generate name for the file which is not already saved on enterprise.
     *
     * @param parentId
     *            parentId
     *
     * @param connectionInfo
     *            connection for which File has to be saved
     * @param fileName
     *            File name
     * @return unique Name of the File
     * @throws ConnectionException
     *             ConnectionException
     */
    public static String generateUniqueNameOnEnterprise(int parentId, ConnectionInfo connectionInfo, String fileName)
            throws ConnectionException {
        // The counter keeps running across batches, so numbered names are never retested.
        int counter = 2;
        // Quotes are doubled for the IN literals and restored after the loop, before comparing
        // with the returned names.
        StringBuffer fileNamebufer = new StringBuffer(fileName.replaceAll("'", "''")); //$NON-NLS-1$
        int numberToTest = 0;
        List nameList = new ArrayList();
        int prevNumberToTest = 0;
        List queryResults = null;

        // find names in the DB that match one of the candidate names
        do {
            // Batch sizes grow each round. Round 1 tests the base name plus "(2)" to "(10)". Round
            // 2 uses 11+10=21, which is the base name plus "(11)" to "(30)". Round 3 uses
            // 22+10=32.
            if (prevNumberToTest > 0) {
                numberToTest = prevNumberToTest + 1;
            }
            numberToTest += NUM_NAMES_TO_TEST;
            prevNumberToTest = numberToTest;

            nameList.clear();
            StringBuffer query = new StringBuffer();
            query.append("SELECT SI_NAME FROM CI_INFOOBJECTS WHERE SI_PARENTID=").append(parentId); //$NON-NLS-1$
            query.append(" AND SI_NAME IN ("); //$NON-NLS-1$
            query.append("'").append(fileNamebufer).append("',");
            // The base name is retested in every batch, so it wins whenever it becomes free.
            nameList.add(fileNamebufer.toString());

            for (int i = 0; i < numberToTest - 1; i++) {
                String name = fileNamebufer.toString() + "(" + counter++ + ")";
                nameList.add(name);
                query.append("'").append(name).append("'"); //$NON-NLS-1$ //$NON-NLS-2$
                // A comma goes after every name except the last, whose index is numberToTest - 2.
                if (i != numberToTest - 2) {
                    query.append(","); //$NON-NLS-1$
                }
            }
            query.append(") ORDER BY SI_NAME");

            LogManager.getInstance().message(LogManager.TRACE_LEVEL,
                    "com.torvevia.integration.rad.enterprise.sdkconnector",
                    "generateUniqueFileNameOnEnterprise query:" + query.toString());

            IEnterpriseFunctions func = EnterpriseFunctionAccessor.getInstance(connectionInfo.getVersion());
            // The loop repeats only when every candidate is taken, that is, when the row count
            // equals the candidate count.
            queryResults = func.query(connectionInfo, query.toString());

        } while (queryResults.size() == nameList.size());

        for (int x = 0; x < nameList.size(); x++) {
            String currName = (String) nameList.get(x);
            nameList.set(x, currName.replaceAll("''", "'"));
        }

        // Taken names are removed. The first survivor is the base name if free, otherwise the
        // lowest free number in the last batch.
        for (Iterator it = queryResults.iterator(); it.hasNext();) {
            Map map = (Map) it.next();
            nameList.remove(map.get("SI_NAME"));
        }

        return (String) nameList.get(0);
    }

    /**
     * Finds all CUIDS for the given IDS.
     *
     * If the query fails an empty Map will be returned.
     *
     * the Map will contains only the ID for which a CUID can be found.
     *
     * @param oList
     *            List of ID
     * @return a Map contains only the ids for which CUID can be found.
     */
    public static Map getCuidsForIds(ConnectionInfo oInfo, List oList) {
        // A null argument or a failed query yields an empty map.
        Map oResultMap = new HashMap();

        if ((oInfo != null) && (oList != null)) {
            try {
                resolveCuidForId(oInfo, oList, oResultMap);
            } catch (ConnectionException oExp) {
                // no SBO has been find so return an empty map.
                LogManager.getInstance().message(LogManager.LOG_LEVEL,
                        "com.torvevia.integration.rad.enterprise.sdkconnector", oExp);
            }
        }

        return oResultMap;
    }

    /**
     * The method used internally to resolve a list of object IDs to their
     * CUIDs.
     *
     * @param oInfo
     *            the connection info
     * @param oList
     *            the list of object IDs
     * @param oResultMap
     *            the Map where the mapping should go into
     * @throws ConnectionException
     *             if the query fails on the server.
     */
    private static void resolveCuidForId(ConnectionInfo oInfo, List oList, Map oResultMap)
            throws ConnectionException {
        // build IN list of parameter to match the IDs IN(x,y,z)
        StringBuffer oParametersList = new StringBuffer();
        // IDs are joined unquoted, e.g. [5, 12] gives "IN (5,12)", so the list must hold numbers.
        for (int i = 0; i < oList.size(); i++) {
            if (i > 0) {
                oParametersList.append(",");
            }

            oParametersList.append(oList.get(i));
        }

        // define the query
        String sQuery = "SELECT SI_ID, SI_CUID FROM CI_INFOOBJECTS,CI_SYSTEMOBJECTS,CI_APPOBJECTS WHERE SI_ID IN ("
                + oParametersList + ")";

        // execute the query
        IEnterpriseFunctions func = EnterpriseFunctionAccessor.getInstance(oInfo.getVersion());
        List oResult = func.query(oInfo, sQuery);

        // map each returned ID to its CUID
        Iterator oIter = oResult.iterator();
        while (oIter.hasNext()) {
            Map oCurRow = (Map) oIter.next();
            // Keys are the SI_ID values as returned. getCuidForId looks them up with an Integer.
            oResultMap.put(oCurRow.get("SI_ID"), oCurRow.get("SI_CUID"));
        }
    }

    /**
     * Retrieves the CUID for the given ID
     *
     * @param oInfo
     *            information for the current connection.
     * @param iID
     *            int ID of searched CUID
     * @return CUID the CUID of the object with the given ID or null if the
     *         object can't be found.
     */
    public static String getCuidForId(ConnectionInfo oInfo, int iID) {
        // Returns null when the ID is not found or the query fails.
        String cuid = null;
        List list = new ArrayList();
        Integer idAsInt = new Integer(iID);
        list.add(idAsInt);
        Map cuids = getCuidsForIds(oInfo, list);
        cuid = (String) cuids.get(idAsInt);
        return cuid;
    }

    /**
     * Used to get a mapping from the CUID to ID for a list of CUIDs.
     *
     * @param oInfo
     *            the connection info
     * @param oList
     *            the list of CUIDs
     * @return the mapping from List Object (String) to Object (Integer) -> (CUID)
     *         to (ID)
     */
    public static Map<String, Integer> getIdsForCuids(ConnectionInfo oInfo, List<String> oList) {
        Map<String, Integer> oResultMap = new HashMap<String, Integer>();

        if ((oInfo != null) && (oList != null)) {
            try {
                resolveIdForCuid(oInfo, oList, oResultMap);
            } catch (ConnectionException oExp) {
                // no SBO has been find so return an empty map.
                LogManager.getInstance().message(LogManager.LOG_LEVEL,
                        "com.torvevia.integration.rad.enterprise.sdkconnector", oExp);
            }
        }
        return oResultMap;
    }

    /**
     * Given a CUID, will find the Id for the object.
     *
     * @param oInfo
     *            the connection to query on
     * @param cuid
     *            the cuid of the object
     * @return the Id of the object (-1 can not be found)
     */
    public static int getIdForCuId(ConnectionInfo oInfo, String cuid) {
        // -1 is returned when the CUID is not found or the query fails.
        int id = -1;
        List list = new ArrayList();
        list.add(cuid);
        Map ids = getIdsForCuids(oInfo, list);
        Integer idAsInteger = (Integer) ids.get(cuid);
        if (idAsInteger != null) {
            id = idAsInteger.intValue();
        }
        return id;
    }

    /**
     * The method used internally to resolve a Object list of CUIDs to it's Object
     * IDs.
     *
     * @param oInfo
     *            the connection info
     * @param oList
     *            the list of CUIDs
     * @param oResultMap
     *            the Map where the mapping should go into
     * @throws ConnectionException
     *             if the query fails on the server.
     */
    private static void resolveIdForCuid(ConnectionInfo oInfo, List<String> oList, Map<String, Integer> oResultMap)
            throws ConnectionException {
        // build IN list of parameter to match the CUIDs IN(x,y,z)
        StringBuffer oParametersList = new StringBuffer();
        for (int i = 0; i < oList.size(); i++) {
            if (i > 0) {
                oParametersList.append(",");
            }

            // Each CUID is quoted with inner quotes doubled, e.g. ab'c becomes 'ab''c'.
            oParametersList.append("'" + oList.get(i).replaceAll("'", "''") + "'");
        }

        // define the query
        String sQuery = "SELECT SI_ID, SI_CUID FROM CI_INFOOBJECTS,CI_SYSTEMOBJECTS,CI_APPOBJECTS WHERE SI_CUID IN ("
                + oParametersList + ")";

        // execute the query
        IEnterpriseFunctions func = EnterpriseFunctionAccessor.getInstance(oInfo.getVersion());
        List oResult = func.query(oInfo, sQuery);

        // iterate on all Object from the result query to map the matching
        // objects.
        Iterator oIter = oResult.iterator();
        while (oIter.hasNext()) {
            Map oCurRow = (Map) oIter.next();
            String sCuid = (String) oCurRow.get("SI_CUID");
            Integer oID = (Integer) oCurRow.get("SI_ID");
            oResultMap.put(sCuid, oID);
        }
    }

    /**
     * Used to check that object with ID iId is a child of the folder with ID
     * iFolderId.
     *
     * @param oInfo
     *            the info for the connection
     * @param iFolderId
     *            the Id of the parent folder
     * @param iId
     *            the Id of the sub asset
     * @return true if iId can be found as a sub asset of iFolderID false
     *         otherwise.
     */
    public static boolean isContained(ConnectionInfo oInfo, int iFolderId, int iId) {
        // Returns false when no path reaches iFolderId or when a query fails; the failure is only
        // logged.
        boolean bContained = false;

        List oIdList = new ArrayList();
        oIdList.add(new Integer(iId));

        try {
            Stack[] oResult = findPaths(oInfo, iFolderId, oIdList);
            // With a single ID there is at most one stack. It survives findPaths only if its top
            // is a direct child of iFolderId.
            bContained = ((oResult.length > 0) && (oResult[0].size() > 0));
        } catch (ConnectionException e) {
            LogManager.getInstance().message(LogManager.TRACE_LEVEL,
                    "com.torvevia.integration.rad.enterprise.sdkconnector", e);
        }

        return bContained;
    }

    /**
     * Finds the paths of objects from a specified parent folder.
     *
     * @param oInfo
     *            The connection to query on.
     * @param iParentID
     *            the parent folder id
     * @param oIDList
     *            The list of object IDs to find.
     * @return The list of Paths (as a Stack)
     * @throws ConnectionException
     */
    public static Stack<Integer>[] findPaths(ConnectionInfo oInfo, int iParentID, List oIDList)
            throws ConnectionException {

        // Each stack holds the object ID at the bottom and ancestor folders above it, with a
        // direct child of iParentID on top. Stacks follow query row order, not input order, and
        // IDs not found get no stack.
        IEnterpriseFunctions func = EnterpriseFunctionAccessor.getInstance(oInfo.getVersion());

        // Create a string buffer containing a comma separated list of
        // all of the IDs we're interested in and execute the query.
        //
        StringBuffer oSB = new StringBuffer();
        for (Iterator iter = oIDList.iterator(); iter.hasNext();) {
            if (oSB.length() > 0) {
                oSB.append(',');
            }
            oSB.append(iter.next());
        }

        // Ensure that only instances for the objects are returned (do not match
        // instances with matching CUIDs)
        //
        final String dbInfo = "SELECT SI_ID, SI_PARENT_FOLDER"
                + " FROM CI_INFOOBJECTS,CI_SYSTEMOBJECTS,CI_APPOBJECTS"
                + " WHERE SI_ID IN (" + oSB + ")" + " AND SI_INSTANCE = 0";

        LogManager.getInstance().message(LogManager.TRACE_LEVEL,
                       "com.torvevia.integration.rad.enterprise.sdkconnector",
                      "FindPath -> Step 1 Query = " + dbInfo);

        // This returns a list of Map entries containing SI_ID and
        // SI_PARENT_FOLDER values.

        List oResults = func.query(oInfo, dbInfo);

        // Initialize the paths for all IDs we're working on. The path information
        // is kept as a stack of IDs, with the destination object ID at the
        // bottom and the folders above it.
        //
        List oStacks = new ArrayList(oResults.size());
        // There is one stack per returned row, and row index i is the stack index used throughout.
        for (int i = 0; i < oResults.size(); i++) {
            oStacks.add(new Stack());
        }

        // Create a lookup from parent folder ID to the indices of the stacks,
        // and in the process build up a list of parent folder IDs that is used
        // to construct queries for later processing.
        //
        oSB = new StringBuffer();
        Map oIDToListIndex = new HashMap();
        for (int i = 0; i < oResults.size(); i++) {
            final Map oEntry = (Map) oResults.get(i);
            final Integer oID = (Integer) oEntry.get("SI_ID");

            // Seed the ID from the entry object to the cooresponding stack.
            if (oID.intValue() != iParentID) {
                getPath(oStacks, i).push(oID);
            }

            // Check if the instance is directly in the parent
            final Integer oParentFolderID = (Integer) oEntry.get("SI_PARENT_FOLDER");
            // Objects directly in iParentID need no further folders. The others are queued for
            // step 2, keyed by parent folder so that siblings share one lookup.
            if (oParentFolderID.intValue() != iParentID) {
                getPath(oStacks, i).push(oParentFolderID);

                // Keep track of the parent folders that need to be processed.
                if (oSB.length() > 0) {
                    oSB.append(',');
                }
                oSB.append(oParentFolderID);

                List oList = (List) oIDToListIndex.get(oParentFolderID);
                if (oList == null) {
                    oList = new ArrayList();
                }

                oList.add(new Integer(i));
                oIDToListIndex.put(oParentFolderID, oList);
            }
        }

        // Execute the query for all of the parent folders, however only process the results,
        // if any folders are listed (some of the objects may be located in the parent
        // folder, in which case there is no need to process any further).
        //
        Map oFolderToListIndex = new HashMap();
        // Steps 2 and 3 are skipped when every object lies directly in iParentID.
        if (oIDToListIndex.size() > 0) {
            final String folderQuery = "SELECT SI_ID, SI_PATH"
                    + " FROM CI_INFOOBJECTS,CI_SYSTEMOBJECTS,CI_APPOBJECTS" + " WHERE SI_ID IN (" + oSB + ")";

            LogManager.getInstance().message(LogManager.TRACE_LEVEL,
                    "com.torvevia.integration.rad.enterprise.sdkconnector",
                    "FindPath -> Step 2 Query = " + folderQuery);

            oResults = func.query(oInfo, folderQuery);

            // Process the results, and in the process re-generate the ID list
            // for the next set of queries.
            //
            oSB = new StringBuffer();
            for (int i = 0; i < oResults.size(); i++) {
                final Map oEntry = (Map) oResults.get(i);
                final Integer oID = (Integer) oEntry.get("SI_ID");

                // Is there a child (or several) to process ? Then the folder ID is a key...
                List oListIndices = (List) oIDToListIndex.get(oID);
                if (oListIndices != null) {
                    final Map oSIPath = (Map) oEntry.get("SI_PATH");
                    if (oSIPath != null) {
                        // How many folders are listed in the path ?
                        // Process them all into the stack.
                        //
                        final Integer oNumFolders = (Integer) oSIPath.get("SI_NUM_FOLDERS");
                        if (oNumFolders != null) {
                            Integer oThisID = oID; // needed for scope reasons...

                            // Folders SI_FOLDER_ID1 to SI_FOLDER_IDn are pushed in index order, so
                            // SI_FOLDER_IDn ends on top. Null values and iParentID are skipped.
                            for (int j = 1; j <= oNumFolders.intValue(); j++) {
                                oThisID = (Integer) oSIPath.get(("SI_FOLDER_ID" + j));
                                if ((oThisID != null) && (oThisID.intValue() != iParentID)) {
                                    // Add to all of the pertinent stacks...
                                    for (Iterator iter = oListIndices.iterator(); iter.hasNext();) {
                                        getPath(oStacks, ((Integer) iter.next()).intValue()).push(oThisID);
                                    }
                                }
                            }

                            // If not at the root level, remember the last folder
                            // for the next query.
                            //
                            if ((oThisID != null) && (oThisID.intValue() != iParentID)) {
                                List bypassEntry = (List) oFolderToListIndex.get(oThisID);
                                if (bypassEntry == null) {
                                    if (oSB.length() > 0) {
                                        oSB.append(',');
                                    }
                                    oSB.append(oThisID);

                                    // Create the list of indices... If several instances, add to the
                                    // end in order to maintain the path.
                                    oFolderToListIndex.put(oThisID, new ArrayList(oListIndices));
                                } else {
                                    // Stacks that end in the same folder share one step-3 lookup,
                                    // so their index lists are merged.
                                    bypassEntry.addAll(oListIndices);
                                    oFolderToListIndex.put(oThisID, bypassEntry);
                                }
                            }
                        }
                    }
                }
            }

            // If the SQL buffer is not empty, then a tail-end query is needed so
            // that we can pull the parent folder IDs of the last listed folders.
            //
            if (oSB.length() > 0) {
                final String followupQuery = "SELECT SI_ID, SI_PARENT_FOLDER"
                        + " FROM CI_INFOOBJECTS,CI_SYSTEMOBJECTS,CI_APPOBJECTS" + " WHERE SI_ID IN (" + oSB + ")";

                LogManager.getInstance().message(LogManager.TRACE_LEVEL,
                        "com.torvevia.integration.rad.enterprise.sdkconnector",
                        "FindPath -> Step 3 Query = " + followupQuery);

                oResults = func.query(oInfo, followupQuery);

                for (int i = 0; i < oResults.size(); i++) {
                    Map oCurResultRow = (Map) oResults.get(i);

                    Integer oID = (Integer) oCurResultRow.get("SI_ID");
                    Integer oParentFolderID = (Integer) oCurResultRow.get("SI_PARENT_FOLDER");
                    if ((oID == null) || (oParentFolderID == null)) {
                        continue;
                    }

                    // Parent would be root???
                    if (oParentFolderID.intValue() == iParentID) {
                        continue;
                    }

                    // Check for one or several hits.
                    List bypassEntry = (List) oFolderToListIndex.get(oID);
                    if (bypassEntry == null) {
                        continue;
                    }

                    // Add to all of the pertinent stacks...
                    for (Iterator iter = bypassEntry.iterator(); iter.hasNext();) {
                        Integer oIndex = (Integer) iter.next();
                        getPath(oStacks, oIndex.intValue()).push(oParentFolderID);
                    }
                }
            }
        }

        // Determine which IDs are the immediate children of the supplied
        // parent folder.
        //
        List oRootChildren = new ArrayList();
        // Step 4 lists the direct children of iParentID, which are used to filter the stacks.
        final String dbInfo2 = "SELECT SI_ID"
                + " FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS"
                + " WHERE SI_PARENT_FOLDER = " + iParentID;

        LogManager.getInstance().message(LogManager.TRACE_LEVEL,
                "com.torvevia.integration.rad.enterprise.sdkconnector", "FindPath -> Step 4 Query = " + dbInfo2);

        oResults = func.query(oInfo, dbInfo2);

        for (int i = 0; i < oResults.size(); i++) {
            oRootChildren.add(((Map) oResults.get(i)).get("SI_ID"));
        }


		// Go through the stack and remove any entries that aren't direct children of the parent folder...
		for (Iterator iter = oStacks.iterator(); iter.hasNext();) {
			Stack oStack = (Stack) iter.next();
			Integer oID = (Integer) oStack.peek();

			// contains compares by equals against the SI_ID values returned in step 4.
			if (!oRootChildren.contains(oID)) {
				// Objects in the hierarchy should only include the folders AND the ID of the object of
				// interest.
				iter.remove();
			}
		}
		return (Stack[]) oStacks.toArray(new Stack[oStacks.size()]);
    }

    /**
     * Get the names for the IDs for infoobjects.
     *
     * @param info
     *            the connection
     * @param ids
     *            the list of IDs
     * @return a map (SI_ID) (Integer) to (SI_NAME) (String)
     * @throws ConnectionException
     */
    public static Map<Object, Object> getNamesForIdsForInfoObjects(ConnectionInfo info, List ids)
            throws ConnectionException {
        StringBuffer params = new StringBuffer();
        boolean hit = false;
        // IDs are joined unquoted with commas, the first one without a leading comma.
        for (Iterator iter = ids.iterator(); iter.hasNext();) {
            if (!hit) {
                hit = true;
            } else {
                params.append(",");
            }
            params.append(iter.next());
        }
        IEnterpriseFunctions func = EnterpriseFunctionAccessor.getInstance(info.getVersion());
        List results = func.query(info,
                "SELECT SI_ID, SI_NAME FROM CI_INFOOBJECTS WHERE SI_ID IN (" + params.toString() + ")");
        // Rows without SI_ID are skipped. For a repeated ID, the last name wins.
        Map<Object, Object> map = new HashMap<Object, Object>(results.size());
        for (Iterator iter = results.iterator(); iter.hasNext();) {
            Map resultsEntry = (Map) iter.next();
            if (resultsEntry.keySet().contains("SI_ID")) {
                map.put(resultsEntry.get("SI_ID"), resultsEntry.get("SI_NAME"));
            }
        }
        return map;
    }

    /**
     * Looks up a path from a collection of Stacks
     * 
     * @param stacks
     *            The collection of Stacks used for processing
     * @param index
     *            The index element that is used to create a path
     * @return A Stack that yields the path to the object.
     */
    private static Stack<Integer> getPath(List<Stack<Integer>> stacks, int index) {
        // The index is a row position from the first query in findPaths.
        Stack<Integer> oStack = stacks.get(index);
        return oStack;
    }
}
