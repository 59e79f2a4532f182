package com.torvevia.integration.enterprise.search.internal;

import com.torvevia.integration.enterprise.search.SearchResult;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

/**
 * Provide all the content for the table viewer used in search dialog
 */
public class SearchResultContentProvider implements IStructuredContentProvider
{
	/**
	 * Both fields are set only in inputChanged; refresh and elementsChanged assume it has already
	 * run.
	 */
	private TableViewer tableViewer;
   private SearchResult searchResult;

   /**
    * Returns elements in the SearchResult object, these elements are populated in 
    * table by the table viewer. The method will be called implicitly for getting content 
    * while populating and loading the viewer
    * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
    */
   public Object[] getElements(Object inputElement)
   {
      // Any other input, including null, yields an empty table.
      if (inputElement instanceof SearchResult)
      {
         return ((SearchResult) inputElement).getElements();
      }
      else
         return new Object[0];
   }

   /**
    * This method is called when input to the table viewer changes
    */
   public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
   {
      // Throws ClassCastException unless the viewer is a TableViewer and the input is a
      // SearchResult or null.
      tableViewer = (TableViewer) viewer;
      searchResult = (SearchResult) newInput;
   }

   /**
    * Refreshes the viewer. The method should be called whenever searchResult 
    * changes internally; it will properly refresh the table viewer.
    */
   public void refresh()
   {
      tableViewer.refresh();
   }

   /**
    * Populate the table when elements are added to the SearchResult
    * @param updatedElements the elements that have been added to the result 
    */
   public void elementsChanged(Object[] updatedElements)
   {

      for (int i = 0; i < updatedElements.length; i++)
      {
         // An element with matches is refreshed if shown and added if not; one with no matches
         // left is removed.
         if (searchResult.getMatchCount(updatedElements[i]) > 0)
         { // element exists in result
            if (isItemInViewer(tableViewer, updatedElements[i]))
            // and it is already in viewer
               tableViewer.refresh(updatedElements[i]);
            // update viewer to new state
            else
               tableViewer.add(updatedElements[i]); // add new item to viewer
         }
         else
         { // element has no more matches
            tableViewer.remove(updatedElements[i]); // remove from viewer
         }
      }
   }

   /**
    * This is just an internal utility method used to see if the provided element is
    * already in the viewer.
    * 
    * @param viewer The Viewer to search for the element.
    * @param element The element to search for in the Viewer.
    * @return true if the element is already in the viewer, false
    *   otherwise.
    */
   private boolean isItemInViewer(TableViewer viewer, Object element)
   {
      int i = 0;
      Object e;
      // Scans rows from index 0 until getElementAt returns null past the last row, so each check
      // grows with table size.
      while ((e = viewer.getElementAt(i)) != null)
         if (e.equals(element))
            return true;
         else
            i++;
      return false;
   }

   /**
    * Nothing to dispose
    */
   public void dispose()
   {

   }

}
