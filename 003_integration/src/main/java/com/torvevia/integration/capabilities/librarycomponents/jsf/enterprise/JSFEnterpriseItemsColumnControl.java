/*
 * Library component for the items column control: it names the component and hands out its model.
 */
package com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.controls.ItemsColumnControlModel;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.spi.EnterpriseWebComponentBase;

/**
 * ItemsColum control component creation.
 * Simply defines and exposes the component model.
 *  
 */
public class JSFEnterpriseItemsColumnControl extends EnterpriseWebComponentBase
{
    /**
     * Builds a fresh ItemsColumnControlModel on every call, so no two callers share one model
     * instance.
     */
    public ILibraryComponentModel getModel()
    {
        return new ItemsColumnControlModel();
    }
    
    public String getComponentName()
    {
        return "itemsColumn";
    }
}
