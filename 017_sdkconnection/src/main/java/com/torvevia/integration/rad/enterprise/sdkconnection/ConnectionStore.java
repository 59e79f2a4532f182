/*
 * Keeps the saved connections in a static array cached from the plugin's preference store, where
 * each connection is flattened into keys made of a field name plus its position, next to one count
 * key. Reads rebuild the whole array from the store, while add and remove load it lazily, change a
 * copy, then write every entry back and replace the cache. Saved passwords are kept out of the
 * preferences and go through ConnectionInfo's key ring calls, keyed by user id and server. The
 * add, remove and read methods are synchronized on the one instance, which guards the shared
 * static array.
 */
package com.torvevia.integration.rad.enterprise.sdkconnection;

import com.torvevia.integration.capabilities.logging.LogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.osgi.framework.BundleException;

/**
 * Implements the Singleton design pattern. Provides access to the
 * cache of connections.
 */
public class ConnectionStore implements IConnectionStore {

    /**
     * Only this key is used as is; every other key gets the connection's index appended, so the
     * server of the third connection is stored under "SERVER2".
     */
    private static final String NUM_CONNECTIONS = "NUM_CONNECTIONS";
    private static final String HAS_PASSWORD_SAVED = "HAS_PASSWORD_SAVED";
    private static final String ISCONNECTED = "ISCONNECTED";
    private static final String ADMIN = "ADMIN";
    private static final String QUERYBUILDER = "QUERYBUILDER";
    private static final String CMC = "CMC";
    private static final String INFOVIEW = "INFOVIEW";
    private static final String AUTHMETHOD = "AUTHMETHOD";
    private static final String USERID = "USERID";
    private static final String DISPLAY_NAME = "DISPLAY_NAME";
    private static final String VERSION = "VERSION";
    private static final String SERVER = "SERVER";
    private static final String ID = "ID";
    /**
     * Stays null until the first read or save; add and remove fill it from the store when they
     * find it null.
     */
    private static ConnectionInfo[] connectionInfos = null;
    /**
     * Created eagerly when the class loads, so the constructor, and any bundle start it triggers,
     * runs at that moment.
     */
    private static ConnectionStore instance = new ConnectionStore();
    
    private ConnectionStore() {
        // Every store access goes through SDKConnectorPlugin.getDefault(), so the bundle is
        // started here when no plugin instance exists yet; a failed start is only logged.
        if (SDKConnectorPlugin.getDefault() == null) {
            try {
                // Have to start the plugin if it is not running.
                Platform.getBundle("com.torvevia.integration.rad.enterprise.sdkconnector").start();
            } catch (BundleException e) {
                LogManager.getInstance().message(LogManager.LOG_LEVEL,
                        "com.torvevia.integration.rad.enterprise.sdkconnector", e);
            }
        }
    }

    /**
     * @return Instance The only instance of the connection store.
     */
    public static ConnectionStore getInstance() {
        return instance;
    }

    /** {@inheritDoc} */
    public synchronized void removeConnectionsInfoFromStore(ConnectionInfo connInfoToRemove) {
        // Rejected before the cache is touched, so a null argument never triggers a store read.
        if (connInfoToRemove == null)
            throw new NullPointerException();

        if (connectionInfos == null)
            connectionInfos = getConnectionInfosFromStore();

        // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList that supports
        // remove; remove matches by equals and drops only the first match.
        List connectionList = new ArrayList(Arrays.asList(connectionInfos));
        // When nothing matches, neither the cache nor the store is changed.
        if (connectionList.remove(connInfoToRemove)) {
            connectionInfos = (ConnectionInfo[]) connectionList.toArray(new ConnectionInfo[connectionList.size()]);
            saveConnectionInfosToStore(connectionInfos);
        }
    }

    /** {@inheritDoc} */
    public synchronized void addConnectionInfoToStore(ConnectionInfo connectionInfo) {
        if (connectionInfos == null)
            connectionInfos = getConnectionInfosFromStore();

        // The new entry goes at the old length, so with three saved connections it lands at index
        // 3 and the count saved becomes 4; no duplicate check is made.
        ConnectionInfo[] newInfos = new ConnectionInfo[connectionInfos.length + 1];
        System.arraycopy(connectionInfos, 0, newInfos, 0, connectionInfos.length);
        newInfos[connectionInfos.length] = connectionInfo;
        saveConnectionInfosToStore(newInfos);
    }

    /** {@inheritDoc} */
    public synchronized ConnectionInfo[] getConnectionInfosFromStore() {
        IPreferenceStore store = SDKConnectorPlugin.getDefault().getPreferenceStore();
        // An absent count reads as the store's default of 0, giving an empty array.
        connectionInfos = new ConnectionInfo[store.getInt(NUM_CONNECTIONS)];
        for (int i = 0; i < connectionInfos.length; i++) {
            long id = store.getLong(ID + i);
            String server = store.getString(SERVER + i);
            int version = store.getInt(VERSION + i);
            String displayName = store.getString(DISPLAY_NAME + i);
            String userId = store.getString(USERID + i);
            String authMethod = store.getString(AUTHMETHOD + i);
            String infoViewLocation = store.getString(INFOVIEW + i);
            String CMCLocation = store.getString(CMC + i);
            String queryBuilderLocation = store.getString(QUERYBUILDER + i);
            String adminLaunchpadLocation = store.getString(ADMIN + i);
            boolean isConnected = store.getBoolean(ISCONNECTED + i);
            boolean savePassword = store.getBoolean(HAS_PASSWORD_SAVED + i);

            String password = null;
            // The key ring is consulted only when the saved flag is set; otherwise the password
            // stays null.
            if (savePassword) {
                password = ConnectionInfo.getPasswordFromKeyRing(userId, server);
            }

            connectionInfos[i] = new ConnectionInfo(id, server, version, displayName, userId, password, authMethod,
                    infoViewLocation, CMCLocation, queryBuilderLocation, adminLaunchpadLocation, isConnected,
                    savePassword);
        }
        // Each call rereads the store and replaces the cache, discarding unsaved changes held in
        // it.
        return connectionInfos;
    }

    /**
     * Saves changes to connectionInfos in the array and then saves the changes
     * to the preference store.
     */
    private synchronized void saveConnectionInfosToStore(ConnectionInfo[] connectionInfos) {
        IPreferenceStore store = SDKConnectorPlugin.getDefault().getPreferenceStore();
        // Keys for indexes at or beyond the new count are left in the store but never read; after
        // removing one of three connections the count is 2 and the keys ending in 2 are ignored.
        store.setValue(NUM_CONNECTIONS, connectionInfos.length);
        for (int i = 0; i < connectionInfos.length; i++) {
            store.setValue(ID + i, connectionInfos[i].getId());
            store.setValue(SERVER + i, connectionInfos[i].getServerName());
            store.setValue(VERSION + i, connectionInfos[i].getVersion());
            store.setValue(DISPLAY_NAME + i, connectionInfos[i].getDisplayName());
            store.setValue(USERID + i, connectionInfos[i].getUserId());
            store.setValue(AUTHMETHOD + i, connectionInfos[i].getAuthMethod());
            store.setValue(INFOVIEW + i, connectionInfos[i].getInfoViewLocation());
            store.setValue(CMC + i, connectionInfos[i].getCMCLocation());
            store.setValue(QUERYBUILDER + i, connectionInfos[i].getQueryBuilderLocation());
            store.setValue(ADMIN + i, connectionInfos[i].getAdminLaunchpadLocation());
            store.setValue(ISCONNECTED + i, connectionInfos[i].isConnected());
            store.setValue(HAS_PASSWORD_SAVED + i, connectionInfos[i].isSavePassword());

            // A key ring failure is logged and the loop goes on, so later connections are still
            // saved.
            if (connectionInfos[i].isSavePassword()) {
                try {
                    ConnectionInfo.savePasswordToKeyRing(connectionInfos[i].getUserId(), connectionInfos[i]
                            .getServerName(),
                            connectionInfos[i].getPassword());
                } catch (CoreException e) {
                    //Error while encrypting and saving the password
                    LogManager.getInstance().message(LogManager.LOG_LEVEL,
                                   "com.torvevia.integration.rad.enterprise.sdkconnector", e);
                }
            }
        }
        // The class field is named explicitly because the parameter hides it; the cache is
        // replaced only after every entry is written.
        ConnectionStore.connectionInfos = connectionInfos;
    }
}
