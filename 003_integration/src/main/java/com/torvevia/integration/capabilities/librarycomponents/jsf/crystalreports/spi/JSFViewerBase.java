/*
 * Abstract base for the report viewer components. It answers the library id, tag library URI and
 * preferred prefix from Constants and leaves the rest to subclasses.
 */
package com.torvevia.integration.capabilities.librarycomponents.jsf.crystalreports.spi;

import com.torvevia.integration.capabilities.librarycomponents.spi.AbstractLibraryComponent;

/**
 * Base class for all JSF viewers
 *
 */
public abstract class JSFViewerBase extends AbstractLibraryComponent 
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
    public String getPreferredPrefix()
    {
        return Constants.PREFIX;
    }
}
