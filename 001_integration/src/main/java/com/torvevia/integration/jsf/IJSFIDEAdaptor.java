package com.torvevia.integration.jsf;

import com.torvevia.integration.jsf.model.IManagedBean;
import com.torvevia.integration.report.viewer.IIDEAdaptor;

import java.util.ArrayList;

/**
 * This is the JSF extension to the IIDEAdaptor interface. It holds the extra methods that
 * are needed for JSF. 
 * 
 */
public interface IJSFIDEAdaptor extends IIDEAdaptor 
{
	/**
	 * This method adds a managed bean to the web application.
	 * @param bean	An IManagedBean implementation that represents the managed bean.
	 * @param beanModeledClassName The object id for the bean. It can be null. If the object id is null, then the
	 * default bean name (defined by the bean) will be used.
	 * @param properties These are the properties that will be set with the managed bean.
	 * @param scope The scope of the bean, e.g. request, session, ...
	 * @param description The description that can be placed in the configuration file.
	 */
	public String insertManagedBean(IManagedBean bean, String beanModeledClassName, ArrayList properties, String scope, String description);
	
	/**
	 * This method inserts a JSP Tag into a JSP file. It also manages the child tags. It will
	 * also set the properties for <u>this</u> tag.
	 * @param control This information holds the control and the children information.
	 */
	public void insertControl(InsertControlInfo control);
}
