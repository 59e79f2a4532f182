/*
 * Supplies the library id, tag library URI and preferred tag prefix from Constants, and leaves the
 * rest of AbstractLibraryComponent to concrete subclasses.
 */
package com.torvevia.integration.capabilities.librarycomponents.jsp.crystalreports.spi;

import com.torvevia.integration.capabilities.librarycomponents.spi.AbstractLibraryComponent;

public abstract class JSPViewerBase extends AbstractLibraryComponent
{

	public String getLibraryId() 
	{
		return Constants.LIBRARY_ID;
	}

	public String getURI() 
	{
		return Constants.TAG_LIB_URI;
	}

	@Override
	public String getPreferredPrefix() {
		return Constants.TAG_LIB_PREFIX;
	}

}
