package com.torvevia.integration.capabilities.librarycomponents;

import com.torvevia.integration.capabilities.librarycomponents.exceptions.SetupException;

/**
 * Sets up a project for one component at a given version, taking the definitions from the
 * provider. Any failure surfaces as SetupException.
 */
public interface ILibraryComponentManager {
	/**
	 * Configures a project based on the <code>ILibraryDefinitionProvider</code>
	 * constraints.
	 * 
	 * @param provider <code>ILibraryDefinitionProvider</code> 
	 */
	public void setupProject( ILibraryDefinitionProvider provider, ILibraryComponent component, String version ) throws SetupException;
	
	/**
	 * Returns the viewing model for the given component.
	 */
	public ILibraryComponentModel getModel( ILibraryComponent component );
}
