package com.torvevia.integration.capabilities.librarycomponents.jsf.crystalreports;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.jsf.crystalreports.models.controls.JSFPageViewerModel;
import com.torvevia.integration.capabilities.librarycomponents.jsf.crystalreports.spi.JSFViewerBase;

/**
 * Each getModel call builds a fresh model, so changes made to one model are not seen by later
 * calls.
 */
public class JSFPageViewer extends JSFViewerBase
{
    
    /**
     * Constructor.
     */
    public JSFPageViewer()
    {
    }

    /**
     * Gets the model of this component.
     * 
     * @return  a new JSF Page Viewer model.
     */
    public ILibraryComponentModel getModel()
    {
        // JSF Page Viewer model.
        return new JSFPageViewerModel();
    }

    /**
     * Gets the component name.
     * 
     * @return  the component name.
     */
    public String getComponentName()
    {
        // Fixed name identifying this viewer component.
        return "reportPageViewer";
    }
}
