package com.torvevia.integration.capabilities.librarycomponents.model;

/**
 * A context-param entry (name and value) for the deployment descriptor.
 */
public class ContextParam {

	private String name;
	private String value;

	public ContextParam(String name, String value){
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}
	public String getValue() {
		return value;
	}

}
