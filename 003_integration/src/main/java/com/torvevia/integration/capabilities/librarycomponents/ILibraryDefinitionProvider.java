package com.torvevia.integration.capabilities.librarycomponents;

import com.torvevia.integration.capabilities.librarycomponents.model.ContextParam;
import com.torvevia.integration.capabilities.librarycomponents.model.Resource;
import com.torvevia.integration.capabilities.librarycomponents.model.Servlet;
import com.torvevia.integration.capabilities.librarycomponents.model.Taglib;

import java.util.List;
import java.util.Set;

/**
 * Supplies library definitions keyed by library id and by version strings such as "5.6.0".
 * AbstractAccessorBase takes the first element of getVersions as the highest version and the last
 * as the lowest, so that set must iterate from highest to lowest. getBusinessObjectsLibraries and
 * getExternalLibraries return file path strings, which the accessor turns into class path URLs in
 * that order, provider libraries first. Paths to files that do not exist are skipped.
 * getDefaultVersion, getOldestVersion and getLatestVersion return version strings in the same
 * format that the per-version lookups accept.
 */
public interface ILibraryDefinitionProvider {
    /**
     * 
     * @return <code>Set</code> representing the valid library composites
     */
	public Set<String> getLibraries();
	
    /**
     *
     * @param libId <code>String</code> representing lib id
     * @return <code>Set</code> containing version entries
     */
    public Set<String> getVersions( String libId );
	
	/**
	 *
	 * @param libId <code>String</code> representing the version entries
	 * @return <code>String</code> the oldest version in the list
	 */
	public String getOldestVersion( String libId );
    
    /**
     *
     * @param libId <code>String</code> representing the version entries
     * @return <code>String</code> the latest version in the list
     */
	public String getLatestVersion( String libId );
	
	/**
	 * Returns the default version for the specified library.
	 * @param libId
	 * @return the default version for the specified library
	 */
	public String getDefaultVersion( String libId );

    /**
     * 
     * @param libId <code>String</code> representing an library id and version.
     * @param version <code>String</code> representing the library version
     * @return <code>List</code> containing Taglib entries
     */
	public List<Taglib> getTaglibs( String libId, String version );

    /**
     * 
     * @param libId <code>String</code> representing an library id and version.
     * @param version <code>String</code> representing the library version
     * @return <code>List</code> containing Servlet entries
     */
	public List<Servlet> getServlets( String libId, String version );
	
    /**
     * 
	 * @param libId <code>String</code> representing an library id and version.
	 * @param version <code>String</code> representing the library version
	 * @return <code>List</code> containing ContextParam entries
	 */
	public List<ContextParam> getContextParams( String libId, String version );
	
	/**
	 * 
	 * @param libId <code>String</code> representing an library id and version.
	 * @param version <code>String</code> representing the library version
	 * @return <code>List</code> all resource entries.
	 */
	public List<Resource> getResources( String libId, String version );
	
	/**
	 * 
	 * @param libId <code>String</code> representing an library id and version.
	 * @param version <code>String</code> representing the library version
	 * @return <code>List</code> containing external library paths
	 */
	public List<String> getExternalLibraries( String libId, String version );
	
	/**
	 * 
	 * @param libId <code>String</code> representing an library id and version.
	 * @param version <code>String</code> representing the library version
	 * @return <code>List</code> contaning library jars - this list is expected to be in correct order.
	 */
	public List<String> getBusinessObjectsLibraries( String libId, String version );
	
	/**
	 * retrieves a name given a library id
	 * @param libId <code>String</code>
	 * @return <code>String</code> representing the name of the library Id
	 */
	public String getName( String libId );
	
    /**
     * @return <code>Set</code> containing library ids that are supported by the Business Objects Web Tier Library Installer
     */
    public Set<String> getWebLibraryIds();
    
    /**
     * @return <code>Set</code> containing the versions that are common to Business Objects Web Tier Library Installer and the server version.
     */
    public Set<String> getWebLibraryCommonVersions();
}
