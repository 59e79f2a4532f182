package com.torvevia.integration.capabilities.librarycomponents.jsp.crystalreports.models;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.model.spi.WebComponentModelBase;
import com.torvevia.integration.capabilities.logging.LogManager;

/**
 * JSPs Viewer Library Component Model: <br>
 * A 'Model', since an 'Adaptor' would try to combine the Model and View together.
 * 
 * The XML model definition is stored as a resource next to this class (xmls/DHTMLPageViewer.xml).
 * The report tag model (ReportTagModel) is the legal child of this viewer model.
 */
public final class DHTMLPageViewerModel extends WebComponentModelBase
implements ILibraryComponentModel {
	
	/**
	 * Built once per model instance, so each viewer model owns its own ReportTagModel, which loads
	 * its own definition file.
	 */
	private final ILibraryComponentModel children[] = { new ReportTagModel()};
	
	/**
	 * Loads the attribute definitions from the XML definition file; failures are logged.
	 */
	public DHTMLPageViewerModel() {
		super();
		try {
			super.loadDefinitionFile("/com/torvevia/integration/capabilities/librarycomponents/jsp/crystalreports/models/xmls/DHTMLPageViewer.xml");
		} catch(Exception e) {
			LogManager.getInstance().message(LogManager.LOG_LEVEL, this.getClass().getName(), e);
		}
	}
	
	public String getTagName() {
		return "viewer";
	}

	/**
	 * Returns a copy of the child models, not the reference of the array.
	 */
	public ILibraryComponentModel[] getChildren() {
		// Callers may replace entries in the returned array without affecting this model, but the
		// ReportTagModel inside is the same object.
		return children.clone();
	}
	
}
