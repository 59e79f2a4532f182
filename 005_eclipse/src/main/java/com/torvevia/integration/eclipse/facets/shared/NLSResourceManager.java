/*
 * Exposes localized strings as public static fields, filled from a properties bundle by NLS when
 * the class first initializes.
 */
package com.torvevia.integration.eclipse.facets.shared;

import org.eclipse.osgi.util.NLS;

public class NLSResourceManager extends NLS {
    /**
     * Each public static String receives the value of the same-named key in this bundle.
     */
    private static final String BUNDLE_NAME = "com.torvevia.integration.eclipse.facets.shared.messages"; //$NON-NLS-1$

    public static String action;

    public static String path;

    public static String delete;

    public static String add;

    public static String update;

    public static String facet_error_dialog_title;

    public static String facet_error_dialog_message;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, NLSResourceManager.class);
    }

}
