/*
 * Holds the localized user-interface strings for creating and publishing reports, filled from a
 * message bundle when the class first loads.
 */
package com.torvevia.integration.eclipse.enterprise.publishing.crystalreports;

import org.eclipse.osgi.util.NLS;

public class NLSResourceManager extends NLS {

    /**
     * Base name of the properties bundle: NLS looks for messages.properties in this package plus
     * its locale variants, and each key has to match a field name below.
     */
    private static final String BUNDLE_NAME = "com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.messages"; //$NON-NLS-1$
    
    /**
     * NLS.initializeMessages in the static block sets these fields by reflection, so they must
     * stay public, static and non-final, and renaming a field means renaming its bundle key too.
     */
    public static String unable_get_path_message;
    
    public static String unable_get_path_title;
    
    /**
     * Used as the name of the publishing Job, which is what progress views show.
     */
    public static String publishing_job_name;
    
    /**
     * Job name for the background report creation started by the new-report action.
     */
    public static String create_report_job_name;
    
    public static String new_report_name;
    
    public static String new_report_message;
    
    public static String new_report_title;
    
    /**
     * Error text the new-report dialog's validator returns for a blank or all-space name.
     */
    public static String name_empty;
    
    public static String publishing_wizard_title;

	public static String publishing_wizard_database;
	
	public static String publishing_wizard_server;
	
	public static String publishing_wizard_missing;
	
	public static String publishing_wizard_missing_info_message;
	
	public static String publishing_wizard_missing_info_title;
	
	public static String object_exists_warning;
	
    public static String pojo_warning;
    
	public static String publish_messages_message;

	public static String publish_messages_title;

	public static String publish_prompt_logon;
	
    public static String publishing_wizard_user;
    
    public static String publishing_wizard_password;
    
    public static String set_jdbc_ds_job_name;
     
    public static String publish_wizard_use_same_info;
    
    public static String connection_info;
    
    public static String publish_wizard_title;
    
    public static String publish_wizard_message;
    
    public static String publish_wizard_modify_checkbox;
    
    public static String jdbc_warning;
    
    public static String resource_exists_message;
    
    public static String resource_exists_title;
    
    public static String unknown;
    
    public static String cancel;
    
    public static String yes;
    
    public static String no;
    
    public static String yes_to_all;
    
    public static String saving_report_job;
    
    public static String PublishStatusDialog_file;
    
    public static String PublishStatusDialog_message;
    
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, NLSResourceManager.class);
	}
}
