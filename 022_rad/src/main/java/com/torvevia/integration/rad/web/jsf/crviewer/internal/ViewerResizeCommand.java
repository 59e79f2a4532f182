package com.torvevia.integration.rad.web.jsf.crviewer.internal;

import com.ibm.etools.webedit.common.commands.RangeCommand;
import com.ibm.etools.webedit.extension.ResizeRequest;

import org.w3c.dom.Element;

/**
 * This class implements the resize command for the viewer element.
 * 
 */
public class ViewerResizeCommand extends RangeCommand
{
    /**
     * Holds the current DOM element:
     */
    private Element       m_element;
    /**
     * Holds the current resize request:
     */
    private ResizeRequest m_request;

    /**
     * Constructor taking initializing parameters:
     * @param viewerElement
     * @param resizeRequest
     */
    public ViewerResizeCommand(Element viewerElement, ResizeRequest resizeRequest)
    {
	// The class name is used as the command's label.
	super(ViewerResizeCommand.class.getName());

	m_element = viewerElement;
	m_request = resizeRequest;
    }
    /**
     * This method resizes the viewer from the request:
     * @see RangeCommand#doExecute()
     */
    protected void doExecute()
    {
	// If either the element or the request is null, the command changes nothing.
	if ((m_element != null) && (m_request != null))
	{
	    // The bounds are written as bare integers with no unit; for example, a 300 by 200 request
	    // gives width="300" and height="200".
	    String width = String.valueOf(m_request.getBounds().width);
	    String height = String.valueOf(m_request.getBounds().height);

	    m_element.setAttribute("width", width); //$NON-NLS-1$
	    m_element.setAttribute("height", height); //$NON-NLS-1$
	}
    }
}
