/*
 * Provides a context-menu action that exports the selected Enterprise view objects of one server
 * to a BIAR archive. Each new selection recomputes enablement: every selected object must share
 * the first object's live connection on a server of version 1150 or later, and none may be the
 * view root, a server node, or inside the Favorites or Users folders. run schedules GetIdsJob,
 * which turns the selection into object ids and expands containers by querying their descendants,
 * and waits for it. Next it opens ExportBIARWizard, and on OK it schedules ExportBIARJob to write
 * the archive from those ids and the wizard's options.
 */
package com.torvevia.integration.rad.enterprise.view.actions;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;
import com.torvevia.integration.rad.enterprise.sdkconnection.IEnterpriseFunctionsV115;
import com.torvevia.integration.rad.enterprise.view.NLSResourceManager;
import com.torvevia.integration.rad.enterprise.view.actions.internal.ExportBIARWizard;
import com.torvevia.integration.rad.enterprise.view.model.BOEObjectsTreeParent;
import com.torvevia.integration.rad.enterprise.view.model.RootParent;
import com.torvevia.integration.rad.enterprise.view.model.ServerParent;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

public class ExportToBIARContextAction extends Action 
  implements IEnterpriseViewAction
{
  /**
   * This is the family name that GetIdsJob reports through belongsTo, so run can wait on the job
   * with IJobManager.join.
   */
  private static final String GET_ID_FAMILY = "GET_IDS";
  /**
   * Holds the last selection passed to setSelection; GetIdsJob reads this field on its worker
   * thread while run is waiting.
   */
  private IStructuredSelection selection;
  
  
  
  /**
   * Constructor
   */
  public ExportToBIARContextAction()
  { }
  
	/**
	 * Sets the action selection; this is done automatically within the framework.
	 * <p>
	 * @param selection an <code>IStructuredSelection</code> containing a single
	 * 				<code>TreeObject</code>.
	 * <p>
	 */
  public void setSelection(IStructuredSelection selection)
  {
    this.selection = selection;
    // Enablement is recomputed on every selection change, and isVisible returns it, so the action
    // is shown only when it can run.
    setEnabled(isEnabledBasedOnState());
  }
  
  /**
   * Determines whether the context-menu action should be enabled based on certain
   * attributes of the <code>IStructuredSelection</code> and the state of the
   * selected object in the workspace.
   * <p>
   * @return <code>true</code> if the action should be enabled, <code>false</code> 
   * 				otherwise.
	 * <p>
   */
  private boolean isEnabledBasedOnState()
  {
    boolean export = false;
    if (selection != null && selection.size() > 0)
    {
      boolean connected = false;
      boolean sameServer = false;
      // -1 marks a folder id that has not been fetched yet; each folder id is fetched once, from
      // the first connected element, and reused for the rest.
      int favoritesId = -1;
      int usersFolderId = -1;
      boolean noFavorites = false;
      TreeObject firstSelectedElement = (TreeObject)selection.getFirstElement();
      ConnectionInfo firstSelectedElementConnInfo = firstSelectedElement.getConnInfo();
      if (firstSelectedElementConnInfo != null && 
    	  firstSelectedElementConnInfo.isConnected())
      {
        connected = true;
      }
      
      // Both flags start true; the loop stops at the first element that breaks a rule and clears
      // the matching flag.
      noFavorites = true;
      sameServer = true;
      for (Iterator iter = selection.iterator(); iter.hasNext();)
      {
        TreeObject selectedElement = (TreeObject)iter.next();
        ConnectionInfo selectedElementConnInfo = selectedElement.getConnInfo();
        if (selectedElement instanceof RootParent)
        {
          // can't export the 'EnterpriseView' root node
          noFavorites = false;
          break;
        }
      	else if (selectedElementConnInfo == null || firstSelectedElementConnInfo == null ||
      	    selectedElementConnInfo.getId() !=
			    firstSelectedElementConnInfo.getId())
      	{
          // An element with no connection, or with a connection id that differs from the first
          // element's, means the selection spans servers.
          sameServer = false;
          break;
      	}        
      	else if (selectedElementConnInfo.isConnected())
      	{
        	try
      		{
            if (favoritesId == -1)
            {
            	favoritesId = selectedElement.getConnInfo().getFavoritesFolder();
            }
            if (usersFolderId == -1)
            {
		          usersFolderId = EnterpriseFunctionAccessor.getInstance(selectedElementConnInfo.getVersion()).
		            getUsersFolder(selectedElementConnInfo);
            }
    	 	      
	 	      // An element qualifies only if neither it nor any ancestor is the Favorites or Users
	 	      // folder and it is not itself a server node.
	 	      noFavorites = !isContainerInFavorites(
	 	        favoritesId, 
	 	        usersFolderId, 
	 	        selectedElement) && 
      	        !(selectedElement instanceof ServerParent);
      		} 
      	  catch (ConnectionException ce)
      	  {
      	    LogManager.getInstance().message(
              LogManager.TRACE_LEVEL,
      		    "com.torvevia.integration.rad.enterprise.view",
				      ce);
      	    // A failed folder lookup disables the action.
      	    noFavorites = false;
      	  }
      	}
        else
        {
      	  // A disconnected element disables the action even when it is on the same server.
      	  noFavorites = false;
        }
        if (!noFavorites)
        {
        	break;
        }
      }
      // Only the first element's version is checked, because the loop has already required every
      // element to share its connection id; for example, 1140 disables the action and 1150 allows
      // it.
      boolean supportedVersion = 
    	(firstSelectedElementConnInfo != null && 
    	 firstSelectedElementConnInfo.getVersion() >= 1150);
      
      export = 
        supportedVersion && 
        connected &&
        sameServer &&
        noFavorites;
    }
    return export;
  }
  
  /**
   * Processes this context-menu action.
   */
  public void run()
  { 
    // A new job is created for each run, so ids collected for one export never carry over to the
    // next.
    GetIdsJob job = new GetIdsJob();
    IJobManager jobManager = Job.getJobManager();
    try
    {
      job.schedule();
      // join blocks this thread until every job in the GET_IDS family has ended, with no progress
      // monitor supplied.
      jobManager.join(GET_ID_FAMILY, null);
      IStatus idsResult = job.getResult();
      // A cancelled or failed id job, such as one that found objects from two servers, ends run
      // before the wizard opens; a null result lets run continue.
      if (idsResult != null && !idsResult.isOK())
      {
        return;
      }
      final ExportBIARWizard wizard = new ExportBIARWizard();
      WizardDialog wd = new WizardDialog(UIUtilities.getShell(), wizard);
      wd.setPageSize(450, 300);
	    wd.open();
      if (wd.getReturnCode() == Window.OK)
	    {
        // The export runs in its own job after the dialog closes, using the ids and connection
        // gathered by the id job; schedule returns at once.
        ExportBIARJob exportBIARJob = new ExportBIARJob(wizard, job.getIds(), 
          job.getConnInfo());
        exportBIARJob.schedule();
	    } 
    } 
    catch (OperationCanceledException oce)
    {
      // Cancellation or interruption of the wait is logged at trace level only, and no wizard is
      // shown.
      LogManager.getInstance().message(
        LogManager.TRACE_LEVEL,
        "com.torvevia.integration.rad.enterprise.view",
        oce);      
    }
    catch (InterruptedException ie)
    {
      LogManager.getInstance().message(
        LogManager.TRACE_LEVEL,
    	"com.torvevia.integration.rad.enterprise.view",
        ie);
    }
  }
	
	/**
	 * Is this action visible?
	 * <p>It is visible only if it is enabled.</p>
	 * @return <code>true</code> if the action is visible; <code>false</code> otherwise.
	 */
	public boolean isVisible()
  {
		return isEnabled(); 
  }

	/**
	 * Builds the list of ids to export, as strings, from the current selection, and expands
	 * container nodes through server queries.
	 */
	private class GetIdsJob extends Job
  {
  	private List<String> ids = new ArrayList<String>();
  	/**
  	 * Taken from a selected element and used for every query; ExportBIARJob receives it
  	 * afterwards.
  	 */
  	private ConnectionInfo connInfo = null;

    public GetIdsJob()
    {
      super(NLSResourceManager.export_biar_get_id_job_name);
    }
    
    public List getIds()
    {
    	return ids;
    }
    public ConnectionInfo getConnInfo()
    {
    	return connInfo;
    }
    
    /**
     * Walks depth first: each child row's SI_ID is appended, and a child flagged as a container is
     * queried in turn, so a parent's id comes before its descendants'. For example, a folder
     * holding a subfolder with one report adds the subfolder id and then the report id.
     */
    private void getChildrenRecursively(ConnectionInfo connInfo, int parentId, 
      List<String> ids) throws ConnectionException
    {
      if (connInfo != null)
      {
    	  String query = 
			    "SELECT SI_ID, SI_OBJECT_IS_CONTAINER FROM " +
			    "CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS " +
			    "WHERE SI_PARENTID=" + parentId;
    	  
    	  List cols = 
    	    EnterpriseFunctionAccessor.getInstance(connInfo.getVersion()).query(
    	      connInfo, query);  
    	
    		Iterator rows = cols.iterator();
    		while (rows.hasNext())
    		{
    			Map props = (Map)rows.next();
    			
    			// Each row is a map from column name to value, with SI_ID read as an Integer and
    			// SI_OBJECT_IS_CONTAINER as a Boolean.
    			Integer id = (Integer)props.get("SI_ID");
    			Boolean iscont = (Boolean)props.get("SI_OBJECT_IS_CONTAINER");
    			if (id != null)
          {
    				ids.add(id.toString());
          }
    			if (iscont)
    			{
    				getChildrenRecursively(connInfo, id, ids);
    			}
    		}
      }
    }

    protected IStatus run(IProgressMonitor monitor)
    {
      Iterator iter = selection.iterator();
      while (iter.hasNext())
      {
        TreeObject selectedElement = (TreeObject)iter.next();
        // Until a connection is held, each element's connection is adopted; after that, an element
        // without a connection is skipped and adds no id.
        if (null==connInfo)
        {
        	connInfo = selectedElement.getConnInfo();
        }
        else if (null==selectedElement.getConnInfo())
        {
        	continue;
        }
        else if (connInfo.getId()!=selectedElement.getConnInfo().getId())
        {
	        // Objects from two servers bring up an error dialog and cancel the job, and run then
	        // returns before the wizard opens.
	        MessageDialog.openError(
	          UIUtilities.getShell(),
	          NLSResourceManager.export_biar_diff_server_title, 
	          NLSResourceManager.export_biar_diff_server_message );
	        return Status.CANCEL_STATUS;
        }
        // Each selected id is added itself, and for a BOEObjectsTreeParent its descendants follow.
        // A connection failure while walking is logged and ends the job with an error status.
        ids.add(String.valueOf(selectedElement.getId()));
        if (selectedElement instanceof BOEObjectsTreeParent)
        {
          try
          {
          	getChildrenRecursively(this.connInfo, selectedElement.getId(), ids);
          }
          catch (ConnectionException ce)
          {
            LogManager.getInstance().message(
              LogManager.DISPLAY_LEVEL,
              "com.torvevia.integration.rad.enterprise.view",
              ce);
            return new Status(IStatus.ERROR,
              "com.torvevia.integration.rad.enterprise.view", ce.getMessage(), ce);
          }
        }
      }
      return Status.OK_STATUS;
    }

    public boolean belongsTo(Object family)
    {
      return GET_ID_FAMILY.equals(family);
    }
  }
  
  /**
   * Runs the export as a background job, passing the wizard's file path and six include options
   * straight to exportBIAR.
   */
  private class ExportBIARJob extends Job
	{
	  private ExportBIARWizard wizard;
	  private List ids;
	  private ConnectionInfo connInfo;
	
	  public ExportBIARJob(ExportBIARWizard wizard, List ids, 
	  	ConnectionInfo connInfo)
	  {
	    super(NLSResourceManager.export_biar_job_name);
	    this.wizard = wizard;
	    this.ids = ids;
	    this.connInfo = connInfo;
	  }
	
	  protected IStatus run(IProgressMonitor monitor)
	  {
	  	try
	    {
	      // The accessor for the connection's version is cast to IEnterpriseFunctionsV115, which
	      // supplies exportBIAR; enablement allowed only versions of 1150 or later.
	      IEnterpriseFunctionsV115 ef = (IEnterpriseFunctionsV115)EnterpriseFunctionAccessor.getInstance(
	      	connInfo.getVersion());
	      ef.exportBIAR(connInfo, ids, wizard.getFilePath(), 
	      	wizard.isExportDeps(), wizard.isExportUsers(),
	        wizard.isExportGroups(), wizard.isExportCategories(),
	        wizard.isExportCalendars(), wizard.isExportEvents());
	      return Status.OK_STATUS;
	    }
	    catch (ConnectionException ce)
	    {
	      // Export failures are logged and reported as an error status.
	      LogManager.getInstance().message(
	        LogManager.DISPLAY_LEVEL,
	        "com.torvevia.integration.rad.enterprise.view",
	        ce);
	      return new Status(IStatus.ERROR,
	        "com.torvevia.integration.rad.enterprise.view", ce.getMessage(), ce);
	    }
	  } 
	}
  
  /**
   * Determines whether the selected object is the Favorites or Users folder
   * or a descendant of either.
   * <p>
   * @param favoritesId an <code>int</code> ID for the Favorites folder within the 
   * 				workspace.
   * <p> 
   * @param usersFolderId an <code>int</code> ID for the Users folder within the 
   * 				workspace.
   * <p> 
   * @param selection the currently selected object within the workspace.
   * <p>
   * @return <code>true</code> if the selected object is the Favorites or Users
   * 				folder or a descendant of either; <code>false</code> otherwise.
   * <p>
   */
  private static boolean isContainerInFavorites(
    int favoritesId, 
    int usersFolderId, 
    TreeObject selection)
  {
    // Climbs through getParent until it reaches the view root or a null parent, and either one
    // ends the climb with false.
    if (selection instanceof RootParent || selection == null)
    {
      // we've gone all the way up to the EnterpriseView root node
      return false;
    }
    else
    {
    	int id = selection.getId();
      // For example, with favoritesId 12, an object whose grandparent has id 12 returns true on
      // the second recursive call.
      if (id == favoritesId || id == usersFolderId)
      {
        return true;
      }
      else
      {
        return isContainerInFavorites(
          favoritesId, 
          usersFolderId, 
          selection.getParent());
      }
    }
  }
}
