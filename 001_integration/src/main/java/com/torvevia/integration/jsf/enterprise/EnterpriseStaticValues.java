package com.torvevia.integration.jsf.enterprise;

/**
 * This class contains Enterprise-specific static information and values.
 *
 */
public class EnterpriseStaticValues 
{
    /*static fields */
        
    /**
     * This string holds the file name for the Crystal control configuration file.
     */
    public static final String INTEGRATION_CONFIG_FILE_NAME = "Crystal-config.xml";
    
    /**
     * This string holds the file name for the logging properties file. 
     */
    public static final String LOG4J_PROPERTIES_FILE_NAME = "log4j.properties";
    
    /**
     * This string holds the location the shared jars are found. It will start with "java/lib/"
     */
    public static final String PATH_TO_LIBS = "java/lib/";
    
    /**
     * This string holds the tag name that identifies the shared library location.
     */
	public static final String SHARED_LOCATION_TAG_NAME = "crystal-jar-location";

    /**
     * This string holds the tag name that identifies the shared library location
	 * for Crystal 2.5.
     */
	public static final String SHARED_2_5_LOCATION_TAG_NAME = "crystal-2.5-jar-location";

    /**
     * This string holds the web application classes path "/WEB-INF/classes/".
     */
	public static final String WEB_INF_CLASSES = "/WEB-INF/classes/";

	/**
	 * This string holds the default tag lib prefix for the enterprise control tags.
	 */
	public static final String TAG_LIB_PREFIX = "boe";

	/**
	 * This string holds the tag lib uri for the enterprise control tags.
	 */
	public static final String TAG_LIB_URI = "http://www.torvevia.com/jsf/enterprise";

	/**
	 * This string holds the default name for the imagehandler servlet.
	 */
	public static final String IMAGE_HANDLER_SERVLET_NAME = "imageHandlerServlet";

	/**
	 * This string holds the default description for the imagehandler servlet.
	 */
	public static final String IMAGE_HANDLER_SERVLET_DESCRIPTION = "image handler";

	/**
	 * This string holds the classname for the imagehandler servlet.
	 */
	public static final String IMAGE_HANDLER_SERVLET_CLASS = "com.torvevia.jsf.sdk.utils.ImageHandlerServlet";

	/**
	 * This is the value that determines when the servlet is autoloaded.
	 */
	public static final Integer IMAGE_HANDLER_SERVLET_LOAD_ON_STARTUP = new Integer(2);

	/**
	 * This is the default name for the image handler servlet url pattern.
	 */
	public static final String IMAGE_HANDLER_SERVLET_URL_PATTERN ="/imageHandler";
}
