/*
 * Holds a copy that a listener is told succeeded or failed: either a directory copy of resources,
 * with recursion and name filters, or a single file typed LIBRARY or RESOURCE.
 */
package com.torvevia.integration.capabilities.librarycomponents;

import java.io.File;

public class ResourceCopyEvent {
    
    public static final int LIBRARY = 0;
    public static final int RESOURCE = 1;
    
    private final File resource;
    private final boolean isDir;
    private final boolean isRecursive;
	private final int resourceType;
	private final String [] filters;
    /**
     * Always a RESOURCE directory copy. The filters are cloned so later changes to the caller's
     * array don't show, and a null array throws NullPointerException.
     */
    public ResourceCopyEvent( File resource, boolean isRecursive, String [] filters ) {
        this.resource = resource;
        this.isRecursive = isRecursive;
		this.filters = filters.clone();
        this.isDir = true;  
        resourceType = RESOURCE;
    }
    
	/**
	 * Not recursive, with an empty filters array so getFilters never returns null; the type is
	 * stored unchecked.
	 */
	public ResourceCopyEvent ( File resource, int type ) {
		this.resource = resource;
        isDir = false;
        resourceType = type;
        this.isRecursive = false;
		this.filters = new String[0];

	}
    
    /**
     *  @return <code>File</code> that represents the resource
     */
    public File getResource() {
        return resource;
    }
    
    /**
     * @return true if the resource is a directory
     */
    public boolean isDirectoryCopy() {
        return isDir;
    }
    
	/**
	 * Each call returns a fresh copy.
	 */
	public String[] getFilters() {
		return filters.clone();
	}
	
	public boolean isRecursive() {
		return isRecursive;
	}
	
    /**
     *@return the resource type: LIBRARY or RESOURCE.
     */
    public int getResourceType() {
        return resourceType;
    }
}
