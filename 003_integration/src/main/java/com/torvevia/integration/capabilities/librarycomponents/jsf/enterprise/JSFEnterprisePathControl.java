/*
 * Library component for the path control, known by the name path, which hands out its model.
 */
package com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.controls.PathControlModel;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.spi.EnterpriseWebComponentBase;

/**
 * Path control component creation.
 * Simply defines and exposes the component model.
 *  
 */
public class JSFEnterprisePathControl extends EnterpriseWebComponentBase
{
    
    /**
     * Each call builds a separate PathControlModel, so a caller that needs to keep one model must
     * hold on to the one it got.
     */
    public ILibraryComponentModel getModel()
    {
        return new PathControlModel();
    }

    public String getComponentName()
    {
        return "path";
    }
    
}
