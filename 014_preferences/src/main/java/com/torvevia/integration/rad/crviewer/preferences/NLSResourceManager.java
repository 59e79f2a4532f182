package com.torvevia.integration.rad.crviewer.preferences;

import org.eclipse.osgi.util.NLS;

/**
 * NLS resource manager class for Crystal Reports JSP tag library plugin.
 * Provides methods to load resource bundle and to translate strings contained within a bundle.
 */
public class NLSResourceManager extends NLS
{   
	/**
	 * NLS fills each static field from the bundle key with the same name. Renaming a field also
	 * requires renaming its key.
	 */
	public static String version_preference_title;
	public static String version_preference_prompt;
	public static String taglib_preference_title;
	public static String taglib_preference_instruction;
	public static String property_category_label_appearance;
	public static String property_category_label_behaviour;
	public static String property_category_label_toolbar;
	public static String table_column_header_name;
	public static String table_column_header_value;
	public static String default_version;
	public static String property_modify_prompt;
	
	public static String cover_title;	
	public static String preferences_cover_page_description;
    
    /**
     * Base name of the properties bundle, resolved against this plugin's class loader.
     */
    private static final String BUNDLE_NAME = "com.torvevia.integration.rad.crviewer.preferences.messages";  
	
	static {
        // initialise resource bundles
        NLS.initializeMessages( BUNDLE_NAME, NLSResourceManager.class );
    }
}
