/*
 * Shared string constants for the plugin, including its id and identifiers built from it.
 */
package com.torvevia.integration.eclipse.crdesigner.internal;

public class Constants
{
	public static final String NEW_REPORT_WIZARD_PAGE_ID = "com.torvevia.integration.eclipse.crdesigner.NewReportWizardPage";

	public static final String PLUGIN_ID = "com.torvevia.integration.eclipse.crdesigner";

	public static final String KEYCODE = "YOUR_KEYCODE";

	public static final String PREF_VALUE_USE_IN_PLACE_EDITOR = "USE_IN_PLACE_EDITOR";
	/**
	 * Appending a suffix to the plugin id keeps the editor id in the plugin's namespace.
	 */
	public static final String RPT_EDITOR_ID = Constants.PLUGIN_ID+".RPTDocumentEditor";
}
