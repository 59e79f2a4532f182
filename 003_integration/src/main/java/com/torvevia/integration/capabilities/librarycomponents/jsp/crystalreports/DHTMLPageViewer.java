package com.torvevia.integration.capabilities.librarycomponents.jsp.crystalreports;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.jsp.crystalreports.models.DHTMLPageViewerModel;
import com.torvevia.integration.capabilities.librarycomponents.jsp.crystalreports.spi.JSPViewerBase;

/**
 * Handles the specific generation aspects for Report Viewer Components 
 */

public class DHTMLPageViewer extends JSPViewerBase {
	
	/**
	 * The model describing this component.
	 */
	private ILibraryComponentModel model = new DHTMLPageViewerModel();
	
	/**
	 * Each viewer builds its own model at construction and returns that same object on every call.
	 */
	public ILibraryComponentModel getModel() {
		return model;
	}
	
	/*
	 * @return the name of the distributed html component (not necessarily of the same name as the tag in the DHTML Viewer)
	 */
	public String getComponentName() 
	{
		// Here this equals the model's tag name "viewer", but the two values are kept separately.
		return "viewer";
	}	
}
