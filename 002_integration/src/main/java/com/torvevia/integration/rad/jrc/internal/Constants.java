package com.torvevia.integration.rad.jrc.internal;

import org.eclipse.core.runtime.QualifiedName;

/**
 * Class for maintaining constants that are used more than once in the JRC RAD plugin.
 */
public class Constants
{
     /**
      * The feature info key used to store the info for the jrc library.
      */
     public static final String WEB_FEATURE_KEY = "com.torvevia.integration.rad.com.businessobjects.integration.jrc";
     
     /**
      * The current rad plugin for this project.
      */
     public static final String PLUGIN_ID = "com.torvevia.integration.rad.jrc";
     
     /**
      * The qualified name used to store the version info. Made up of WEB_FEATURE_KEY and "version".
      */
     public static final QualifiedName WEB_FEATURE_QN = 
            new QualifiedName(WEB_FEATURE_KEY, "version");
            
     /**
      * Our one and only preference.
      */
    public static final String VERSION_PREFERENCE = "com.torvevia.integration.rad.jrc.version";
}
