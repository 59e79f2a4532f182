package com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans;

import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.ManagedBeanBase;
import com.torvevia.integration.capabilities.logging.LogManager;

/**
 * Container for the PagerProps managedBean definition.
 * It simply use the ManagedBeanBase and load the appropriate xml file.
 *  
 */
public class PagerProps extends ManagedBeanBase
{
	/** Default preferred name */
	private String preferredName = "pagerProps";  //$NON-NLS-1$
	
	/**
	 * Not declared final, unlike AlertProps; construction completes even if loading throws, since
	 * the exception is only logged.
	 */
	public PagerProps()
	{
		try
		{
			// Shares empty.xml with the other property beans.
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
        return "com.torvevia.jsf.sdk.properties.PagerProps";  //$NON-NLS-1$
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
        // No validation: null is stored and later returned by getPreferredName.
        this.preferredName = preferredName;
    }	
    
}
