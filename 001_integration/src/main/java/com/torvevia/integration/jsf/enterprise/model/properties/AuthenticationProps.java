/*
 * Holds only the fully qualified name of an SDK authentication properties class.
 */
package com.torvevia.integration.jsf.enterprise.model.properties;

public class AuthenticationProps
{
    public static final String CLASS_NAME = "com.torvevia.jsf.sdk.properties.AuthenticationProps";
}
