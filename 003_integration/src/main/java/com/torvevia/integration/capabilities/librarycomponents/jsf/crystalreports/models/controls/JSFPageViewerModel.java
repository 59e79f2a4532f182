/*
 * Builds the page viewer control model, whose definition is loaded in the constructor from a fixed
 * classpath XML file. A failed load is logged rather than thrown, so construction still succeeds.
 * The model reports no child models.
 */
package com.torvevia.integration.capabilities.librarycomponents.jsf.crystalreports.models.controls;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.model.spi.WebComponentModelBase;
import com.torvevia.integration.capabilities.logging.LogManager;

public final class JSFPageViewerModel extends WebComponentModelBase implements ILibraryComponentModel
{
    /**
     * Constructor for this class.
     */
    public JSFPageViewerModel()
    {
        // Load the definition for this control.
        try
        {
            super.loadDefinitionFile("/com/torvevia/integration/capabilities/librarycomponents/jsf/crystalreports/models/controls/xmls/JSFPageViewer.xml");
        } 
        catch (Exception e) 
        {
            LogManager.getInstance().message(LogManager.LOG_LEVEL, getClass().getName(), e);
        }
    }

    /**
     * Gets the list of children models
     * @return children models
     */
    public ILibraryComponentModel[] getChildren()
    {
        // A new empty array on each call, so callers walking the children find none.
        return new ILibraryComponentModel[0];
    }
}
