package com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans;

import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.ManagedBeanBase;
import com.torvevia.integration.capabilities.logging.LogManager;

/**
 * Container for the EnterpriseItemBean managedBean definition.
 * It simply use the ManagedBeanBase and load the appropriate xml file.
 *  
 */
public final class EnterpriseItemBean extends ManagedBeanBase
{
	
	/** Default preferred name */
	private String preferredName = "enterpriseItem";  //$NON-NLS-1$
	
	/**
	 * EnterpriseItemBean default constructor.
	 * <br/>Defines the definition file location. 
	 */
	public EnterpriseItemBean()
	{
		// If loading throws, the exception is only logged and the bean is still created.
		try
		{
			// Same definition file that EnterpriseItemWrapperBean loads; editing it affects both
			// beans.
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
		// The default name enterpriseItem and this class name are independent; only the name can
		// be changed.
		return "com.torvevia.jsf.sdk.model.EnterpriseItem";  //$NON-NLS-1$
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
