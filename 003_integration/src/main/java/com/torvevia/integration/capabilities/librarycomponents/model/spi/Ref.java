/*
 * Refers to another library by its id and a version string, both fixed at construction; Version
 * keeps a list of these.
 */
package com.torvevia.integration.capabilities.librarycomponents.model.spi;

public class Ref
{
	private String libraryId;
	private String version;
	
	public Ref(String libraryId, String version)
	{
		this.libraryId = libraryId;
		this.version = version;
	}
	
	public String getLibraryId()
	{
		return libraryId;
	}
	
	public String getVersion()
	{
		return version;
	}
}
