package com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans;

import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.ManagedBeanBase;
import com.torvevia.integration.capabilities.logging.LogManager;

/**
 * Container for the ButtonProps managedBean definition.
 * It simply use the ManagedBeanBase and load the appropriate xml file.
 *  
 */
public final class ButtonProps extends ManagedBeanBase
{
    /** Default preferred name */
    private String preferredName = "buttonProps";  //$NON-NLS-1$

    public ButtonProps()
    {
        // Any Exception from loading is logged and dropped; the instance still exists with its
        // default preferred name.
        try
        {
            // Loads empty.xml, like the other Props beans.
            super.loadDefinitionFile("/com/torvevia/integration/capabilities/librarycomponents/jsf/enterprise/models/beans/xmls/empty.xml");  //$NON-NLS-1$
        }
        catch (Exception e)
        {
            LogManager.getInstance().message( LogManager.LOG_LEVEL , this.getClass().getName(), e);
        } 
    }

    /* (@inheritDoc) */
    public String getClassName()
    {
        // After setPreferredName("buttonProps2"), getPreferredName gives buttonProps2 but this
        // class name is unchanged.
        return "com.torvevia.jsf.sdk.properties.ButtonProps";  //$NON-NLS-1$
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
