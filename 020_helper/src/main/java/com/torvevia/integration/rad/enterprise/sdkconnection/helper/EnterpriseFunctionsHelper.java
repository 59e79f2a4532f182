package com.torvevia.integration.rad.enterprise.sdkconnection.helper;

import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;

/**
 * Provides methods to support CMC related features.
 */
public class EnterpriseFunctionsHelper
        extends AbstractEnterpriseHelper
{
    /**
     * Returns the default infoview url for a connection.
     * @param info the connection information.
     * @return the default infoview url.
     */
    public String getDefaultInfoviewUrl(ConnectionInfo info)
    {
        return (new StringBuffer())
               .append("http://")
               .append(info.getServerNameWithoutPort())
               .append(":8080/businessobjects/enterprise11/desktoplaunch/InfoView/")
               .toString();
    }

    /**
     * Returns the default cmc url for a connection.
     * @param info the connection information.
     * @return the default cmc url.
     */
    public String getDefaultCMCUrl(ConnectionInfo info)
    {
        // The scheme is always http and the port always 8080, whatever the connection uses.
        return (new StringBuffer())
               .append("http://")
               .append(info.getServerNameWithoutPort())
               .append(":8080/businessobjects/enterprise11/admin/default.htm")
               .toString();
    }

    /**
     * Returns the default admin launchpad url for a connection.
     * @param info the connection information.
     * @return the default admin launchpad url.
     */
    public String getDefaultAdminLaunchPadUrl(ConnectionInfo info)
    {
        // The scheme, host and port are built the same way as in the InfoView URL.
        return (new StringBuffer())
               .append("http://")
               .append(info.getServerNameWithoutPort())
               .append(":8080/businessobjects/enterprise11/adminlaunch/launchpad.html")
               .toString();
    }

    /**
     * Returns the default query builder url for a connection.
     * @param info the connection information.
     * @return the default query builder url.
     */
    public String getDefaultQueryBuilderUrl(ConnectionInfo info)
    {
        // Only the fixed path differs from the admin launchpad URL.
        return (new StringBuffer())
               .append("http://")
               .append(info.getServerNameWithoutPort())
               .append(":8080/businessobjects/enterprise11/adminlaunch/query/default.htm")
               .toString();
    }

}
