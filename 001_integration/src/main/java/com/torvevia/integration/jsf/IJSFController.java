package com.torvevia.integration.jsf;

import com.torvevia.integration.jsf.model.IManagedBean;

import java.util.Map;

/**
 * This interface holds all of the extra methods that are needed for creating
 * a JSF controller.
 * 
 */
public interface IJSFController 
{
	/**
	 * This method inserts a managed bean into the application.
	 * This method doesn't edit the jsp file, only the bean.
	 * @param bean	An IManagedBean implementation that represents the managed bean.
	 * @param managedBeanName This can be null. If so, then the default name (which is bean defined)
	 * will be used.
	 * @param properties These are all of the editable properties of the bean.
	 * @param scope Valid scope for the bean.
	 * @param adaptor The IDE specific adaptor.
	 * @return The item name that was created.
	 */
	public String insertManagedBean(IManagedBean bean, String managedBeanName, Map properties, String scope, IJSFIDEAdaptor adaptor);
	
	/**
	 * This method inserts a JSP Tag into a JSP file. It also manages the child tags. 
	 * @param insertControlInfo The insertControlInformation
	 * @param adaptor The IDE Adaptor that is used.
	 */
	public void insertControl(InsertControlInfo insertControlInfo, IJSFIDEAdaptor adaptor);
}
