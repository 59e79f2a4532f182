/*
 * Holds the plugin's localized user-facing strings as public static fields, filled once when the
 * class loads; callers read them directly or pass them to bind to fill placeholders.
 */
package com.torvevia.integration.eclipse.crdesigner;

import org.eclipse.osgi.util.NLS;

public class NLSResourceManager extends NLS
{
	private static final String BUNDLE_NAME = "com.torvevia.integration.eclipse.crdesigner.messages"; //$NON-NLS-1$

	public static String ERRORS_CRW_NOT_SUPPORTED_TITLE;
	public static String ERRORS_CRW_NOT_SUPPORTED_MESSAGE;

	public static String ERRORS_CRW_NOT_INSTALLED_TITLE;
	public static String ERRORS_CRW_NOT_INSTALLED_MESSAGE;

	public static String ERRORS_DESIGNER_FILE_NOT_EXIST_TITLE;
	public static String ERRORS_DESIGNER_FILE_NOT_EXIST_MESSAGE;

	public static String ERRORS_ICONS_NOT_EXIST_MESSAGE;

	public static String CRYSTALREPORT_NAME;
	public static String RPT_INFO_SIZE;

	/**
	 * NLS.initializeMessages sets each field from the bundle entry whose key equals the field
	 * name.
	 */
	static
	{
		// initialize resource bundles
		NLS.initializeMessages(BUNDLE_NAME, NLSResourceManager.class);

	}
}
