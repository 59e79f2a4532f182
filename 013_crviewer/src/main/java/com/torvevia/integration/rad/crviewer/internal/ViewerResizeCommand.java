package com.torvevia.integration.rad.crviewer.internal;

import com.ibm.etools.webedit.common.commands.RangeCommand;
import com.ibm.etools.webedit.extension.ResizeRequest;

import org.w3c.dom.Element;

/**
 * A resize command that sets the width and height attributes of the viewer
 * element to the bounds of the resize request.
 */
public class ViewerResizeCommand extends RangeCommand
{
    private Element m_element;
    private ResizeRequest m_request;
    
	public ViewerResizeCommand(Element element, ResizeRequest request)
	{
		super("com.torvevia.integration.rad.crviewer.internal.ViewerResizeCommand"); //$NON-NLS-1$
		m_element = element;
		m_request = request;
	}
	
	/**
     * {@inheritDoc}
     */
    protected void doExecute()
    {
        // If either the element or the request is null, the command does nothing.
        if (m_element != null && m_request != null)
        {
            // Bounds are written as plain integers without units. For example, a 400 by 300 bound
            // gives width="400" and height="300".
            String widthValue = String.valueOf(m_request.getBounds().width);
            String heightValue = String.valueOf(m_request.getBounds().height);

            m_element.setAttribute(
                    "width", widthValue); //$NON-NLS-1$
            m_element.setAttribute(
                    "height", heightValue); //$NON-NLS-1$
        }
    }
}
