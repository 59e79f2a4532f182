/*
 * Holds the ids, keys and text shared across the JSF viewer integration. PLUGIN_ID labels trace
 * messages and validator statuses. NON_JSF_PLUGIN_ID is looked up with Platform.getBundle to reach
 * the non-JSF viewer plugin for versions and default properties. WEB_FEATURE_QN is the project
 * property key that LibraryProvider reads and CrystalTaglibInstallOperation writes. Changing it
 * would leave versions stored in existing projects under a key that is no longer read.
 */
package com.torvevia.integration.rad.jsf.crviewer.internal;

import org.eclipse.core.runtime.QualifiedName;

/**
 * WEB_FEATURE_KEY joins a fixed prefix with the same library id that LibraryProvider.getLibraryId
 * returns, and WEB_FEATURE_QN pairs it with the local name "version". REPORT_WRAPPER_BODY is Java
 * source text, kept readable through its \n and \t escapes, for a ReportWrapper class in package
 * businessobjects. That class opens its document read-only the first time the database controller,
 * subreport controller or report source is requested. Its setDocPath throws IllegalStateException
 * once the document is open.
 */
public class Constants 
{
  /**
   * Id of the report viewer plugin.
   */
  public static final String PLUGIN_ID = "com.torvevia.integration.rad.jsf.crviewer";
  
  /**
   * Id of the non JSF version of the plugin
   */
  public static final String NON_JSF_PLUGIN_ID = "com.torvevia.integration.rad.crviewer";

  /**
   * Qualifier of the key under which the viewer version is stored in the project
   */
  public static final String WEB_FEATURE_KEY  = "com.torvevia.integration.rad." + "com.torvevia.integration.jsf.report.viewer";

  /**
   * Used to query/set viewer version meta-data in the project
   */
  public static final QualifiedName WEB_FEATURE_QN = new QualifiedName(WEB_FEATURE_KEY, "version");

  /**
   * Separator used to build attribute ids in the attribute view.
   */
  public static final String ATTRIBUTE_ID_SEPARATOR = ".";

  /**
   * Path of the image for the WebProject wizard viewer page.
   */
  public static final String WIZARD_IMAGE_PATH = "icons/viewerWizardImage.gif";

  /**
   * Source of the default ReportWrapper bean, which wraps a ReportClientDocument
   * and provides a report source from it.
   */
  public static final String REPORT_WRAPPER_BODY =
   "/* The following is a default implementation of a bean to wrap a ReportClientDocument.  \n" +
   "   While you are free to extend or modify this, any such extensions are not supported by Example Vendor. \n" +
   "*/\n" +
   "package businessobjects;\n\n" +
   "import com.dranetor.reports.sdk.DatabaseController;\n" +
   "import com.dranetor.reports.sdk.ReportClientDocument;\n" +
   "import com.dranetor.reports.sdk.SubreportController;\n" +
   "import com.dranetor.sdk.occa.report.application.OpenReportOptions;\n" +
   "import com.dranetor.sdk.occa.report.lib.ReportSDKException;\n" +
   "import com.dranetor.sdk.occa.report.reportsource.IReportSource;\n\n" +
   "/**\n" +
   " * ReportWrapper is a convenient wrapper for obtaining a\n" +
   " * report source from a local report client document.\n" +
   " * \n" +
   " * @author Example Vendor\n" +
   " * @version 11.0.0\n" +
   " * @since 11.0.0\n" +
   " */\n" +
   "public class ReportWrapper extends ReportClientDocument{\n\t\n" +
   "\tprivate String docPath;\n\t\n" +
   "\t/**\n" +
   "\t * Retrieves the current document path\n" +
   "\t * \n" +
   "\t * @return\tCurrent document path, null if unset\n" +
   "\t */\n" +
   "\tpublic String getDocPath()\n" +
   "\t{\n" +
   "\t\treturn docPath;\n" +
   "\t}\n\t\n" +
   "\t/**\n" +
   "\t * Sets the current document path\n" +
   "\t * @param docPath - The path, relative to the report location, of\n" +
   "\t * the report to be opened \n" +
   "\t * @throws IllegalStateException  if the document is already open\n" +
   "\t * @throws ReportSDKException  if we cannot determine if the document is open\n" +
   "\t */\n" +
   "\tpublic void setDocPath(String docPath) throws ReportSDKException\n" +
   "\t{\n" +
   "\t\tif (isOpen())\n" +
   "\t\t{\n" +
   "\t\t\tthrow new IllegalStateException();\n" +
   "\t\t}\n" +
   "\t\tthis.docPath = docPath;\n" +
   "\t}\n\t\n" +
   "\t/**\n" +
   "\t * Opens the report, if docPath is set\n" +
   "\t * \n" +
   "\t * @throws ReportSDKException  if the document failed to open\n" +
   "\t */\n" +
   "\tprivate void init() throws ReportSDKException\n" +
   "\t{\n" +
   "\t\tif (docPath != null && !isOpen())\n" +
   "\t\t\topen(docPath, OpenReportOptions._openAsReadOnly);\n" +
   "\t}\n\t\n" +
   "\t/**\n" +
   "\t * Retrieves the database controller for the document\n" +
   "\t * \n" +
   "\t * @throws ReportSDKException\n" +
   "\t */\n" +
   "\tpublic DatabaseController getDatabaseController() throws ReportSDKException {\n" +
   "\t\tinit();\n" +
   "\t\treturn super.getDatabaseController();\n" +
   "\t}\n\t\n" +
   "\t/**\n" +
   "\t * Retrieves the subreport controller for the document\n" +
   "\t *\n" +
   "\t * @throws ReportSDKException\n" +
   "\t */    \n" +
   "\tpublic SubreportController getSubreportController()\n" +
   "\t\t\tthrows ReportSDKException {\n" +
   "\t\tinit();\n" +
   "\t\treturn super.getSubreportController();\n" +
   "\t}\n\t\n" +
   "\t/**\n" +
   "\t * Returns a report source based on the current report document \n" +
   "\t * \n" +
   "\t * @return an IReportSource object or null if the report source could not be\n" +
   "\t * retrieved\n" +
   "\t */\n" +
   "\tpublic IReportSource getReportSource() {\n" +
   "\t\ttry\n" +
   "\t\t{\n" +
   "\t\t\tinit();\n" +
   "\t\t} \n\t\tcatch (ReportSDKException ex)\n" +
   "\t\t{\n" +
   "\t\t\t// TODO:  Handle this exception according to your application needs\n" +
   "\t\t}\n" +
   "\t\treturn super.getReportSource();\n" +
   "\t}\n\n}";
}
