package com.torvevia.integration.eclipse.shared;

/**
 * Library ids are QUALIFIER plus a name and a version, so JRC_LIBRARY_ID_10 is
 * "com.torvevia.integration.rad.jrc_11_0_0". Changing QUALIFIER changes every id.
 */
public class GlobalConstants 
{
    /**
     * relative location of the configuration files
     */
    public static final String CONFIG_FILE_LOCATION = "../../../businessobjects/";
    
    /**
     * version key
     */
    public static final String VERSION_KEY_NAME = "version";
    
    /**
     * qualifier for variable names
     */
    public static final String QUALIFIER = "com.torvevia.integration.rad.";
    
    /**
     * official JRC library identifier
     * don't forget to update this
     */
    public static final String JRC_LIBRARY_ID_10 = QUALIFIER + "jrc_11_0_0";

    /**
     * official viewer library identifier
     * don't forget to update this
     */
    public static final String VIEWER_LIBRARY_ID_10 = QUALIFIER + "crviewer_11_0_0";

    /**
     * official BO taglib library identifier
     * don't forget to update this
     */
    public static final String ENTERPRISE_LIBRARY_ID_10 = QUALIFIER + "jsf.ce.controls_10_0_0";
    
    /**
     * official taglib library identifier
     * don't forget to update this
     */
    public static final String JSF_VIEWER_LIBRARY_ID_10 = QUALIFIER + "jsf.crviewer_11_0_0";
}
