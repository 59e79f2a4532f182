package com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.controls;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.model.spi.WebComponentModelBase;
import com.torvevia.integration.capabilities.logging.LogManager;

/**
 * JSF Enterprises ItemsColumnControl Library Component Model: <br>
 * A 'Model', since an 'Adaptor' would try to combine the Model and View together.
 * 
 * The XML model definition is stored as a resource next to this class (xmls/ItemsColumnControl.xml).
 */
public final class ItemsColumnControlModel extends WebComponentModelBase
implements ILibraryComponentModel {
	
	/**
	 * Loads the attribute definitions from the XML definition file; failures are logged.
	 */
	public ItemsColumnControlModel() {
		super();
		// Every exception from loading is caught here, so construction always completes and the
		// caller never sees the failure.
		try {
			super.loadDefinitionFile("/com/torvevia/integration/capabilities/librarycomponents/jsf/enterprise/models/controls/xmls/ItemsColumnControl.xml");
		} catch(Exception e) {
			LogManager.getInstance().message(LogManager.LOG_LEVEL, this.getClass().getName(), e);
		}
	}
	
	/**
	 * Returns the child models; this model has none.
	 */
	public ILibraryComponentModel[] getChildren() {
		// A new zero-length array on every call, never null, so callers can iterate it without a
		// null check.
		return new ILibraryComponentModel[0];
	}

	public String getTagName() {
		return "itemsColumn";
	}

}
