package com.torvevia.integration.rad.enterprise.sdkconnection;

import java.io.Serializable;

/**
 *
 * Simple listener interface used to notify interested parties of changes in the
 * connection status.
 *
 *
 */
public interface IConnectionStatusListener extends Serializable {

    /**
     * Notification method invoked when the "online" status of the connection
     * changes
     *
     * @param online
     *            Online status value
     */
    public void connectionOnlineStatusChanged(boolean online);

    /**
     * Notification method invoked when the "connected" status of the connection
     * changes
     *
     * @param connected
     *            Connected status value
     */
    public void connectionConnectedStatusChanged(boolean connected);

}
