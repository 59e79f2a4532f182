package com.torvevia.integration.capabilities.librarycomponents.jsf.crystalreports.models.beans;

import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.ManagedBeanBase;
import com.torvevia.integration.capabilities.logging.LogManager;

public final class ReportWrapper extends ManagedBeanBase
{

    /* Bean preferred name */
    private String preferredName = "reportWrapper"; // $NON-NLS-1$

    /**
     * Constructor.
     */  
    public ReportWrapper()
    {
          // Load the definition for the given bean class name.
          try 
          {
              // Loaded from an absolute classpath resource. A failure is only logged, so the bean
              // still exists without its definition.
              super.loadDefinitionFile("/com/torvevia/integration/capabilities/librarycomponents/jsf/crystalreports/models/beans/xmls/ReportWrapper.xml");
          } 
           catch (Exception e) 
           {
               LogManager.getInstance().message(LogManager.LOG_LEVEL, getClass().getName(), e);
           }
    }

    
    /* (non-Javadoc)
     * @see com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.IManagedBean#getClassName()
     */
    public String getClassName()
    {
        // A fixed runtime bean class name, independent of this Java class's own name.
        return "businessobjects.ReportWrapper"; // $NON-NLS-1$
    }

    /**
     * Gets the preferred name of the managed bean.
     * 
     * @return  the preferred name.
     */
    public String getPreferredName() {
        return preferredName;
    }
    
    /** 
     * Sets the preferred name of the managed bean.
     * 
     * @param preferredName  the new preferred name.
     */
    public void setPreferredName(String preferredName)
    {
        // Replaces the default "reportWrapper". Any value, including null, is accepted as given.
        this.preferredName = preferredName;
    }
}
