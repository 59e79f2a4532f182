/*
 * Exposes the plug-in's translatable UI text as public static String fields, which Eclipse NLS
 * fills from a properties bundle when the class is initialized. Each field name is looked up as a
 * key in that bundle, so the static initializer has to run before the fields hold any text.
 * Callers read the fields directly; for example, the browse handler uses
 * page1_browse_button_tooltip as both the dialog title and its message.
 */
package com.torvevia.integration.rad.web.jsf.crviewer;

import org.eclipse.osgi.util.NLS;

/**
 * Provides externalized Strings (Properties)
 */
public class NLSResourceManager extends NLS {
    /**
     * Dot-separated base name of the properties bundle, which NLS resolves through this class's
     * loader; moving or renaming the properties file means changing this string as well.
     */
    private static final String BUNDLE_NAME = "com.torvevia.integration.rad.web.jsf.crviewer.messages";

    /**
     * Each field name must match a bundle key exactly, case included, so renaming a field without
     * renaming its key leaves the field without its text.
     */
    public static String insert_report_source;
    public static String insert_jsf_viewer;
    public static String page1_message;
    public static String page1_title;
    public static String viewer_report_source_enterprise_item;
    public static String viewer_report_source_local;
    public static String viewer_wizard_existing_bean_label;
    public static String page1_browse_button_tooltip;

    /* Error Messages */
    public static String err_insert_viewer_report_source_required;
    /**
     * The browse validator uses this one text for every rejected selection: no selection, more
     * than one item, an item that is not a File, or a directory.
     */
    public static String browse_report_error_not_report;
    public static String warning_report_exists_in_new_location_overwrite;
    public static String warning_report_exists_in_new_location_Rename;
    public static String warning_report_exists_in_new_location_cancel;
    public static String warning_report_exists_in_new_location_title;
    public static String warning_report_exists_in_new_location_message;
    public static String warning_report_exists_in_new_location_new_name_title;
    public static String warning_report_exists_in_new_location_new_name_message;
    public static String report_location_retrieval_error;
    public static String err_file_cannot_be_moved_title;
    public static String err_file_cannot_be_moved_message;

    public static String bean_new_wizard_filename_label;
    public static String viewer_import_button_text;
    public static String viewer_import_button_tooltip;

    public static String err_new_report_wizard_filename_not_entered;
    public static String err_new_report_wizard_filename_invalid;

    /* Invalid Wizard title and messages */
    public static String err_insert_viewer_wizard_file_not_exist;

    public static String err_report_location_comparison;

    /* Invalid Page Language Error message */
    public static String invalid_page_code_language_title;
    public static String invalid_page_code_language_message;

    public static String enterprise_taglib_need_import_title;
    public static String enterprise_taglib_need_import_message;
    public static String version_not_valid_message;
    public static String version_not_valid_title;
    public static String taglib_need_import_jrc_message;
    public static String taglib_need_import_title;

    public static String err_jrc_facet_installed_title;
    public static String err_jrc_facet_installed_message;
    public static String err_enterprise_facet_installed_title;
    public static String err_enterprise_facet_installed_message;

    public static String main_report;

    public static String group1;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, NLSResourceManager.class);
    }
}
