/*
 * Watches workspace resource changes and records the full workspace path of the most recent .rpt
 * file seen in a change delta, exposing it through getLastFileAdded.
 */
package com.torvevia.integration.rad.web.jsf.crviewer.internal;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;

/**
 * A listener to determine if a resource change has occurred
 * related to an import from the application
 */
public class ImportFileChangeListener implements IResourceChangeListener {
/**
 * Null until the first match; each later match overwrites it, and it is never cleared.
 */
private String m_lastFileAdded=null;
	
    /**
     * The last report file copied into the project
     * @return String
     */
    public String getLastFileAdded()
    {
        return m_lastFileAdded;
    }

    /**
     * Only CHANGED children without the rpt extension are descended into. An rpt file inside a
     * newly added folder is therefore not recorded, removals are ignored, and a changed rpt counts
     * just like an added one. Within one event, the last match in traversal order wins.
     */
    private void transverse(IResourceDelta delta)
    {
        if(delta!=null)
        {
            IResourceDelta[] deltas = delta.getAffectedChildren();
            for(int i=0; i<deltas.length;i++)
            {
                if( deltas[i].getKind() == IResourceDelta.ADDED &&
                    deltas[i].getResource().getFileExtension() != null && 
                    deltas[i].getResource().getFileExtension().equals("rpt") )
                {
                  m_lastFileAdded = deltas[i].getResource().getFullPath().toString();
                }
                else if (deltas[i].getKind() == IResourceDelta.CHANGED)
                {
                    if (deltas[i].getResource().getFileExtension() != null && 
                        deltas[i].getResource().getFileExtension().equals("rpt") )
                    {
                      m_lastFileAdded = deltas[i].getResource().getFullPath().toString();
                    }
                    else
                        transverse(deltas[i]);
                }
                
            }
        }
    }
	
	 
	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IResourceChangeListener#resourceChanged(org.eclipse.core.resources.IResourceChangeEvent)
	 */
	public void resourceChanged(IResourceChangeEvent event) {       
        // The event's delta can be null for some event types, which transverse accepts by doing
        // nothing.
        transverse(event.getDelta());
	}

}
