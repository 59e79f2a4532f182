package com.torvevia.integration.rad.enterprise.sdkconnection;

/**
 * Represents an item in a BIAR file. This item can either represent a file or a folder in the BIAR
 * archive, as indicated by {@link #isContainer()}. Besides that flag, the item holds its name, kind
 * and cuid.
 */
public class BIARItem 
{
	/**
	 * All fields are set only in the constructor and there are no setters, so an item does not
	 * change after it is built.
	 */
	private boolean isContainer;
	private String name;
	private String cuid;
	private String kind;
	
	/**
	 * Constructs a BIARItem object.
	 * @param name the item's name
	 * @param kind the item's kind
	 * @param isContainer whether this item is a <b>folder</b> in a BIAR archive
	 * @param cuid the file's cuid
	 */
	public BIARItem(String name, String kind, boolean isContainer, String cuid) 
	{
		// Values are stored as given; the constructor accepts nulls and empty strings without
		// checks.
		this.name = name;
		this.kind = kind;
		this.isContainer = isContainer;
		this.cuid = cuid;
	}
	
	/**
	 * Retrieves this BIARItem's cuid. 
	 * @return the item's cuid
	 */
	public String getCuid() 
	{
		return cuid;
	}

	/**
	 * Indicates whether this BIARItem is a folder.
	 * @return whether this BIARItem represents a folder
	 */
	public boolean isContainer() 
	{
		return isContainer;
	}

	/**
	 * Retrieves the item name.
	 * @return the item name
	 */	
	public String getName() 
	{
		return name;
	}

	/**
	 * Retrieves the item kind.  The kind is the technical name of the type of the item.
	 * @return the item kind
	 */
	public String getKind() 
	{
		return kind;
	}

}
