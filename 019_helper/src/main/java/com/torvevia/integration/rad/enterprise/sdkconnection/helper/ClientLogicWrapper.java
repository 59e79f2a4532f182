package com.torvevia.integration.rad.enterprise.sdkconnection.helper;

import com.torvevia.integration.shared.ResourceManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.desktop.shortcut.IShortcut;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Wrapper class around client logic.
 */
public class ClientLogicWrapper
{
	private static final String RESOURCE_BUNDLE_ID = 
        "com.torvevia.integration.rad.enterprise.sdkconnection.helper.messages";

	/**
	 * Builds a one-element collection holding a new folder object, titles it and sets its parent,
	 * then commits. The returned object is the one from the committed collection.
	 */
	protected IInfoObject newFolder(IInfoStore infoStore,
							 String aFolderName,
							 int aParentFolderId)
		throws SDKException
	{

		IInfoObjects objsColl = infoStore.newInfoObjectCollection();

		// Create a new folder
		IInfoObject newfolderInfoObject = null;

		// Obtain plugin info interface to resolve plugin name to the static part
		// of the plugin ClsID
		newfolderInfoObject = objsColl.add( infoStore.getPluginMgr().getPluginInfo( "CrystalEnterprise.Folder" ) );

		newfolderInfoObject.setTitle(aFolderName);
		newfolderInfoObject.setParentID(aParentFolderId);

		infoStore.commit( objsColl );

		return newfolderInfoObject;
	}

	/**
	 * Creates shortcuts to the given CE objects in the given folder.
	 * Shortcuts to shortcuts point to the original target.
	 **/
	protected void createShortcuts(IInfoStore infoStore,
						   int[]      destObjectIDs,
						   int        intoFolderId)
		throws SDKException
	{
		/* Retrieve the objects to create shortcuts to */
		String query = "SELECT SI_ID, SI_NAME, SI_PROGID, SI_ALIAS_TARGETID, SI_CUID FROM CI_INFOOBJECTS WHERE SI_ID IN ("+
						generateIdsStr(destObjectIDs)+
						")";
		IInfoObjects objs = infoStore.query(query);

		// If none of the IDs exist, this returns before loading the bundle and commits nothing.
		if (objs.size() == 0)
		{
			return;
		}

		/* Retrieve the localized shortcut prefix */
        ResourceBundle resBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_ID, 
            ResourceManager.getLocale());

		String[] shortcutNames = new String[objs.size()];
		for ( int i = 0; i < objs.size() ; i++ )
		{
			String title = ((IInfoObject)objs.get(i)).getTitle();
			shortcutNames[i] = MessageFormat.format(
                resBundle.getString("shortcut.prefix"), title);
		}
		// Names are made unique against titles already in intoFolderId and against each other.
		// Their indices line up with objs.
		String[] uniqueShortcutNames = createUniqueNames(infoStore, shortcutNames, intoFolderId,null /*copyPattern*/);

		IInfoObjects newShortcutColl = infoStore.newInfoObjectCollection();
		for ( int i = 0; i < objs.size(); i++ )
		{
			Number targetId = ((IInfoObject)objs.get(i)).getID();
			// A shortcut to a shortcut is pointed at that shortcut's target instead, so new
			// shortcuts never chain. This relies on SI_PROGID being in the query's select list.
			if ( ((IInfoObject)objs.get(i)).properties().getProperty(CePropertyID.SI_PROGID).getValue().equals("CrystalEnterprise.Shortcut") )
			{
				targetId  = ((IShortcut)objs.get(i)).getTargetID();
			}
			IInfoObject newShortcutToken = newShortcutColl.add(infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise.Shortcut"));

			newShortcutToken.properties().setProperty(CePropertyID.SI_PARENTID, intoFolderId);
			newShortcutToken.setTitle(uniqueShortcutNames[i] );
			((IShortcut)newShortcutToken).setTargetID( targetId.intValue() );
		}

		// Commit the collection of shortcuts.
		infoStore.commit( newShortcutColl );
	}

	/*
	 * Create a number of unique names for an array of titles being copied /shortcuted
	 * to a given folder
	 */
	private String[] createUniqueNames(IInfoStore infoStore,
	                           String[]  titles,
	                           int       parentFolderId,
	                           String    copyPattern)
		throws SDKException
	{
		// The result has the same length and order as titles.
		String[] uniqueTitles = new String[titles.length];

		// Get the list of direct sub objects and look for conflicting titles
		String query = "SI_PARENTID = " + parentFolderId + " AND ";
		// The OR-ed name tests are bracketed only when there are several, so they stay under the
		// parent condition. Callers pass at least one title.
		if(titles.length > 1)
		{
		    query += "(";
		}
		for(int i = 0; i < titles.length; i++)
		{
		    if (i != 0)
		    {
		        query += " OR ";
		    }
		    // Double single quotes so the title stays inside the string literal
		    query += "SI_NAME LIKE '%" + String.valueOf(titles[i]).replace("'", "''") + "%'";
		}
		if(titles.length > 1)
		{
		    query += ")";
		}

		// LIKE '%title%' returns a superset of the clashing names. Only exact matches in the map
		// count, so the extra rows are harmless.
		IInfoObjects objs = infoStore.query("SELECT SI_NAME FROM CI_INFOOBJECTS WHERE " + query);

		// Insert these into a map
		Map map = new HashMap();
		for (Iterator itIObjs = objs.iterator(); itIObjs.hasNext(); )
		{
			IInfoObject obj = (IInfoObject)itIObjs.next();
			map.put(obj.getTitle(), Boolean.TRUE);
		}

		for (int i = 0; i < titles.length; i++)
		{
			String title = titles[i];
			String uniqueTitle = title;
			int counter = 1;
			String copyPatternTemp = null;

			// The title goes into {1} of the copy pattern; {0} stays as the slot
			// for the counter text. Without {0}, the counter is appended to the title.
			if(copyPattern != null)
			{
				copyPatternTemp = MessageFormat.format(copyPattern, "{0}", "{1}");
				if(copyPatternTemp.indexOf("{0}") == -1)
				{
					copyPatternTemp = "{1} {0}";
				}
				// With a pattern the counter starts at 0. The first clash fills {0} with a single
				// space, and later clashes with " (2) ", " (3) " and so on. No " (1) " is ever
				// produced.
				counter = 0;
			}
            // Without a copy pattern, clashes add a counter: "Report" becomes "Report(1)", then
            // "Report(2)" if that is also taken.
            while(map.get(uniqueTitle)!= null)
            {
                counter ++;
				if(copyPattern != null)
				{
					String prependStr = counter > 1 ? " (" + counter + ") " : " ";
					uniqueTitle = MessageFormat.format(copyPatternTemp, prependStr, title);
					continue;
				}
	            uniqueTitle = title + "(" + counter + ")";
            }
			uniqueTitles[i] = uniqueTitle;
			// Each chosen name goes into the map so later titles in the same batch cannot take it.
			map.put(uniqueTitle, Boolean.TRUE);
		}
		return uniqueTitles;
	}

	/* Copy a list of CE objects, including the contents of copied folders,
	 * into the given folder */
	protected void copyInfoObjects(IInfoStore infoStore,
						   int[]      destObjectIDs,
						   int        toFolderId)
		throws SDKException
	{
		if(destObjectIDs == null)
		{
			return;
		}
		// Get the objects to be copied
		IInfoObjects objColl = infoStore.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID IN (" + generateIdsStr(destObjectIDs) + ")");
		if (objColl.size() == 0)
		{
			return;
		}

		// Create and initialize a map for old folder id (key) to new folder id (value)
		Hashtable parentFolderIDs = new Hashtable(1024);

		// Copy the objects to the new location.
		ResourceBundle rb = ResourceBundle.getBundle(RESOURCE_BUNDLE_ID, ResourceManager.getLocale());
		String newTitles[] = new String[objColl.size()];
		for(int i = 0; i < objColl.size(); i++)
			newTitles[i] = ((IInfoObject)objColl.get(i)).getTitle();

		String[] uniqueTitles = createUniqueNames(infoStore, newTitles, toFolderId, rb.getString("copy.prefix"));

		for( int i = 0; i < objColl.size(); i++)
		{
			IInfoObject currentObj = ((IInfoObject)objColl.get(i));
			// Seeds the map so each top-level object's old parent resolves to toFolderId. Deeper
			// levels resolve through the old-to-new ID entries that doCopy adds.
			parentFolderIDs.put(new Integer(currentObj.getParentID()), new Integer(toFolderId));
		}

		IInfoObjects newObjColl = infoStore.newInfoObjectCollection();
		// Only top-level copies get unique titles. Children pass null titles and keep their names,
		// because they land in freshly copied folders.
		String idsToCopy = doCopy(infoStore, objColl, newObjColl, parentFolderIDs, uniqueTitles);

		// Keep copying all the folder's children
		while(idsToCopy.length() > 0)
		{
			// Get all info objects whose parents are specified in idsToCopy
			String query = "select * from CI_INFOOBJECTS where SI_PARENTID in ("+ idsToCopy+") ";
			String queryEnd = " order by SI_ID";
			String queryOptionalWhere = "";

			// Each pass of the outer loop copies one folder level. It ends when a level yields no
			// folders.
			idsToCopy = "";

			boolean more = false;
			do
			{
				objColl = infoStore.query( query + queryOptionalWhere + queryEnd);
				String moreIdsToCopy = doCopy( infoStore, objColl, newObjColl, parentFolderIDs,null/*titles*/);
				if (moreIdsToCopy.length()>0)
				{
					idsToCopy += "," + moreIdsToCopy;
				}
				// Only get the next 'page' if we have more to fetch
				more = objColl.getResultSize() > objColl.size();
				if (more)
				{
					queryOptionalWhere = " AND (SI_ID > " +
						((IInfoObject)objColl.get(objColl.size()-1)).getID() + ") ";
				}
			} while (more);

			if( idsToCopy.length() > 0 )
			{
				// Remove the first ',' leaving the top level IDs
				idsToCopy = idsToCopy.substring(1);
			}
		}

		// Save the collection.
		infoStore.commit( newObjColl );
	}

	private static String doCopy(IInfoStore infoStore,
		IInfoObjects oldObjects, IInfoObjects newObjects, Hashtable parentFolderIDs, String[] titles) throws SDKException
	{
		String idsToCopy = "";
		for(int i = 0; i < oldObjects.size(); i++)
		{
			IInfoObject oldObj  = (IInfoObject)oldObjects.get(i);
			IInfoObject newObj = newObjects.copy(oldObj, 2 );

			// Map the the source SI_ID to the new copied SI_ID
			parentFolderIDs.put(new Integer(oldObj.getID()), new Integer(newObj.getID()));
			if(titles != null && i < titles.length)
				newObj.setTitle(titles[i]);

			// Get the newParentID from the map using the oldObj's parentID
			Integer newParentID = (Integer)parentFolderIDs.get(new Integer(oldObj.getParentID()));
			newObj.setParentID( newParentID.intValue() );

			// Only folders are queued, because only they can have children to copy.
			if(newObj.getProgID().equals("CrystalEnterprise.Folder") )
			{
				idsToCopy += "," + oldObj.getID();
			}
		}

		if(idsToCopy.length() > 0)
		{
			// We want to remove the first comma, and leave us the data.
			idsToCopy = idsToCopy.substring(1);
		}
		return idsToCopy;
	}

    /*
     * Renames an info object.
     * @param infoStore
     * @param objId
     * @param newPath
     * @param locale
     * @throws SDKException
     */
    public void renameInfoObject(IInfoStore infoStore, 
		int objId, String newPath, Locale locale) throws SDKException
    {
		///prepare
		String getProperities = "SELECT SI_NAME, SI_ID, SI_PROGID, SI_CUID FROM CI_INFOOBJECTS WHERE SI_ID="+objId;
		IInfoObjects objColl = infoStore.query(getProperities);
		if(objColl.size()==0)
		{
			// An unknown ID throws instead of returning silently.
			throw new SDKException.InvalidObjectID(objId);
		}
		// set the properties
		((IInfoObject)objColl.get(0)).setTitle(newPath);

		// commit
		infoStore.commit(objColl);
    }

	/* Move a list of CE objects to a given folder, optionally giving them
	 * unique names in the destination */
	public void moveInfoObjects(IInfoStore infoStore,
						  int[]      infoObjectIDs,
						  int        newParentFolderId,
						  boolean    rename,Locale locale)
		throws SDKException
	{
		IInfoObjects objs = infoStore.query("SELECT SI_ID, SI_PARENTID, SI_PARENT_FOLDER, SI_NAME, SI_CUID, SI_PROGID FROM CI_INFOOBJECTS WHERE SI_ID IN ("  + generateIdsStr(infoObjectIDs) + ")");
		if (objs.size() == 0)
		{
			return;
		}

		String[] newTitles = new String[objs.size()];
		for(int i = 0 ; i < objs.size(); i++)
			newTitles[i] = ((IInfoObject)objs.get(i)).getTitle();

		// When rename is false, titles are kept even if they clash in the destination.
		if(rename == true)
			newTitles = createUniqueNames(infoStore, newTitles, newParentFolderId, null);

		 ArrayList objsToMove = new ArrayList( );
		// submit the move for each object
		for (int i = 0 ; i < objs.size() ; i++ )
		{
			IInfoObject obj = (IInfoObject)objs.get( i );

			// Set the new parent for moving
			obj.properties().setProperty( CePropertyID.SI_PARENTID, newParentFolderId );
			// Both parent properties are set to the same folder.
			obj.properties().setProperty( CePropertyID.SI_PARENT_FOLDER, newParentFolderId );
			obj.setTitle(newTitles[i]);
		}
		// All moved objects are committed in one call.
		infoStore.commit( objs );

		if(objsToMove.size() > 0)
		{
			int[] childrenIDs = new int[objsToMove.size()];
			for(int idx = 0; idx < objsToMove.size(); idx ++)
			{
				childrenIDs[idx] = ((Integer)objsToMove.get(idx)).intValue( );
			}
			moveInfoObjects(infoStore, childrenIDs, newParentFolderId, rename,locale);
		}
	}

	/** Generate a comma separated str list from an int array
	 *	@return a comma separated list in string format */
	private static String generateIdsStr(int[] ids)
	{
		// {3,7,9} gives "3,7,9". An empty array gives an empty string.
		StringBuffer buf = new StringBuffer();
		for(int i=0; i<ids.length; i++)
		{
			if(i>0) buf.append(',');
			buf.append(ids[i]);
		}
		return buf.toString();
	}
}
