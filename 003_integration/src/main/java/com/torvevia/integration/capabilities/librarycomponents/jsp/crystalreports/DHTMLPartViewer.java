package com.torvevia.integration.capabilities.librarycomponents.jsp.crystalreports;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.jsp.crystalreports.models.DHTMLPartViewerModel;
import com.torvevia.integration.capabilities.librarycomponents.jsp.crystalreports.spi.JSPViewerBase;

/**
 * Handles the specific generation aspects for Report Viewer Components 
 */

public class DHTMLPartViewer extends JSPViewerBase {
	
	/**
	 * The model describing this component.
	 */
	private ILibraryComponentModel model = new DHTMLPartViewerModel();
	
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
		// Differs in case from the model's tag name "partviewer"; the two values are kept
		// separately.
		return "partViewer";
	}	
	
}
