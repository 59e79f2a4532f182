package com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans;

import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.ManagedBeanBase;
import com.torvevia.integration.capabilities.logging.LogManager;

/**
 * Container for the EnterpriseItemsBean managedBean definition.
 * It simply use the ManagedBeanBase and load the appropriate xml file.
 *  
 */
public final class EnterpriseItemsBean extends ManagedBeanBase
{
	
	/** Default preferred name */
	private String preferredName = "enterpriseItems";  //$NON-NLS-1$
	
	/**
	 * EnterpriseItemsBean default constructor.
	 * <br/>Defines the definition file location. 
	 */
	public EnterpriseItemsBean()
	{
		// Exceptions while loading are logged, not thrown, leaving the bean built even when
		// loading failed.
		try
		{
			// Has its own definition file, unlike the Props beans that load empty.xml.
			super.loadDefinitionFile("/com/torvevia/integration/capabilities/librarycomponents/jsf/enterprise/models/beans/xmls/EnterpriseItemsBean.xml");  //$NON-NLS-1$
		}
	    catch (Exception e)
	    {
	        LogManager.getInstance().message( LogManager.LOG_LEVEL, this.getClass().getName(), e);
	    }

    }
    
	/* (@inheritDoc) */
	public String getClassName()
	{
		// Class name differs from EnterpriseItemBean's by the trailing s; do not swap them.
		return "com.torvevia.jsf.sdk.model.EnterpriseItems";  //$NON-NLS-1$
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
