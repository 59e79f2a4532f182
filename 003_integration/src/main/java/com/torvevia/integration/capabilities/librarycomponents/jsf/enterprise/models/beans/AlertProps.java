package com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans;

import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.ManagedBeanBase;
import com.torvevia.integration.capabilities.logging.LogManager;

/**
 * Container for the AlertProps managedBean definition.
 * It simply use the ManagedBeanBase and load the appropriate xml file.
 *  
 */
public final class AlertProps extends ManagedBeanBase
{
    
    /** Default preferred name */
    private String preferredName = "alertProps";  //$NON-NLS-1$
    
    /**
     * AlertProps default constructor.
     * <br/>Defines the definition file location. 
     */
    public AlertProps()
    {
        // A failed load is only logged, not rethrown, so the object is still built and callers
        // must cope with an unloaded definition.
        try
        {
            // Shares empty.xml with the other Props beans.
            super.loadDefinitionFile("/com/torvevia/integration/capabilities/librarycomponents/jsf/enterprise/models/beans/xmls/empty.xml");  //$NON-NLS-1$
        }
        catch (Exception e)
        {
            LogManager.getInstance().message( LogManager.LOG_LEVEL, this.getClass().getName(), e);
        }

    }
    
    /* (@inheritDoc) */
    public String getClassName()
    {
        // Fully qualified name of the bean class; it does not change with the preferred name.
        return "com.torvevia.jsf.sdk.properties.AlertProps";  //$NON-NLS-1$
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
        this.preferredName = preferredName;
    }
        
}
