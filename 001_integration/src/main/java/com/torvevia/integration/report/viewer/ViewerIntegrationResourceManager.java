package com.torvevia.integration.report.viewer;

import com.torvevia.integration.report.shared.ResourceManager;

import java.text.MessageFormat;
import java.util.Locale;

/**
 *
 * Convenience class for managing client wizard resources
 *
 * @see ResourceManager
 */
public final class ViewerIntegrationResourceManager extends ResourceManager
{
	/*
	 * Resource keys for Report Viewer integration API
	 */

	public static final String ResetButtonText = "Str_ResetButtonText";

	// generic strings used for parameters
	public static final String NameHeader = "Str_Name";

	public static final String ValueHeader = "Str_Value";

	public static final String Appearance = "Str_Appearance";

	public static final String Behaviour = "Str_Behaviour";

	public static final String Toolbar = "Str_Toolbar";

	public static final String Parameter = "Str_Parameter";

	// database logon strings
	public static final String DatabaseLogon = "Str_Database_Logon";

	// "Identification" Page Strings

	public static final String Identification = "Str_Identification";

	// the report source
	public static final String ReportSource = "Str_ReportSource";

	// Page 1 ("Report Source") strings

	public static final String Page1Title = "Str_Page1Title";

	public static final String Page1Instructions = "Str_Page1Instructions";

	public static final String Page1ViewerNameLabel = "Str_Page1ViewerNameLabel";

	public static final String Page1ReportNameLabel = "Str_Page1ReportNameLabel";

	public static final String Page1BrowseButtonTooltip = "Str_Page1BrowseButtonTooltip";

	public static final String Page1NewReportButtonText = "Str_Page1NewReportButtonText";

	public static final String Page1NewReportButtonTooltip = "Str_Page1NewReportButtonTooltip";

	// wizard strings

	public static final String WizardTitle = "Str_WizardTitle";

	public static final String WizardMenuEntry = "Str_WizardMenuEntry";

	// "Report Viewer" page strings

	public static final String PropertiesInstructions = "Str_PropertiesInstructions";

	public static final String PropertiesTitle = "Str_PropertiesTitle";

	public static final String PropertyLabel = "Str_PropertyLabel";

	// dialog strings

	public static final String ReportLocationDialogTitle = "Str_ReportLocationDialogTitle";

	public static final String ReportLocationDialogText = "Str_ReportLocationDialogText";

	public static final String ReportLocationDialogMoveOption = "Str_ReportLocationDialogMoveOption";

	// error strings

	public static final String InvalidReportWarningMessage = "Err_InvalidReportWarningMessage";

	public static final String WarningDialogTitle = "Err_WarningDialogTitle";

	public static final String OpenFileDialogTitle = "Err_OpenFileDialogTitle";

	public static final String UnableDetermineReportLocation = "Err_UnableDetermineReportLocation";

	public static final String ReportLocationComparisonError = "Err_ReportLocationComparisonError";

	public static final String ReportLocationRetrievalError = "Err_ReportLocationRetrievalError";

	public static final String UnableToReadKeycode = "Err_UnableToReadKeycode";
	
	public static final String UnableToReadBuildNumber = "Err_UnableToReadBuildNumber";	
	/*
	 * Localized messages for integration API
	 */

	private static final String m_resFileBaseName = "viewerintegration";

	/**
	 * Captured once when the class loads, so a later Locale.setDefault call does not change what
	 * the overloads without a locale argument use.
	 */
	private static final Locale m_locale = Locale.getDefault();

	public static final String ReportExistsTitle = "Str_ReportExistsTitle";

	public static final String ReportExistsText = "Str_ReportExistsText";

	/*
	* Return the localized string from the resource file, using the default
	* locale.
	*
	* @param key the key value to use to retrieve the string
	*/
	public static String getString(String key)
	{
		// Uses the locale captured at class load rather than the current default.
		return getString(key, m_locale);
	}

	/*
	* Return the localized string from the resource file.
	*
	* @param key the key value to use to retrieve the string
	* @param locale the Locale value containing language information
	*/
	public static String getString(String key, Locale locale)
	{
		// Every key in this class resolves against the "viewerintegration" bundle, so a new key
		// constant needs an entry there.
		return getString(m_resFileBaseName, key, locale);
	}

	/*
	* Return the localized string from the resource file, using the default
	* locale.
	*
	* @param key the key value to use to retrieve the string
	* @param params an Object[] containing message arguments
	*/
	public static String getString(String key, Object[] params)
	{
		// Same lookup and formatting as the locale overload, using the locale captured at class
		// load.
		return getString(key, params, m_locale);
	}

	/*
	* Return the localized string from the resource file.
	*
	* @param key the key value to use to retrieve the string
	* @param params an Object[] containing message arguments
	* @param locale the Locale value containing language information
	*/
	public static String getString(String key, Object[] params, Locale locale)
	{
		String resultString = getString(key, locale);
		// With null params the text is returned as stored, so placeholders like {0} stay literal
		// and quotes are not collapsed.
		if (params == null)
		{
			return resultString;
		}
		// The pattern uses MessageFormat syntax even when params is empty, so a single quote in
		// the resource text starts quoted text and must be doubled to appear. Numbers and dates in
		// params are formatted with the JVM default format locale, not the locale argument.
		MessageFormat msgFormat = new MessageFormat(resultString);
		return msgFormat.format(params);
	}

	public static final String LibraryConfigErr = "Err_LibraryConfiguration";
}
