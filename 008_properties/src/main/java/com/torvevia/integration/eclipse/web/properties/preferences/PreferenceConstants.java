package com.torvevia.integration.eclipse.web.properties.preferences;

/**
 * Constant definitions for plug-in preferences
 */

public class PreferenceConstants
{
    /**
     * Preference key under which the default library version is stored.
     */
    public static final String P_DEFAULT_VERSION = "defaultVersion";
}
