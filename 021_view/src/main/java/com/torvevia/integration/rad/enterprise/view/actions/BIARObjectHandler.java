/*
 * Publishes BIAR archive files by importing each one into the server node of the Enterprise view
 * tree whose connection id matches the given connection. isPublishable allows publishing only when
 * the connection is live, the server version is at least 1150 and the folder id is not negative.
 * publish walks every file list in the map, skips files that are missing or whose extension is not
 * biar, and passes each remaining file to ImportFromBIARContextAction.importBIAR with the matching
 * ServerParent. A cancelled or interrupted import stops the walk early.
 */
package com.torvevia.integration.rad.enterprise.view.actions;

import com.torvevia.integration.capabilities.filesystem.FileSystemManager;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.rad.enterprise.objects.AbstractObjectHandler;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.model.RootParent;
import com.torvevia.integration.rad.enterprise.view.model.ServerParent;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.OperationCanceledException;

public class BIARObjectHandler extends AbstractObjectHandler
{	
	public boolean isPublishable(
		ConnectionInfo connInfo, 
		int folderId)
  {
		// A null or disconnected connection gives false first; otherwise version 1140 gives false,
		// while version 1150 gives true with folder id 0 and false with folder id -1.
		return ((connInfo == null) || (!connInfo.isConnected())) ?
			false :
			((connInfo.getVersion() < 1150) ? 
		  	false : 
		  	((folderId >= 0) ? true : false));
  }

	public List<Integer> publish(
		ConnectionInfo connInfo, 
		Map packFilePaths,
		List objects) 
  	throws ConnectionException
  {
		// The list holds one entry, set to 0 here, and is returned as built on every exit path.
		List<Integer> numSuccessfulPublications = new ArrayList<Integer>();
		numSuccessfulPublications.add(new Integer(0));
		File file = null;
		Iterator iter = packFilePaths.entrySet().iterator();
		while (iter.hasNext())
		{
			// Map keys are ignored; each value is cast to a List whose elements are cast to File.
			List fileList = (List)((Map.Entry)iter.next()).getValue();
			Iterator fileListIter = fileList.iterator();
			while (fileListIter.hasNext())
			{
				file = (File)fileListIter.next();
				if (file.exists() &&
	 		   		"biar".equals(FileSystemManager.getFileExtension(file.getName())))
	      {
					// The view is looked up for each file; if it is closed, the file gets no
					// import.
					EnterpriseView view = EnterpriseView.getView();
					if (view != null)
			    {
						// The root child that matches is cast to ServerParent for the import, so
						// server nodes are expected at this level.
						RootParent rootPar = (RootParent)view.getRoot();
				    TreeObject[] children = rootPar.getChildren();
				    for (int i = 0; i < children.length; ++i)
				    {
				    	// Only the first root child with the same connection id receives the
				    	// import. The break ends the search once the import returns.
				    	if (connInfo.getId() == children[i].getConnInfo().getId())
				    	{
				    		try
				        {
				    			ImportFromBIARContextAction.importBIAR(
				    			  connInfo, 
				    			  file.getAbsolutePath(), 
				    			  (ServerParent)children[i]);
				        }
				        catch (OperationCanceledException oce)
				        {
				          LogManager.getInstance().message(
				    		    LogManager.TRACE_LEVEL,
				    		    "com.torvevia.integration.rad.enterprise.view",
						        oce);
				          // A cancelled import ends the publishing; the remaining files are not imported.
				          return numSuccessfulPublications;
				        }
				        catch (InterruptedException ie)
				        {
				      	  LogManager.getInstance().message(
				    		    LogManager.TRACE_LEVEL,
				    		    "com.torvevia.integration.rad.enterprise.view",
				    		    ie);
				      	  // Catching InterruptedException clears the thread's interrupt flag, so
				      	  // it is set again here for callers further up the stack.
				      	  Thread.currentThread().interrupt();
				      	  return numSuccessfulPublications;
				        }
				        break;
				    	}
				    }
			    }
	      }
			}
		}
		return numSuccessfulPublications;
  }
}
