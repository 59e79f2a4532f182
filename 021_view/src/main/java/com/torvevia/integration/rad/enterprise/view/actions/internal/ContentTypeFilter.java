package com.torvevia.integration.rad.enterprise.view.actions.internal;

import com.torvevia.integration.rad.enterprise.objects.ObjectTypeManager;
import com.torvevia.integration.rad.enterprise.view.model.BOEShortcutTreeObject;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;

import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Viewer Filter to filter objects by content type
 * 
 * 
 */
public class ContentTypeFilter
        extends ViewerFilter
{
    private Set allowedContentType;
    
    /**
     * Sets the Set of ContentType Id that are allowed to be displayed.
     * The always-pass prog ids of ObjectTypeManager are added to the given set.
     * 
     * @param allowedContentTypes - Set of Allowed Content Types  
     */
    public void setAllowedContentType(Set allowedContentTypes )
    {
        // The caller's set is stored, not copied, so the always-pass ids below are added into that
        // same set. A null argument fails on the next line.
        this.allowedContentType = allowedContentTypes;
        allowedContentType.addAll( ObjectTypeManager.getAlwaysPassProgIds() );
    }
    
    /**
     * get the set of the Allowed ContentType Ids    
     * @return the set of allowed content type
     */
    public Set getAllowedContentType()
    {
        return allowedContentType;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
     */
    public boolean select(Viewer viewer, Object parentElement, Object element)
    {
        // Hide anything that is not a tree object
        if (! (element instanceof TreeObject))
        {
            return false;
        }
        //We show others content Type if 
        //a) the OTHERS are in the allowed type list
        //b) the content type is not part of the filterable type list
        List filterableProgIds = ObjectTypeManager.getFilterableProgIds();
        // Requires setAllowedContentType to have been called first; otherwise the field is null
        // here.
        boolean showOthers = allowedContentType.contains( "OTHERS" );
        TreeObject obj = (TreeObject) element;
        String progId = obj.getProgId();
        // Shortcuts are filtered by the type of their target, not by their own type.
        if ( obj instanceof BOEShortcutTreeObject )
        {
        	progId = ((BOEShortcutTreeObject)obj).getTargetProgId();
        }

        // Example: with allowed = {"OTHERS"}, an id missing from the filterable list is shown, and
        // a filterable id that isn't allowed is hidden.
        return allowedContentType.contains( progId ) ||
        	    (
        	       showOthers &&
        	       !filterableProgIds.contains(progId) 
        	    );
    }
    
}
