package com.torvevia.integration.enterprise.search.internal;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.enterprise.search.NLSResourceManager;
import com.torvevia.integration.enterprise.search.SearchPlugin;
import com.torvevia.integration.enterprise.search.SearchResult;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;
import com.torvevia.integration.rad.enterprise.view.PropertySource;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.text.Match;

/**
 * This class represents the query to be used in the associated search result. 
 */
public class SearchQuery implements ISearchQuery
{
   /**
    * query string
    */
   private String query;
   /**
    * connection specific information of CMS
    */
   private ConnectionInfo connInfo;
   /**
    * result associated with this query
    */
   private SearchResult result;

   /**
    * Constructor. Initializes the  <code>query</code> and <code>connInfo</code> attributes
    * @param query query string for CMS
    * @param connInfo connection specific to information of a CMS
    */
   public SearchQuery(String query, ConnectionInfo connInfo)
   {
      // The result holds a reference back to this query and is reused on every rerun.
      result = new SearchResult(this);
      this.query = query;
      this.connInfo = connInfo;
   }

   /**
    * Executes the query with the query string provided and the connection info provided 
    * at the constructor call. The method runs the query on Enterprise using the 
    * EnterpriseFunctionAccessor for the version of the connectionInfo  
    * @param monitor progress monitor on which the query is running
    * @return status <code>OK</code> if the query was executed successfully otherwise <code>CANCEL</code>
    */
   public IStatus run(IProgressMonitor monitor)
      throws OperationCanceledException
   {
      // remove all old matches
      result.removeAll();

      // Old matches are cleared before this block, so a rerun starts from an empty result.
      try
      {
         // update connection info
         result.setConnInfo(connInfo);

         LogManager
            .getInstance()
            .message(
               LogManager.TRACE_LEVEL,
               SearchPlugin.PLUGIN_ID,
               "Query = " + query);

         // Runs through the accessor for the connection's version; each element is the property
         // Map of one object.
         List elements =
            EnterpriseFunctionAccessor
               .getInstance(connInfo.getVersion())
               .query(connInfo, query);

         LogManager.getInstance().message(
            LogManager.TRACE_LEVEL,
            SearchPlugin.PLUGIN_ID,
            "Result Size = " + elements.size());

         //Bring all the elements from the returned query and Add the elements in the list of matches 
         // of the result
         for (int i = 0; i < elements.size(); i++)
         {
            Map props = (Map) elements.get(i);

            // Rows with no SI_ID are skipped and produce no match.
            Integer siId = (Integer) props.get("SI_ID");

            if (siId != null)
               result.addMatch(
                  new Match(new PropertySource(connInfo, siId, props, null), 1, 0, 0));
         }
      }
      catch (ConnectionException e)
      {
         // log error
         LogManager.getInstance().message(
            LogManager.DISPLAY_LEVEL,
            SearchPlugin.PLUGIN_ID,
            e);

         // A connection failure is logged and reported as CANCEL; the result stays empty because
         // it was cleared first.
         return Status.CANCEL_STATUS;
      }

      return Status.OK_STATUS;
   }

   /**
    * text label to show during query executing progress 
    */
   public String getLabel()
   {
      return NLSResourceManager.searching_prompt;
   }

   /**
    * Returns true to indicate that this query can be run again
    */
   public boolean canRerun()
   {
      return true;
   }

   /**
    * Returns true to indicate that this query can be run in the background
    */
   public boolean canRunInBackground()
   {
      return true;
   }

   /**
    * Returns associated search result of this query
    */
   public ISearchResult getSearchResult()
   {
      return result;
   }

   /**
    * Return the query string defined for this query
    */
   public String getQuery()
   {
      return query;
   }

}
