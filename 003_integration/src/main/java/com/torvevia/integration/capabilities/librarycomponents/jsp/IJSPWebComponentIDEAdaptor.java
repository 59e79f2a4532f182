package com.torvevia.integration.capabilities.librarycomponents.jsp;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentIDEAdaptor;

/**
 * Abstracts the interactions with the IDE for JSP Web Components
 *
 * For JSPs this just adds an API to allow the JSP Page Encoding to be set for a WebApplication.
 */
public interface IJSPWebComponentIDEAdaptor
extends ILibraryComponentIDEAdaptor {

	/**
	 * Sets the Page Encoding for a particular view
	 * 
	 * @param viewId view/document name within the current WebApplication
	 */
	public void setPageEncoding(String viewId);
	
}
