package com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans;

import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.ManagedBeanBase;
import com.torvevia.integration.capabilities.logging.LogManager;

/**
 * Container for the EnterpriseItemLastInstanceWrapper managedBean definition.
 * 
 * It simply use the ManagedBeanBase and load the EnterpriseItemBean xml file.
 *  
 */
public class EnterpriseItemWrapperBean extends ManagedBeanBase
{
    /** Default preferred name */
    private String preferredName = "EnterpriseItemLastInstanceWrapper";  //$NON-NLS-1$
    
    /**
     * EnterpriseItemWrapperBean default constructor.
     * <br/>Defines the definition file location. 
     */
    public EnterpriseItemWrapperBean()
    {
        // Load errors are logged with code 1000 and not rethrown, so construction still completes.
        try
        {
            // Loads EnterpriseItemBean.xml, not a wrapper-specific file, so both beans share one
            // definition.
            super.loadDefinitionFile("/com/torvevia/integration/capabilities/librarycomponents/jsf/enterprise/models/beans/xmls/EnterpriseItemBean.xml");  //$NON-NLS-1$
        }
        catch (Exception e)
        {
            LogManager.getInstance().message( LogManager.LOG_LEVEL, this.getClass().getName(), e);
        }

    }
    /* (@inheritDoc) */
    public String getClassName()
    {
        // Unlike the other beans this class name has no com. prefix; it is returned as-is.
        return "businessobjects.EnterpriseItemLastInstanceWrapper";  //$NON-NLS-1$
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
