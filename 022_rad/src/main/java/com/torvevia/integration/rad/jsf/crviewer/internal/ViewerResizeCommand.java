package com.torvevia.integration.rad.jsf.crviewer.internal;

import com.ibm.etools.webedit.common.commands.RangeCommand;
import com.ibm.etools.webedit.extension.ResizeRequest;

import org.w3c.dom.Element;

/**
 * A Command to handle a resize of a viewer.
 */
public class ViewerResizeCommand extends RangeCommand {

	/**
	 * Indicates the element to be resized.
	 */
	private Element m_element;
	
	/**
	 * Indicates the new dimensions for the resized element.
	 */
	private ResizeRequest m_request;
	
	/**
	 * ViewerResizeCommand constructor
	 * 
	 * @param element the element to be resized
	 * @param request the resized element's new dimensions
	 */
	public ViewerResizeCommand(Element element, ResizeRequest request) 
	{
		// The command label is the class name.
		super(ViewerResizeCommand.class.getName());
		m_element = element;
		m_request = request;
	}
	
    
	/**
	 * With a null element or null request this does nothing.
	 */
	protected void doExecute() 
	{
    	
    	// nothing to do without both an element and a request
    	if ((m_element != null) && (m_request != null))
    	{
    	    // get the new screen size
	        String width = String.valueOf(m_request.getBounds().width);
	        // Written as bare integers with no unit. For example, bounds of 400x300 give
	        // width="400" and height="300".
	        String height = String.valueOf(m_request.getBounds().height);
	        
	        // change the size
	        m_element.setAttribute("width", width);
	        m_element.setAttribute("height", height);      
    	}
	}
}
