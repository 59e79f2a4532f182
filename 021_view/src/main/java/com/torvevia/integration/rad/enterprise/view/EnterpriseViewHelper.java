package com.torvevia.integration.rad.enterprise.view;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.Selection;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseUtilities;
import com.torvevia.integration.rad.enterprise.view.model.ServerParent;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.rad.enterprise.view.model.TreeParent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Methods for manipulating the view.
 * 
 */
public class EnterpriseViewHelper
{
   private EnterpriseView view;

   /**
    * Standard Java constructor.
    * @param view
    */
   EnterpriseViewHelper(EnterpriseView view)
   {
      this.view = view;
   }
   
   /**
    * Selects a set of items in a server's enterprise view.
    * @param connInfo the server
    * @param ids the IDs of the objects to select
    */
   public void selectItemsInView(ConnectionInfo connInfo, List ids)
   {
      // A null server or null ID list is rejected before anything in the viewer changes.
      if(connInfo == null || ids == null)
         throw new NullPointerException();
      // Passes false so the nodes expanded while walking to each item stay open around the new
      // selection.
      List items = findItemsInView(connInfo, ids, false);
      Selection sel = new Selection();
      for(Iterator itr = items.iterator(); itr.hasNext();)
         sel.addItem(itr.next());
      view.getViewer().setSelection(sel, true);
   }
   
   /**
    * Finds a set of items in a server's enterprise view.
    * @param connInfo the server
    * @param ids the IDs of the objects to find
    * @param restoreExpanded flag indicating whether to leave the state of the tree 
    *    changed (expanded) or not.
    * @return a list of items in the viewer
    */
   public List<TreeObject> findItemsInView(ConnectionInfo connInfo, List ids, boolean restoreExpanded)
   {
      if(connInfo == null || ids == null)
         throw new NullPointerException();
      List items = new ArrayList();  //Items found in the viewer
      // An empty ID list returns an empty list without reading or changing the viewer's expansion
      // state.
      if(ids.isEmpty()) 
         return items;
      
      // Captured before any walk so the finally block can put the tree back when restoreExpanded
      // is set.
      Object[] expandedItems = view.getViewer().getExpandedElements();
      try
      {
         //Find the parent node for this server
         ServerParent startParent = null;
         TreeObject[] children = view.getRoot().getChildren();
         for(int i = 0; i < children.length; i++)
            if(connInfo.equals(children[i].getConnInfo()))
            {
               // Assumes a root child whose connection matches is always a ServerParent node.
               startParent = (ServerParent)children[i];
               break;
            }
                               
         try
         {
            //Do not try to find the items if the parent node is not found or the server
            //is not connected.
            if(startParent == null || !connInfo.isConnected()) 
               return items;
            
            //Find the paths to the given objects.  There is a path for each ID 
            //requested.  These will be paths to any found objects.
            Stack[] parentFolderPaths = 
               EnterpriseUtilities.findPaths(connInfo, startParent.getId(), ids);
            
            //Check for items below the starting universes folder and 
            //include their paths as well. There is a path for each ID found.
            int parentId = 
               EnterpriseFunctionAccessor
                  .getInstance(connInfo.getVersion())
                     .getUniverseFolder(connInfo);
            // Stack.push puts each folder ID on top, so it is popped first and the walk enters
            // that folder straight from the server node.
            Stack[] universePaths = 
               EnterpriseUtilities.findPaths(connInfo, parentId, ids);
            
            //Add the universes folder ID to the bottom of the paths
            if(universePaths.length > 0)
               for(int i = 0; i < universePaths.length; i++)
                  universePaths[i].push(new Integer(parentId));
            
            //Check for items below the inbox folder
            int inbox = 
               EnterpriseFunctionAccessor
                  .getInstance(connInfo.getVersion())
                     .getInboxFolder(connInfo);
            Stack[] inboxPaths = 
               EnterpriseUtilities.findPaths(connInfo, inbox, ids);
            
            //Add the inbox folder ID to the bottom of the paths
            if(inboxPaths.length > 0)
               for(int i = 0; i < inboxPaths.length; i++)
                  inboxPaths[i].push(new Integer(inbox));
            
            
            //Put together a big list of stacks for all of these items.
            List stackList = new ArrayList();
            stackList.addAll(Arrays.asList(parentFolderPaths));
               
            //If the top level universes folder was among the items requested,
            //add its path to the stack list.
            if(ids.contains(new Integer(parentId)))
            {
               // A one-element path makes the walk take this folder as a direct child of the
               // server node.
               Stack s = new Stack();
               s.add(new Integer(parentId));
               stackList.add(s);
            }  
            
            // If the inbox folder was among the items requested,
            // add its path to the stack list.   
            if(ids.contains(new Integer(inbox)))
            {
               Stack s = new Stack();
               s.add(new Integer(inbox));
               stackList.add(s);
            }
            
            stackList.addAll(Arrays.asList(universePaths));
            stackList.addAll(Arrays.asList(inboxPaths));
            Stack[] paths = 
               (Stack[])stackList.toArray(new Stack[stackList.size()]);
            
            //A path should now exist for each item found on the user's side of the enterprise.
            //Find each item based upon its path.
            int usersFolderId =
                  EnterpriseFunctionAccessor
                     .getInstance(connInfo.getVersion())
                        .getUsersFolder(connInfo);
            int favoritesFolderId = connInfo.getFavoritesFolder();
            // Every walk starts at the server node and pops IDs from the outermost folder inward.
            for(int i = 0; i < paths.length; i++)
            {
               TreeObject obj = startParent;
               while(!paths[i].isEmpty() && obj != null)
               {
                  Integer id = (Integer)paths[i].pop();
                  //
                  //If the tree is being searched for the Favorites folder, disregard
                  //any "/Users" folders found along the way.
                  //
                  if(usersFolderId == id.intValue() &&
                        !paths[i].empty() && 
                           ((Integer)paths[i].peek()).intValue() == favoritesFolderId)
                     continue;
                  // The node is expanded before its child is looked up; with restoreExpanded false
                  // these expansions remain.
                  view.getViewer().expandToLevel(obj, 1);
                  // A leaf reached while IDs remain ends the walk with obj still set, so that leaf
                  // is added as found.
                  if(!(obj instanceof TreeParent))
                     break;
                  obj = ((TreeParent)obj).getChild(id);
               }
               // obj is null when an ID on the path has no matching child, and that path adds
               // nothing.
               if(obj != null)
                  items.add(obj);
            }
         }
         catch(ConnectionException ex)
         {
            // A connection failure is logged and any items found before it are still returned.
            LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, EnterpriseViewPlugin.PLUGIN_ID, ex);
         }
      }
      finally
      {
         // Runs on the early returns and on exceptions too, so the tree never stays expanded when
         // a restore was asked for.
         if(restoreExpanded)
            view.getViewer().setExpandedElements(expandedItems);
      }
      
      return items;
   }
}
