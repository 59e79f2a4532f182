package com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans;

import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.ManagedBeanBase;
import com.torvevia.integration.capabilities.logging.LogManager;

/**
 * Container for the AuthenticationProps managedBean definition.
 * It simply use the ManagedBeanBase and load the appropriate xml file.
 *  
 */
public final class AuthenticationProps extends ManagedBeanBase
{
    /** Default preferred name */
    private String preferredName = "authenticationProps"; //$NON-NLS-1$
    
    public AuthenticationProps()
    {
        // Load failures are logged with code 1000 and swallowed, so an Exception from loading
        // never makes construction fail.
        try
        {
            // Uses the same empty.xml as the other property beans.
            super.loadDefinitionFile("/com/torvevia/integration/capabilities/librarycomponents/jsf/enterprise/models/beans/xmls/empty.xml"); //$NON-NLS-1$
        }
        catch (Exception e)
        {
            LogManager.getInstance().message( LogManager.LOG_LEVEL , this.getClass().getName(), e);
        } 
    }

    /* (@inheritDoc) */
    public String getClassName()
    {
        return "com.torvevia.jsf.sdk.properties.AuthenticationProps";  //$NON-NLS-1$
    }

    /* (@inheritDoc) */
    public String getPreferredName()
    {
        return preferredName;
    }    
    
    /**
     * Set the preferedName to a mangledName
     * @param preferredName the mangledName assigned
     */    
    public void setPreferredName(String preferredName)
    {
        // The value replaces the default and is returned unchanged by getPreferredName.
        this.preferredName = preferredName;
    }    
}
