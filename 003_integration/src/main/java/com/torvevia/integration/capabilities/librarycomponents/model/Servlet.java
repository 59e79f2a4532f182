/*
 * Holds one servlet entry as read-only values: its name, class name, description, URL mapping and
 * load-on-startup order; WebXmlChanges collects these in lists.
 */
package com.torvevia.integration.capabilities.librarycomponents.model;

public class Servlet {

	private String name;
	private String classname;
	private String description;
	private String mapping;
	private Integer loadOnStartup;
	
	/**
	 * The argument order puts loadOnStartup before mapping, which differs from the field order.
	 * Being an Integer, loadOnStartup may be null.
	 */
	public Servlet(String name, String classname, String description, Integer loadOnStartup, String mapping){
		this.name = name;
		this.classname = classname;
		this.description = description;
		this.mapping = mapping;
		this.loadOnStartup = loadOnStartup;
	}
	
	public String getClassname() {
		return classname;
	}
	public String getDescription() {
		return description;
	}
	public Integer getLoadOnStartup() {
		return loadOnStartup;
	}
	public String getMapping() {
		return mapping;
	}
	public String getName() {
		return name;
	}

}
