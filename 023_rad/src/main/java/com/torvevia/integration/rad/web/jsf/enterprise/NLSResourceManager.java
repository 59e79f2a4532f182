/*
 * Exposes the plug-in's user-facing texts as public static String fields that callers read
 * directly. NLS matches each field to the key of the same name in the messages bundle and assigns
 * its text once, when the class initializes, so a field is populated before any outside read of
 * it. Renaming a field without renaming its key breaks that match.
 */
package com.torvevia.integration.rad.web.jsf.enterprise;

import org.eclipse.osgi.util.NLS;

/**
 * @summary Wraps strings and externalizes hard coded strings and messages, calls
 * {@link NLS#initializeMessages(String, Class)} during class initialization.
 */
public class NLSResourceManager extends NLS {

    // the resource bundle name
    private static final String BUNDLE_NAME = "com.torvevia.integration.rad.web.jsf.enterprise.messages";//$NON-NLS-1$

    /**
     * Each field here must stay public, static and non-final, because NLS assigns it by reflection
     * rather than through a constructor or setter.
     */
    public static String wizard_enterpriseItems_new_item;
    public static String wizard_add_custom;
    public static String insert_tag_command;
    
    // Insert Enterprise Item Wizard
    public static String insert_enterprise_item_wizard_title;
    
    // Insert EnterpriseItems wizard
    public static String insert_enterprise_items_wizard_title;
    public static String insert_itemscolumn_wizard_title;
    public static String insert_itemsgrid_wizard_title;
    public static String insert_logon_wizard_title;
    public static String insert_path_wizard_title;
    public static String insert_identity_wizard_title;
    public static String wizard_enterpriseitems_title;
    public static String wizard_enterpriseitems_instructions;
    public static String wizard_enterpriseitems_identity_label;
    public static String wizard_enterpriseitems_showitems_description;
    /**
     * Error texts sit beside the wizard labels they belong to; the err_ prefix is only a naming
     * habit, and NLS treats them like any other key.
     */
    public static String err_wizard_enterpriseItems_no_identity;
    
    // Insert EnterpriselItem wizard
    public static String wizard_enterpriseItem_title;
    public static String wizard_enterpriseItem_instructions;
    public static String populate_at_runtime;
    public static String populate_at_runtime_warning;
    public static String wizard_enterprise_item_object_id_label;

    public static String err_enterpriseitems_wizard_identity_required;
    public static String err_wizard_object_id_empty;	
    
    // Insert Source wizard
    public static String wizard_path_title;
    public static String item_source_label;
    public static String err_item_source_required;
    public static String wizard_path_instructions;
    
    // Insert Logon wizard
    public static String wizard_logon_title;
    public static String wizard_logon_instructions;
    
    // Insert ItemsGrid wizards
    public static String wizard_itemsgrid_title;
    public static String wizard_itemsgrid_instructions;
    public static String wizard_itemscolumn_title;
    public static String wizard_itemscolumn_instructions;
    public static String wizard_itemscolumn_show_fields;
    /**
     * Grouped under the ItemsGrid wizards by position only; NLS ignores both the grouping and the
     * order of declarations.
     */
    public static String adding_import_statements;
    
    // Shared vct\palette
    public static String vct_ce_jsf_path_roottext;
    public static String vct_ce_jsf_path_folderlevel1;
    public static String vct_ce_jsf_path_selectedfolder;
    public static String wizard_enterpriseitems_contains_item_type;
    public static String wizard_enterpriseitems_folders_only;
    public static String wizard_enterpriseitems_documents_only;
    public static String wizard_enterpriseitems_folders_and_documents;
    public static String wizard_enterpriseitems_custom;
    public static String custom_blank_error;
    
    // Insert Identity wizard
    public static String wizard_identity_title;
    public static String wizard_identity_instructions;
    public static String identity_bean_name_label;
    public static String err_identity_bean_name_empty;
    public static String err_identity_bean_name_not_unique;
    /**
     * A warning key kept with the identity wizard texts; like every field here, its value is
     * whatever the bundle holds for exactly the same name.
     */
    public static String warning_identity_bean;  
    
    // Enterprise identity wizard parameter
    public static String populate_cred_now;
    public static String populate_cred_runtime;

    // Preference
    public static String preference_logon_cms_label;
    public static String preference_logon_authMethod_label;
    public static String preference_logon_userName_label;
    /**
     * Preference labels are loaded together with the wizard texts, since the whole class uses the
     * one bundle named by BUNDLE_NAME.
     */
    public static String preference_logon_password_label;
    
    // Navigator filtering rules for enterprise controls
    public static String control_navrule_label;
        
    // EventUpdater
    public static String sync_none;
    public static String sync_specified;
    public static String sync_title;
    public static String sync_add;
    public static String sync_remove;
    public static String sync_message;
    public static String sync_select_title;
    public static String sync_no_control_to_sync;
    public static String sync_remove_multiple_confirm;
    public static String sync_add_multiple_confirm;
    /**
     * The sync_ keys are grouped under EventUpdater; an added key needs both a field here and an
     * entry in the bundle, or NLS reports the mismatch.
     */
    public static String sync_confirm_title;
    
    // LogonSource
    public static String vct_ce_jsf_logon_prompt_aps;
    public static String vct_ce_jsf_logon_prompt_password;
    public static String vct_ce_jsf_logon_prompt_username;
    public static String vct_ce_jsf_logon_prompt_authentication;
    public static String vct_ce_jsf_logon_prompt_logon;
    
    // Tag Library Support messages
    public static String taglib_need_import_title;
    public static String taglib_need_import_message;
    
    // messages when the page code compiler is not set to Java 
    public static String invalid_page_code_language_title;
    public static String invalid_page_code_language_message;
        
    public static String use_latest_instance;
    
    // messages during creation of a managed bean
    public static String version_not_valid_message;
    public static String version_not_valid_title;
    public static String bean_created_message;
    public static String bean_created_title;

    public static String err_identity_bean_info_missing;
    
    // JRC facet installed
    public static String err_jrc_facet_installed_message;
    /**
     * Last field before the initializer. Fields declared after the static block would still be
     * filled, as long as they have no initializer of their own, which would run after the block
     * and overwrite the loaded text.
     */
    public static String err_jrc_facet_installed_title;
    
    // load the fields  from the resource bundle.
    static {

        // Passing this class lets NLS find the fields to fill; the bundle name is the base name of
        // the messages properties files, with locale variants chosen by NLS.
        initializeMessages(BUNDLE_NAME, NLSResourceManager.class);
    }

}
