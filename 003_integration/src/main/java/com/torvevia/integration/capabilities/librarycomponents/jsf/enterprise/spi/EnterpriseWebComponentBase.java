/*
 * Gives every JSF Enterprise library component the same library id, tag library URI and preferred
 * tag prefix, each returned from the shared Constants values.
 */
package com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.spi;

import com.torvevia.integration.capabilities.librarycomponents.spi.AbstractLibraryComponent;

/**
 * Common implementation for a JSF Enterprise library component.
 */
public abstract class EnterpriseWebComponentBase
extends AbstractLibraryComponent {
	
	public String getLibraryId() {
		return Constants.LIBRARY_ID;
	}
	public String getURI() {
	    return Constants.TAG_LIB_URI;
    }
    
	@Override
	public String getPreferredPrefix() {
        return Constants.TAG_LIB_PREFIX;
	}

}
