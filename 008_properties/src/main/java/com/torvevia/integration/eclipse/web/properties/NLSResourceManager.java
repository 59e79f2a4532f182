/*
 * Holds localized UI strings as public static fields that Eclipse NLS fills from a properties
 * bundle when the class is first loaded. The static initializer binds each field to the bundle key
 * with the same name, and callers then read the fields directly.
 */
package com.torvevia.integration.eclipse.web.properties;

import org.eclipse.osgi.util.NLS;

public class NLSResourceManager extends NLS {
	/**
	 * Base name of the messages properties file that NLS loads; if it stops matching that file, no
	 * key is found.
	 */
	private static final String BUNDLE_NAME = "com.torvevia.integration.eclipse.web.properties.messages"; //$NON-NLS-1$

	/**
	 * NLS matches fields to keys by name through reflection, so renaming a field without renaming
	 * its bundle key loses that text.
	 */
	public static String library_versions_unknown;
	public static String library_versions_action_add;
	public static String library_versions_action_none;
	public static String library_versions_action_delete;
	public static String library_versions_action_update;
	public static String library_versions_not_exist;
	
	public static String library_property_page_description;
	public static String library_property_page_target_version;
	public static String library_property_page_update;
	public static String library_property_page_facet_components;
	public static String library_property_page_column_name_path;
	public static String library_property_page_column_name_source_version;
	public static String library_property_page_column_name_target_version;
	public static String library_property_page_column_name_action;
	public static String library_property_page_version_not_installed;
	public static String library_property_page_source_version;
	public static String library_update_version_change_not_supported_title;
	public static String library_update_version_change_not_supported_message;
	public static String library_update_no_version_title;
	public static String library_update_no_version_message;

	public static String preference_page_description;
	public static String preference_page_available_versions;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, NLSResourceManager.class);
	}

}
