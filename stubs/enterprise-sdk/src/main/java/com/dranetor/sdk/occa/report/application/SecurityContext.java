// Stand-in for the enterprise SDK: the security context of a report application session.
package com.dranetor.sdk.occa.report.application;

/** Holds the logon token the session works with. */
public class SecurityContext {
    private String token;

    /** A logon token issued by the server's logon token manager. */
    public void setToken(String token) {
        this.token = token;
    }

    String getToken() {
        return token;
    }
}
