/*
 * Holds the string constants the report viewer components share: the resource bundle name and its
 * key, the library id, the tag library URI and the preferred tag prefix.
 */
package com.torvevia.integration.capabilities.librarycomponents.jsf.crystalreports.spi;

public final class Constants
{
   public static final String RESOURCE_BUNDLE = "com.torvevia.integration.capabilities.webcomponents.jsf.crystalreports.ViewerResourceBundle";
   
   /**
    * Holds the same string as RESOURCE_BUNDLE.
    */
   public static final String RESOURCE_BUNDLE_KEY = "com.torvevia.integration.capabilities.webcomponents.jsf.crystalreports.ViewerResourceBundle";
   
   public static final String LIBRARY_ID = "com.torvevia.integration.jsf.report.viewer";
   
   public static final String TAG_LIB_URI = "http://www.torvevia.com/jsf/crystalreportsviewers";
   
   public static final String PREFIX = "bocrv";
}
