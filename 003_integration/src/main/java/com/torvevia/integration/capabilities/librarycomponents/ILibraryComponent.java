package com.torvevia.integration.capabilities.librarycomponents;

/**
 *<p> ILibraryComponent represents a library component.</p>
 *
 */
public interface ILibraryComponent {
	
	/**
	 * 
	 * @return <code>String</code> preferred 
	 * prefix can be used for tag
	 */
	public String getPreferredPrefix();
	
	/**
	 * 
	 * @return <code>String</code> that represents 
	 * the name of this component
	 */
	public String getComponentName();
	
	/**
	 * 
	 * @return <code>String</code> that represents
	 * the Id of this component
	 */
	public String getLibraryId();
	
	/**
	 * 
	 * @return <code>String</code> that represents the
	 * access URI of this component
	 */
	public String getURI();
	
	/**
	 * Returns a viewing model for this library component.
	 * @return <code>ILibraryComponentModel</code> 
	 */
	public ILibraryComponentModel getModel();
	
	/**
	 * This method format the component for the project.
	 * @param provider <code>ILibraryDefinitionProvider</code> to be used for retrieving information for the component
	 * @param version <code>String</code> representing the version of the component
	 * @param ide <code>ILibraryComponentIDEAdaptor</code> the interface to the IDE
	 */
	public void setupProject( ILibraryDefinitionProvider provider, String version, ILibraryComponentIDEAdaptor ide );
	
	/**
	 * Adds a listener to this library component.
	 * @param listener
	 */
	public void addResourceCopyListener( IResourceCopyEventListener listener );
	
	/**
	 * Removes a listener from this library component.
	 * @param listener
	 */
	public void removeResourceCopyListener( IResourceCopyEventListener listener );
}
