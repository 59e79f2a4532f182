package com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans;

import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.ManagedBeanBase;
import com.torvevia.integration.capabilities.logging.LogManager;

/**
 * Container for the ImagesProps managedBean definition.
 * It simply use the ManagedBeanBase and load the appropriate xml file.
 *  
 */
public final class ImagesProps extends ManagedBeanBase
{
	
	/** Default preferred name */
	private String preferredName = "imagesProps";  //$NON-NLS-1$
	
	/**
	 * ImagesProps default constructor.
	 * <br/>Defines the definition file location. 
	 */
	public ImagesProps()
	{
		// Loading failures are only logged, so an ImagesProps is created even when the definition
		// file cannot be loaded.
		try
		{
			// Loads the shared empty.xml rather than an ImagesProps-specific file.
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
		return "com.torvevia.jsf.sdk.properties.ImagesProps";  //$NON-NLS-1$
	}

	/* (@inheritDoc) */
	public String getPreferredName()
	{
		// Returns imagesProps until setPreferredName is called.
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
