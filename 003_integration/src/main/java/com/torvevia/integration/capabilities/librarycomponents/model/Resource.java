package com.torvevia.integration.capabilities.librarycomponents.model;

/**
 * A library resource file: the source path it is copied from and the target path it is copied to.
 */
public class Resource {

	private String source;
	private String target;

	public Resource(String source, String target){
		this.source = source;
		this.target = target;
	}

	public String getSource() {
		return source;
	}
	public String getTarget() {
		return target;
	}

}
