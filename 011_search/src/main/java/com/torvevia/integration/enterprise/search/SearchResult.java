package com.torvevia.integration.enterprise.search;

import com.torvevia.integration.enterprise.search.internal.SearchQuery;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.text.AbstractTextSearchResult;
import org.eclipse.search.ui.text.IEditorMatchAdapter;
import org.eclipse.search.ui.text.IFileMatchAdapter;

/**
 * Represents the search result for a query. The content provider and label provider of 
 * the table viewer of Search dialog uses this result, to get the list of search matches and 
 * to get the label of the result
 */
public class SearchResult
   extends AbstractTextSearchResult
   implements ISearchResult
{
   /**
    * Held as ISearchQuery, though the constructor only accepts a SearchQuery.
    */
   private ISearchQuery query;
   /**
    * Null until setConnInfo is called; SearchQuery.run sets it before adding any match.
    */
   private ConnectionInfo connInfo;

   /**
    * Constructor. Initializes the attributes using the specified search query 
    * @param query query that returned this result
    */
   public SearchResult(SearchQuery query)
   {
      this.query = query;
   }

   /**
    * getter method for connection info
    * @return connection info 
    */
   public ConnectionInfo getConnInfo()
   {
      return connInfo;
   }

   /**
    * setter method for connection info
    * @param connInfo connection info for CMS
    */
   public void setConnInfo(ConnectionInfo connInfo)
   {
      this.connInfo = connInfo;
   }

   /**
    *  Returns the label of the result, showing the number of matches
    */
   public String getLabel()
   {
      // Example: with 12 matches, "12" is bound into the result_title message.
      return NLS.bind(NLSResourceManager.result_title,
            String.valueOf(getMatchCount()));
   }

   public String getTooltip()
   {
      return null;
   }

   public ImageDescriptor getImageDescriptor()
   {
      return null;
   }

   /**
    * Returns the search query that generated this search result
    */
   public ISearchQuery getQuery()
   {
      return query;
   }

   /**
    * No editor adapter, because matches are CMS objects rather than workspace files or editors.
    */
   public IEditorMatchAdapter getEditorMatchAdapter()
   {
      return null;
   }

   /**
    * No file adapter, for the same reason: matches are not tied to workspace files.
    */
   public IFileMatchAdapter getFileMatchAdapter()
   {
      return null;
   }

}
