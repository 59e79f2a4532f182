/*
 * Describes a managed bean for configuring a JSF application by its preferred name, class name and
 * properties, which are offered as both a list and a map, plus a settable to-do body text.
 */
package com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi;

import java.util.List;
import java.util.Map;

/**
 *
 * Models ManagedBeans that are used to configure JSF applications.
 * 
 */
public interface IManagedBean {
	public String getPreferredName();
	public void setPreferredName(String preferredName);
	public String getClassName();
	public List getPropertiesList();
	public Map getPropertiesMap();
	public String getToDoBody();
	public void setToDoBody(String todoBody);
}
