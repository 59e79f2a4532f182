/*
 * Listens for workspace resource changes and remembers the full path of the latest .rpt file seen.
 * Each event's delta is walked recursively. Added or changed children with the "rpt" extension
 * overwrite the stored path, which callers read through getLastFileAdded.
 */
package com.torvevia.integration.rad.crviewer.internal;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;

public class ImportFileChangeListener implements IResourceChangeListener
{
  /**
   * Stays null until an rpt resource is seen, and each later match overwrites it.
   */
  private String m_lastFileAdded = null;
  public String getLastFileAdded() { return m_lastFileAdded; }
  
  
  private void transverse(IResourceDelta delta)
  {
    // Eclipse gives a null delta for some event types, so those events are ignored.
    if (delta != null)
    {
      IResourceDelta[] children = delta.getAffectedChildren();
      for (int idx = 0; idx < children.length; idx++)
      {
        // Added resources are never descended into, so an rpt inside a newly added folder is not
        // recorded.
        if ( (children[idx].getKind() == IResourceDelta.ADDED) &&
             (children[idx].getResource().getFileExtension() != null) &&
             (children[idx].getResource().getFileExtension().equals(
               "rpt") ) )
        {
          m_lastFileAdded = children[idx].getResource().getFullPath().toString();
        }
        else if (children[idx].getKind() == IResourceDelta.CHANGED)
        {
          // Folders and files without an extension return null here, so null is checked before
          // equals.
          if ( (children[idx].getResource().getFileExtension() != null) && 
               (children[idx].getResource().getFileExtension().equals(
              "rpt") ) )
          {
            m_lastFileAdded = children[idx].getResource().getFullPath().toString();
          }
          else
          {
            // Only changed non-rpt resources are descended into, e.g. changed project, then
            // changed folder, then the changed report.
            transverse(children[idx]);
          }
        }
      }
    }
  }
  
  
  
  public void resourceChanged(IResourceChangeEvent event)
  {   
    transverse(
      event.getDelta());    
  }
}
