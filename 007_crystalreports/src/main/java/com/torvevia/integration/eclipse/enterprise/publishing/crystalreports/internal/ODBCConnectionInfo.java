/*
 * Holds ODBC connection settings: database, server, user, password and a flag for whether to
 * prompt for them. The getters return the fields unchanged, including null.
 */
package com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal;

public class ODBCConnectionInfo {
    private boolean isPrompt;
    private String database;
    private String server;
    private String password;
    private String user;

    /**
     * The user argument comes before the password, which differs from the order the fields are
     * declared in.
     */
    public ODBCConnectionInfo(String database, String server, String user, String password, boolean isPrompt) {
        this.database = database;
        this.server = server;
        this.user = user;
        this.password = password;
        this.isPrompt = isPrompt;
    }

    public String getDatabase() {
        return database;
    }

    public boolean isPrompt() {
        return isPrompt;
    }

    public String getPassword() {
        return password;
    }
    
    public String getServer() {
        return server;
    }
    
    public String getUser() {
        return user;
    }
}
