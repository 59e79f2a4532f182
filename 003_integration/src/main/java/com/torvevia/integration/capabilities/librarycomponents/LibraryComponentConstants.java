/*
 * Names of the taglib directive and of its prefix and uri attributes.
 */
package com.torvevia.integration.capabilities.librarycomponents;

public class LibraryComponentConstants {
	public static final String TAG_LIB_DIRECTIVE_NAME="taglib";
	public static final String TAG_LIB_PREFIX_ATTR_NAME="prefix";
	public static final String TAG_LIB_URI_ATTR_NAME="uri";
}
