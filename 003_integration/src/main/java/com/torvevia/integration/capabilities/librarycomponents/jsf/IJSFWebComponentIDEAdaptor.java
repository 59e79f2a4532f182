package com.torvevia.integration.capabilities.librarycomponents.jsf;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentIDEAdaptor;
import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.IManagedBean;

import java.util.List;

/**
 * Interface for JSF Library Component adaptor.
 * 
 */
public interface IJSFWebComponentIDEAdaptor extends ILibraryComponentIDEAdaptor
{
    /**
     * Inserts a managed bean for the library component into the JSF configuration file.
     * 
     * @param managedBean               the managed bean definition.
     * @param configFileCompLocation    the configuration file location.
     * @param managedProperties         the list of managed properties to insert.
     * @param beanName                  the bean name.
     * @param scope                     the scope of the managed bean.
     * @return                          the result of the insertion.
     */
    public String insertManagedBean(IManagedBean managedBean, String configFileCompLocation, List managedProperties, String beanName, String scope);
}
