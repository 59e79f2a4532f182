package com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans;

import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.ManagedBeanBase;
import com.torvevia.integration.capabilities.logging.LogManager;

/**
 * Container for the SystemProps managedBean definition.
 * It simply use the ManagedBeanBase and load the appropriate xml file.
 *  
 */
public class SystemProps extends ManagedBeanBase
{
    
    /** Default preferred name */
    private String preferredName = "systemProps";  //$NON-NLS-1$
    
    public SystemProps()
    {
        // Failures while loading empty.xml are logged with this class's name and not rethrown, so
        // an Exception from loading never escapes the constructor.
        try
        {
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
        return "com.torvevia.jsf.sdk.properties.SystemProps";  //$NON-NLS-1$
    }

    /* (@inheritDoc) */
    public String getPreferredName()
    {
        // Returns systemProps unless setPreferredName has replaced it, including with null.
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
