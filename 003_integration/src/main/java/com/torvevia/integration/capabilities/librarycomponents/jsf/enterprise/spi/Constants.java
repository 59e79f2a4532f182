package com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.spi;

/**
 * Library Capability definitions for JSF Enterprises library components
 */
public class Constants {
	
	/**
	 * Shared by every Enterprise component through EnterpriseWebComponentBase, which returns these
	 * values unchanged.
	 */
	public static final String LIBRARY_ID    = "com.torvevia.integration.jsf.enterprise";
	public static final String TAG_LIB_URI    = "http://www.torvevia.com/jsf/enterprise";
	public static final String TAG_LIB_PREFIX = "boe";

}
