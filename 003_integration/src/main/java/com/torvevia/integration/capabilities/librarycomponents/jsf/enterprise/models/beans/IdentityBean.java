package com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans;

import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.ManagedBeanBase;
import com.torvevia.integration.capabilities.logging.LogManager;

/**
 * Container for the Identity bean managedBean definition.
 * It simply use the ManagedBeanBase and load the appropriate xml file.
 *  
 */
public final class IdentityBean extends ManagedBeanBase
{
	
	/** Default preferred name */
	private String preferredName = "identity";  //$NON-NLS-1$  
	
	/**
	 * IdentityBean default constructor.
	 * <br/>Defines the definition file location. 
	 */
	public IdentityBean()
	{
		// Any Exception while loading IdentityBean.xml is logged with code 1000 and swallowed; the
		// constructor still returns.
		try
		{
			super.loadDefinitionFile("/com/torvevia/integration/capabilities/librarycomponents/jsf/enterprise/models/beans/xmls/IdentityBean.xml");  //$NON-NLS-1$
		}
	    catch (Exception e)
	    {
	        LogManager.getInstance().message( LogManager.LOG_LEVEL, this.getClass().getName(), e);
	    }

    }
    
	/* (@inheritDoc) */
	public String getClassName()
	{
		// Fixed bean class name; only the preferred name is meant to vary.
		return "com.torvevia.jsf.sdk.model.Identity";  //$NON-NLS-1$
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
		// Replaces the default name identity; getClassName is unaffected.
		this.preferredName = preferredName;
	}
	
}
