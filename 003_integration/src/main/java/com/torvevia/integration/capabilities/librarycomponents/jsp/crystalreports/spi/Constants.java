/*
 * Holds the string constants used by the report viewer tag library: a resource bundle name, which
 * also serves as its own key, a library id, and the tag library descriptor's file name, URI and
 * prefix.
 */
package com.torvevia.integration.capabilities.librarycomponents.jsp.crystalreports.spi;

public final class Constants 
{
	public static final String RESOURCE_BUNDLE = "com.torvevia.integration.capabilities.webcomponents.jsp.crystalreports.ViewerResourceBundle";
	public static final String RESOURCE_BUNDLE_KEY = "com.torvevia.integration.capabilities.webcomponents.jsp.crystalreports.ViewerResourceBundle";

	public static final String LIBRARY_ID  = "com.torvevia.integration.jsp.report.viewer";

	public static final String TAG_LIB_DESCRIPTOR = "crystal-tags-reportviewer.tld";
	public static final String TAG_LIB_URI = "/crystal-tags-reportviewer.tld";
	public static final String TAG_LIB_PREFIX = "crviewer";
}
