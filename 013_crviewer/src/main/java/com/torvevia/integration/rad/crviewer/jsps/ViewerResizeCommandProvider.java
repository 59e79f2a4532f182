package com.torvevia.integration.rad.crviewer.jsps;

import com.torvevia.integration.rad.crviewer.internal.InsertViewerUtils;
import com.torvevia.integration.rad.crviewer.internal.ViewerResizeCommand;
import com.torvevia.integration.rad.crviewer.internal.ViewerTrackHint;
import com.torvevia.integration.rad.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.ibm.etools.webedit.extension.CommandProvider;
import com.ibm.etools.webedit.extension.EditHint;
import com.ibm.etools.webedit.extension.Request;
import com.ibm.etools.webedit.extension.ResizeRequest;

import org.eclipse.gef.commands.Command;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class implements the interface CommandProvider
 * The get command method is interfaced through this class to the ViewerResizeCommand class
 */
public class ViewerResizeCommandProvider implements CommandProvider
{
    /**
     * Overrides getCommand method
      * @param requestId id associated with the request
     * @param request request details
     * @return command for the request
     */
    public Command getCommand(String requestId, Request request)
    {
        // resize request type
        if (request.getType() == 1)
        {
            ResizeRequest rr = (ResizeRequest) request;
            Element e = rr.getRealElement();
            if (isViewerNode(e))
            {
                ViewerResizeCommand cmd = new ViewerResizeCommand(e, rr);

                return cmd;
            }
        }

        // Null means this provider offers no command for the request.
        return null;
    }

    /**
     * Helper function to determine if the element is a part/page viewer
     * 
     * @param node
     * @return true if the node is a page or part viewer
     */
    private boolean isViewerNode(Element node)
    {
    	// Elements with no namespace-aware local name are never treated as viewers.
    	if (  node.getLocalName() == null)
    		return false;
    	
        boolean hasLocalName = "viewer".equals(node.getLocalName())
                || "partsViewer".equals(node.getLocalName());

        WebSphereViewerLibraryIDEAdaptor adaptor = new WebSphereViewerLibraryIDEAdaptor();
        String taglibPrefix = InsertViewerUtils.getTaglibPrefix(adaptor);	
        // When no taglib prefix is known, any element named viewer or partsViewer counts, whatever
        // its prefix.
        if ( (taglibPrefix != null) && hasLocalName)
        {
        	// An unprefixed element with a matching local name is also accepted; only a different
        	// prefix rejects it.
        	if ( node.getPrefix() != null)
        		hasLocalName = taglibPrefix.equals(node.getPrefix());
        }

        return hasLocalName;
    }

    /**
     * Overrides getEditHint method 
     * @param requestId
     * @param target
     * @param contextObject
     * @return the correct edit hint for the part/page viewer
     */    
    public EditHint getEditHint(String requestId, Node target, Node contextObject)
    {
        // Uses the same test as getCommand, so the tracking hint and the resize command apply to
        // the same elements.
        if (target instanceof Element && isViewerNode((Element) target) ) 
        {
            return new ViewerTrackHint();          
        }

        return null;
    }
}
