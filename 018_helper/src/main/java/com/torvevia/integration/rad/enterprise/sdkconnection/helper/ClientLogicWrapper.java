/*
 * Provides helper operations on an info store: create folders and shortcuts, copy object trees,
 * rename objects and move objects, each ending in a commit of one collection of new or changed
 * objects. Shortcut creation and copying first build new titles through createUniqueNames, which
 * reads the existing titles under the destination parent and adds a counter until each title is
 * free. Copying works one folder level at a time. doCopy keeps a shared Hashtable from source IDs
 * to copy IDs, so each copied child can be reparented to its parent's copy. doCopy also returns
 * the copied folder IDs that drive the next level.
 */
package com.torvevia.integration.rad.enterprise.sdkconnection.helper;

import com.torvevia.integration.shared.ResourceManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.desktop.shortcut.IShortcut;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

public class ClientLogicWrapper {
  /**
   * Base name of the message bundle that holds the shortcut.prefix and copy.prefix patterns used
   * to build new titles.
   */
  private static final String RESOURCE_BUNDLE_ID = "com.torvevia.integration.rad.enterprise.sdkconnection.helper.messages";

    /**
     * Creates one folder object under parentID in a fresh collection, commits it at once and
     * returns the object that was committed.
     */
    protected IInfoObject newFolder(IInfoStore infostore, String folderName, int parentID)
     throws SDKException
    {
     IInfoObjects infoobjs = infostore.newInfoObjectCollection();
     IInfoObject infoobj = (IInfoObject) infoobjs.add(infostore.getPluginMgr().getPluginInfo("CrystalEnterprise.Folder"));
     infoobj.setTitle(folderName);
     infoobj.setParentID(parentID);
     infostore.commit(infoobjs);
     return infoobj;
    }

    /**
     * Creates a shortcut under parentID for each object whose ID is in ids, and returns without
     * committing when none match. Each title comes from the shortcut.prefix pattern with the
     * source title as {0}, then is made unique within parentID. All shortcuts are committed
     * together in one call.
     */
    protected void createShortcuts( IInfoStore infostore, int[] ids, int parentID )
    throws SDKException
    {
      IInfoObjects sourceObjs = infostore.query("SELECT SI_ID, SI_NAME, SI_PROGID, SI_ALIAS_TARGETID, SI_CUID FROM CI_INFOOBJECTS WHERE SI_ID IN ("+ generateIdsStr(ids)+")");
      if(sourceObjs.size() == 0) return;
      ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_ID, ResourceManager.getLocale());
      String[] newNames = new String[sourceObjs.size()];
      for(int i = 0; i<sourceObjs.size(); i++) {
        String name = ((IInfoObject)sourceObjs.get(i)).getTitle();
        newNames[i] = MessageFormat.format(bundle.getString("shortcut.prefix"), name);
      }
      // A null descFormat gives duplicates a plain counter suffix, so a clash on "Sales" yields
      // "Sales(2)".
      newNames = createUniqueNames(infostore, newNames, parentID, null);

      IInfoObjects shortcutsObjs = infostore.newInfoObjectCollection();
      // Index i matches newNames because both loops walk sourceObjs in the same order.
      for(int i = 0; i<sourceObjs.size(); i++) {
        IInfoObject src = (IInfoObject)sourceObjs.get(i);
        int aliasTargetID = src.getID();
        // When the source is itself a shortcut, the new shortcut points at that shortcut's target
        // rather than at the shortcut. SI_PROGID was loaded by the query above, so it can be read
        // here.
        if(src.properties().getProperty(CePropertyID.SI_PROGID).getValue().equals("CrystalEnterprise.Shortcut")) {
          aliasTargetID = ((IShortcut)src).getTargetID();
        }
        IInfoObject shortcutObj = (IInfoObject)shortcutsObjs.add(infostore.getPluginMgr().getPluginInfo("CrystalEnterprise.Shortcut"));
        shortcutObj.properties().setProperty( CePropertyID.SI_PARENTID, parentID);
        shortcutObj.setTitle(newNames[i]);
        ((IShortcut)shortcutObj).setTargetID(aliasTargetID);
      }
      infostore.commit(shortcutsObjs);
    }

    /**
     * Returns one title per source entry, in the same order, that matches no existing title under
     * parent and no title already chosen in this call. Existing titles come from one query that
     * matches each source as a substring, which also catches suffixed forms such as "Sales(2)" for
     * "Sales".
     */
    private String[] createUniqueNames( IInfoStore infoStore, String[] source, int parent, String descFormat )
    throws SDKException
    {
      String nameFormat = "{0}";

      String[] titleTrial = new String[source.length];

      //Assemble the query to get all titles overlapping with the given ones.

      String query = "SI_PARENTID = "+parent+" AND ";
      // Parentheses group the OR terms so the parent condition covers all of them, e.g.
      // SI_PARENTID = 5 AND (SI_NAME LIKE '%A%' OR SI_NAME LIKE '%B%').
      if(source.length > 1) query += "(";

      for(int i=0; i<source.length; i++) {
        if(i!=0) query += " OR ";
        query += "SI_NAME LIKE '%"+quoteLiteral(source[i])+"%'";
      }

      if(source.length > 1) query += ")";

      //Query overlapping objects

      String fullQuery = "SELECT SI_NAME FROM CI_INFOOBJECTS WHERE "+query;

      IInfoObjects overlapingObjs = infoStore.query(fullQuery);

      //Load the overlaping objects into a hashtable.

      Map overlapNamesHash=new HashMap();

      Iterator iter = overlapingObjs.iterator();
      while(iter.hasNext()) {
        IInfoObject tmp = (IInfoObject) iter.next();
        overlapNamesHash.put(tmp.getTitle(), Boolean.TRUE);
      }

      int i;

      for(i=0; i<source.length; i++) {
        String nameBase = source[i];
        String nameTrial = nameBase;
        int trialNo = 1;

        String nameFormatAdj=null;
        if(descFormat != null) {
          // With a description pattern, counting starts at 0, so the first clash uses trial 1,
          // which inserts a single space and no number.
          trialNo = 0;

          //MessageFormat.format the name format
          nameFormatAdj = MessageFormat.format(descFormat, nameFormat, quotePattern(nameBase));

          //Test weather its really translated
          if(nameFormatAdj.indexOf(nameFormat)==-1) {
            //If not, use the name format as default, eg. myname (123)
            nameFormatAdj = quotePattern(nameBase)+" "+nameFormat;
          }
        }
        // Bumps the counter until the candidate is not among the taken titles.
        while(overlapNamesHash.get(nameTrial) != null) {
          trialNo++;

          if(descFormat != null)	{
            String indexLiteral=" ";
            if(trialNo > 1) indexLiteral = " ("+trialNo+") ";
            nameTrial = MessageFormat.format(nameFormatAdj, indexLiteral);
          }
          else {
            nameTrial=nameBase+"("+trialNo+")";
          }
        }
        titleTrial[i]=nameTrial;
        //Mark that title, so that it wont be choosen after
        overlapNamesHash.put(nameTrial, Boolean.TRUE);
      }

      return titleTrial;
    }

    /**
     * Copies the listed objects into destFolder under titles built from copy.prefix, then copies
     * the full content of each copied folder level by level, and commits every copy in one call. A
     * null array, or no matching objects, ends the call with no work done.
     */
    protected void copyInfoObjects( IInfoStore infoStore, int[] infosToCopy, int destFolder )
    throws SDKException
    {
      if(infosToCopy == null)
        return;

      String ids = generateIdsStr(infosToCopy);

      //Load from source folder all infoobjects
      IInfoObjects infos = infoStore.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID IN ("+ids+")");
      if(infos.size() == 0) return;

      //This hashtable map source source obj to dest object
      java.util.Hashtable dic = new java.util.Hashtable(1024);

      ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_ID, ResourceManager.getLocale());

      //Rename the new copies
      String[] titles = new String[infos.size()];
      for(int i=0; i<infos.size(); i++) {
        IInfoObject obj = (IInfoObject)infos.get(i);
        titles[i] = obj.getTitle();
      }

      String[] newtitles = createUniqueNames(infoStore, titles, destFolder, bundle.getString("copy.prefix"));

      for(int i=0; i<infos.size(); i++) {
        IInfoObject obj = (IInfoObject)infos.get(i);
        // Maps each source's parent to destFolder, so doCopy reparents the top-level copies there.
        // doCopy then adds source-to-copy entries that the deeper levels use.
        dic.put(new Integer(obj.getParentID()), new Integer(destFolder));
      }

      //Create the .copies().
      IInfoObjects copies = infoStore.newInfoObjectCollection();

      // Only the top-level copies get newtitles, matched by index with infos. The returned folder
      // IDs start the descent.
      String folders = doCopy(infoStore, infos, copies, dic, newtitles);

      String query = "";
      String whereQuery = "";
      String orderBy = "";

      //subfolder structures
      while(folders.length()>0) {
        query = "select * from CI_INFOOBJECTS where SI_PARENTID in ("+folders+") ";
        orderBy = " order by SI_ID";
        whereQuery = "";
        folders = "";
        boolean pager;
        do {
          // Ordering by SI_ID lets paging resume after the last ID seen when a result holds fewer
          // rows than its total size.
          IInfoObjects descendants = infoStore.query(query + whereQuery + orderBy);
          String subFolder = doCopy(infoStore, descendants, copies, dic, null);
          if(subFolder.length() > 0)
            folders += ","+subFolder;
          pager = (descendants.getResultSize() > descendants.size());
          if(pager) {
            whereQuery = " AND (SI_ID > "
            + ((IInfoObject)descendants.get(descendants.size() - 1)).getID()
            + ") ";
          }
        }
        while(pager);

        if(folders.length() > 0)
          folders = folders.substring(1);
      }

      // Nothing is saved before this single commit, so an exception above leaves nothing committed
      // by this call.
      infoStore.commit(copies);
    }

    /**
     * Adds a copy of each source to copies and records the source ID against the copy ID in dic.
     * It sets each copy's parent from dic's entry for the source's parent, so that parent must
     * already be a key. The caller ensures this by copying parents first or by mapping the
     * top-level parents to destFolder. Returns the copied source folders' IDs, comma separated
     * (e.g. "12,15"), or an empty string.
     */
    static private String doCopy(IInfoStore infoStore, IInfoObjects sources, IInfoObjects copies, Hashtable dic, String[] newtitles) throws SDKException {
      String folders = "";

      for(int i=0; i<sources.size(); i++) {
        IInfoObject source = (IInfoObject)sources.get(i);

        IInfoObject copy = copies.copy(source, 2);
        dic.put(new Integer(source.getID()), new Integer(copy.getID()));

        // newtitles is null for deeper levels, so those copies keep their copied titles.
        if(newtitles != null && i<newtitles.length)
          copy.setTitle(newtitles[i]);

        //Change the destFolder

        copy.setParentID(((Integer)dic.get(new Integer(source.getParentID()))).intValue());

        // The source ID, not the copy ID, is collected, because the next query finds children by
        // their source SI_PARENTID.
        if(copy.getProgID().equals("CrystalEnterprise.Folder"))
          folders += "," + source.getID();
        }

        if(folders.length() > 0)
          folders = folders.substring(1);

        return folders;

    }

    /**
     * Sets a new title on one object and commits it. Throws InvalidObjectID when no object has
     * objectID.
     */
    public void renameInfoObject( IInfoStore infoStore, int objectID, String newName, java.util.Locale locale )
    throws SDKException
    {
        IInfoObjects infos = infoStore.query("SELECT SI_NAME, SI_ID, SI_PROGID, SI_CUID FROM CI_INFOOBJECTS WHERE SI_ID="+objectID);
        if(infos.size() == 0) {
          throw new SDKException.InvalidObjectID(objectID);
        }

        ((IInfoObject)infos.get(0)).setTitle(newName);

        infoStore.commit(infos);
    }

    /**
     * Moves each listed object to destFolder by setting both of its parent properties, then
     * commits them together. Titles are made unique in the destination only when
     * copyHasExpireOption is true; otherwise the current titles are written back unchanged.
     */
    public void moveInfoObjects( IInfoStore infoStore, int[] infosToMove, int destFolder, boolean copyHasExpireOption, java.util.Locale locale )
    throws SDKException
    {
      String ids = generateIdsStr(infosToMove);

      //Load from source folder all infoobjects
      IInfoObjects objs = infoStore.query("SELECT SI_ID, SI_PARENTID, SI_PARENT_FOLDER, SI_NAME, SI_CUID, SI_PROGID FROM CI_INFOOBJECTS WHERE SI_ID IN ("+ ids+")");

      if(objs.size() == 0)
      return;

      //Get the names of all objects
      String[] objNames = new String[objs.size()];
      for(int i=0; i<objs.size(); i++) {
      objNames[i] = ((IInfoObject)objs.get(i)).getTitle();
      }

      //See if they have to be renamed
      if(copyHasExpireOption)
      objNames = createUniqueNames(infoStore, objNames, destFolder, null);

      List subFolderIds = new java.util.ArrayList();

      for(int i=0; i<objs.size(); i++) {
      IInfoObject info = (IInfoObject) objs.get(i);

      info.properties().setProperty( CePropertyID.SI_PARENTID, destFolder);
      info.properties().setProperty( CePropertyID.SI_PARENT_FOLDER, destFolder);

      info.setTitle(objNames[i]);
      }

      //Commit moving
      infoStore.commit(objs);

      if(subFolderIds.size() > 0) {
      int[] subFoldersIds08Array = new int[subFolderIds.size()];
      for (int i=0; i<subFolderIds.size(); i++)
        subFoldersIds08Array[i] = ((Integer) subFolderIds.get(i)).intValue();

      moveInfoObjects(infoStore, subFoldersIds08Array, destFolder, copyHasExpireOption, locale);
      }
    }

    /**
     * Doubles each single quote so a title can sit inside a quoted query literal, e.g. O'Neil
     * becomes O''Neil. Null gives an empty string.
     */
    private static String quoteLiteral(String value) {
      if (value == null)
        return "";
      StringBuffer sb = new StringBuffer(value.length());
      for (int i=0; i<value.length(); i++) {
        char c = value.charAt(i);
        if (c == '\'')
          sb.append('\'');
        sb.append(c);
      }
      return sb.toString();
    }

    /**
     * Wraps the text in MessageFormat quotes so it is taken literally, e.g. O'Neil becomes 'O''Neil'.
     */
    private static String quotePattern(String value) {
      // An empty value is returned as is, because wrapping it would produce '', which
      // MessageFormat reads as one literal quote.
      if (value == null || value.length() == 0)
        return value;
      return "'" + value.replace("'", "''") + "'";
    }

    /**
     * Joins the IDs with commas and no spaces, e.g. {3, 7, 9} gives "3,7,9", for use inside IN
     * (...). An empty array gives an empty string.
     */
    private static String generateIdsStr(int[] idsArray) {
      StringBuffer ids = new StringBuffer();
      for (int i=0; i<idsArray.length; i++) {
        if (i>0)
          ids.append(',');
        ids.append(idsArray[i]);
      }
      return ids.toString();
    }

}
