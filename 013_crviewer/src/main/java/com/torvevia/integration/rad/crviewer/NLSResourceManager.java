/*
 * Holds the plug-in's user-visible text as public static String fields that are filled, by field
 * name, from the properties bundle named below when the class is first loaded. Eclipse NLS matches
 * each field name to a key in that bundle, so renaming a field without renaming its key leaves
 * that text unresolved. Fields must stay public, static and non-final so the reflective assignment
 * can set them. Other classes read the fields directly; BrowseActionHandler and
 * BrowseReportFileValidator, for example, use the browse tooltip, the warning title and the
 * not-a-report error.
 */
package com.torvevia.integration.rad.crviewer;

import org.eclipse.osgi.util.NLS;

/**
 * 
 * Externalized message strings of the viewer plug-in.
 */
public class NLSResourceManager extends NLS {

    /**
     * Base name of the bundle, resolved through the plug-in's class loader; NLS looks for
     * locale-specific variants of this name before the base file.
     */
    private static final String BUNDLE_NAME = "com.torvevia.integration.rad.crviewer.messages";

    /**
     * Title and prompt text for the viewer version preference.
     */
    public static String version_preference_title;
    public static String version_preference_prompt;

    /**
     * Text for the tag library preference and for the prompt shown when the tag library still has
     * to be imported.
     */
    public static String taglib_preference_title;
    public static String taglib_preference_instruction;
    public static String taglib_need_import_title;
    public static String taglib_need_import_message;

    /**
     * Labels for the property categories shown when viewer properties are edited.
     */
    public static String property_category_label_appearance;
    public static String property_category_label_behaviour;
    public static String property_category_label_toolbar;

    public static String table_column_header_name;
    public static String table_column_header_value;

    public static String default_version;

    public static String property_modify_prompt;

    // INSERT PAGE VIEWER WIZARD
    public static String page1_title;
    /**
     * Page one of the insert page viewer wizard; the browse tooltip also serves as both the title
     * and the message of the report browse dialog.
     */
    public static String page1_instructions;
    public static String page1_viewer_name_label;
    public static String page1_report_name_label;
    public static String page1_browse_button_tooltip;
    public static String page1_new_report_button_text;
    public static String page1_new_report_button_tooltip;

    // WARNING DIALOG
    public static String warning_dialog_title;

    // REPORT LOCATION DIALOG
    public static String report_location_dialog_title;
    /**
     * Text for the dialog that offers to move a report into the report location, plus its
     * retrieval error.
     */
    public static String report_location_dialog_text;
    public static String report_location_dialog_move_option;
    public static String report_location_retrieval_error;

    public static String name_header;
    public static String value_header;

    public static String err_library_configuration;

    // INSERT PAGE VIEWER WIZARD
    public static String appearance;
    public static String behaviour;
    public static String toolbar;
    public static String parameter;
    public static String identification;
    public static String report_source;
    public static String browse_button_text;
    public static String viewer_import_button_text;
    public static String viewer_import_tooltip;

    /**
     * Validation messages for the wizard's viewer name, file path and report file checks.
     */
    public static String errors_insert_viewer_wizard_viewername_not_entered;
    public static String errors_insert_viewer_wizard_file_path_not_entered;
    public static String errors_new_report_wizard_filename_invalid;
    public static String errors_insert_viewer_wizard_file_not_exist;
    public static String errors_browse_not_report_file;

    public static String error_report_location_comparison;
    public static String error_report_location_retrieval;
    
    // EDIT TAG DIALOG
    public static String insert_page_viewer;
    public static String insert_part_viewer;
    
    public static String viewer_report_page;
    
    // Warning dialog when report already exists in new location
    public static String warning_report_exists_in_new_location_overwrite;
    /**
     * Choices, title and messages for the dialog shown when a report with the same name already
     * exists in the target location.
     */
    public static String warning_report_exists_in_new_location_rename;
    public static String warning_report_exists_in_new_location_cancel;
    public static String warning_report_exists_in_new_location_title;
    public static String warning_report_exists_in_new_location_message;
    public static String warning_report_exists_in_new_location_new_name_title;
    public static String warning_report_exists_in_new_location_new_name_message;

    public static String err_file_cannot_be_moved_title;
    public static String browse_report_error_not_report;
    public static String err_file_cannot_be_moved_message;
    public static String version_not_valid_message;
    public static String version_not_valid_title;
    public static String err_enterprise_facet_installed_message;
    public static String err_enterprise_facet_installed_title;
    public static String main_report;
    public static String group1;

    static {
        // initialize resource bundles
        NLS.initializeMessages(BUNDLE_NAME, NLSResourceManager.class);
    }

}
