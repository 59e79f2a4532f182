package com.torvevia.integration.jsf.report;

/**
 * This class acts as a central location where class wide
 * constants and strings can be stored.
 */
public class ReportStaticValues
{
    /**
     * This is the name that the integration configuration file will be
     * named while stored in the project.
     */
    public static final String INTEGRATION_CONFIG_FILE_NAME = "Crystal-config.xml";

    /**
     * This is the tag lib prefix that is to represent the viewer taglibs
     * in our WebApp pages.
     */
    public static final String TAG_LIB_PREFIX = "bocrv";

    /**
     * This is the tag lib uri that is to represent the viewer taglibs
     * in our WebApp pages.
     */
    public static final String TAG_LIB_URI = "http://www.torvevia.com/jsf/crystalreportsviewers";

    /**
     * This is the taglib descriptor file name of the viewer tag library.
     */
    public static final String TAG_LIB_DESCRIPTOR = "jsfviewer.tld";

    /**
     * This provides the location of the viewer tag library.
     */
    public static final String TAG_LIB_LOCATION = "/WEB-INF/" + TAG_LIB_DESCRIPTOR;
}
