package com.torvevia.integration;

/**
 * This class contains Crystal static Information and values.
 *
 */
public class CrystalStaticValues 
{
    /*static fields */
        
    /**
     * This string holds the file name for the Crystal control configuration file.
     */
    public static final String INTEGRATION_CONFIG_FILE_NAME = "Crystal-config.xml";
    
    /**
     * This string holds the library identifier for the Java Report Controls Library.
     */
    public static final String JRC_LIBRARY_ID = "com.torvevia.integration.jrc";

    /**
     * This string holds the library identifier for the JSF Report Viewer Library.
     */
    public static final String JSF_VIEWER_LIBRARY_ID = "com.torvevia.integration.jsf.report.viewer";

    /**
     * This string holds the library identifier for the JSP Report Viewer Library.
     */
    public static final String VIEWER_LIBRARY_ID = "com.torvevia.integration.jsp.report.viewer";

    /**
     * This string holds the library identifier for the Enterprise Library.
     */
    public static final String ENTERPRISE_LIBRARY_ID = "com.torvevia.integration.jsf.enterprise";
    
    /**
     * This string holds the file name for the CRDB_JavaServer file.
     */
    public static final String JAVA_SERVER_INI_FILE_NAME="CRDB_JavaServer.ini";
    
    /**
     * This string is the file name for the special Crystal library configuration file.
     */
    public static final String LIBRARY_CONFIGURATION_FILE_NAME = "CRLibConfig.xml";
}
