/*
 * Holds localized plug-in strings; when the class loads, the static initializer has NLS fill each
 * public static String field from the bundle key of the same name.
 */
package com.torvevia.integration.eclipse.library;

import org.eclipse.osgi.util.NLS;

public class NLSResourceManager extends NLS
{
    private static final String BUNDLE_NAME = "com.torvevia.integration.eclipse.shared.messages";

    public static String plugin_provider;

    public static String plugin_name;

    public static String plugin_id;

    public static String plugin_version;

    public static String err_generic_title;

    public static String err_generic_message_line1;

    public static String err_generic_message_line2;

    public static String err_generic_message_line3;

    public static String err_log_header;

    static
    {
        NLS.initializeMessages( BUNDLE_NAME, NLSResourceManager.class );
    }
}
