package com.torvevia.integration.rad.enterprise.sdkconnection;

/**
 *
 * Immutable class used to hold the credentials for an Enterprise logon.
 */
public class Credential {

    /**
     * These fields are set only in the constructor and have no setters. None of them is checked
     * for null.
     */
    private String userId;
    private String password;
    private String authMethod;

    /**
     * Main constructor
     *
     * @param userId User Id value
     * @param password Password value
     * @param authMethod Authentication method
     */
    public Credential(String userId, String password, String authMethod) {
        this.userId = userId;
        this.password = password;
        this.authMethod = authMethod;
    }

    /**
     * @return authMethod Authentication method value
     */
    public String getAuthMethod() {
        return authMethod;
    }

    /**
     * @return password Password value
     */
    public String getPassword() {
        return password;
    }

    /**
     * @return userId user id value
     */
    public String getUserId() {
        return userId;
    }

}
