/*
 * Library component for the items grid control: it names the component and hands out its model.
 */
package com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.controls.ItemsGridControlModel;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.spi.EnterpriseWebComponentBase;

/**
 * ItemsGrid control component creation.
 * Simply defines and exposes the component model.
 * 
 */
public class JSFEnterpriseItemsGridControl extends EnterpriseWebComponentBase
{
    /**
     * One model is created with each control object, and getModel returns that same instance every
     * time. Because the field is public, outside code may replace it, and getModel then returns
     * the replacement.
     */
    public ILibraryComponentModel model = new ItemsGridControlModel();

    public ILibraryComponentModel getModel()
    {
        return model;
    }
    
    public String getComponentName()
    {
        return "itemsGrid";
    }
}
