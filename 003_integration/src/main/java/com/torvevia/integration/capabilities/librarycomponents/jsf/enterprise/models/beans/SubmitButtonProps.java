package com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans;

import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.ManagedBeanBase;
import com.torvevia.integration.capabilities.logging.LogManager;

/**
 * Container for the SubmitButtonProps managedBean definition.
 * It simply use the ManagedBeanBase and load the appropriate xml file.
 *  
 */
public class SubmitButtonProps extends ManagedBeanBase
{
	
	/** Default preferred name */
	private String preferredName = "submitButtonProps";  //$NON-NLS-1$
	
    public SubmitButtonProps()
    {
        // An Exception from loading is logged with code 1000 and swallowed; callers cannot detect
        // the failure from the constructor.
        try
        {
            super.loadDefinitionFile("/com/torvevia/integration/capabilities/librarycomponents/jsf/enterprise/models/beans/xmls/empty.xml"); //$NON-NLS-1$
        }
        catch (Exception e)
        {
            LogManager.getInstance().message( LogManager.LOG_LEVEL, this.getClass().getName(), e);
        }

    }	
	
    /* (@inheritDoc) */
    public String getClassName()
    {
        // Distinct from ButtonProps; the two beans load the same empty.xml and differ only in
        // class and default name.
        return "com.torvevia.jsf.sdk.properties.SubmitButtonProps";  //$NON-NLS-1$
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
