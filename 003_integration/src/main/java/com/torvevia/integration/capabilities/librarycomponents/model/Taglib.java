/*
 * Pairs a tag library URI with its location as read-only values for WebXmlChanges.
 */
package com.torvevia.integration.capabilities.librarycomponents.model;

public class Taglib {
	
	private String uri;
	private String location;
	
	public Taglib(String uri, String location){
		this.uri = uri;
		this.location = location;
	}
	
	public String getLocation() {
		return location;
	}
	public String getUri() {
		return uri;
	}

}
