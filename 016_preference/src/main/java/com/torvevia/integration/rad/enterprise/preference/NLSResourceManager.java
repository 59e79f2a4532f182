/*
 * Loads localized text. When the class initializes, NLS fills each public static String field from
 * the bundle entry that has the same name.
 */
package com.torvevia.integration.rad.enterprise.preference;

import org.eclipse.osgi.util.NLS;

/*
 * Resource manager for the plugin NLS strings
 */

public class NLSResourceManager extends NLS {

	/**
	 * Base name of the properties bundle, without a locale suffix or extension.
	 */
	private static final String BUNDLE_NAME = "com.torvevia.integration.rad.enterprise.preference.messages";
    public static String taglib_preference_title;
    public static String logon_preference_instruction;
    public static String add_custom;
    public static String wizard_enterpriseItems_new_item;
    public static String itemsgrid_preference_instruction;
	
    static {
        // initialize resource bundles
        NLS.initializeMessages(BUNDLE_NAME, NLSResourceManager.class);
    } 
}
