/*
 * Library component for the logon control: it names the component and hands out its model.
 */
package com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.controls.LogonControlModel;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.spi.EnterpriseWebComponentBase;

/**
 * Logon control component creation.
 * Simply defines and exposes the component model.
 *  
 */
public class JSFEnterpriseLogonControl  extends EnterpriseWebComponentBase
{
    /**
     * Returns a new LogonControlModel each time, so changes made to one returned model do not
     * reach the next caller.
     */
    public ILibraryComponentModel getModel()
    {
        return new LogonControlModel();
    }

    public String getComponentName()
    {
        return "logon";
    }
}
