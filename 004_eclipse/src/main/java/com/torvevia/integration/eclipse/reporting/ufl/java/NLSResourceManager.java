/*
 * Holds the plug-in's localized UI strings, such as wizard titles, prompts and error texts. The
 * static initializer has NLS fill each public static String field from the bundle named by
 * BUNDLE_NAME, matching each field to the bundle key with the same name. The values are set once
 * the class is loaded, so other classes read the fields directly.
 */
package com.torvevia.integration.eclipse.reporting.ufl.java;

import org.eclipse.osgi.util.NLS;

public class NLSResourceManager extends NLS {
	/**
	 * A base name: NLS looks up messages.properties, and its locale variants, in this package.
	 */
	private static final String BUNDLE_NAME = "com.torvevia.integration.eclipse.reporting.ufl.java.messages"; //$NON-NLS-1$

	/**
	 * The match to a key is by name, so a field cannot be renamed without renaming its key in the
	 * bundle.
	 */
	public static String ufl_new_function_wizard_dialog_title;
	public static String ufl_new_function_wizard_title;
	public static String ufl_new_function_wizard_description;

	public static String new_functionprompt_dialog_title;
	public static String new_functionprompt_dialog_question;

	public static String ufl_not_on_classpath;
	public static String ufl_not_on_classpath_message;
	public static String cant_add_classpath_title;
	public static String cant_add_classpath_message;
	
	/**
	 * Returned by CRClasspathContainer.getDescription.
	 */
	public static String ufl_support_description;
	public static String ufl_new_library_wizard_dialog_title;
	public static String ufl_new_library_wizard_title;
	public static String ufl_new_library_wizard_description;
	
	public static String ufl_new_library_wizard_class_generate_group;

	
	public static String package_name;
	public static String class_name;
	public static String error_class_name_empty;
	public static String error_package_name_empty;

	public static String ufl_new_library_wizard_class_generate_message;

	/**
	 * Used as the title and message of ClasspathContainerPage.
	 */
	public static String build_path_configuration_title;
	public static String build_path_configuration_description;

	public static String new_ufl_function_class_name_label;
	public static String new_ufl_function_function_name_label;
	public static String err_function_function_name_empty;
	public static String err_function_function_name_caps;
	public static String new_ufl_function_return_type_label;
	public static String new_ufl_function_argument_label;
	public static String new_argument_title;
	public static String error_class_name_has_dot;
	public static String invalid_ufl_name;
	public static String reserved_ufl_name;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, NLSResourceManager.class);
	}
}
