// Stand-in for the enterprise SDK: issues logon tokens for a session.
package com.dranetor.sdk.occa.security;

import com.dranetor.sdk.exception.SDKException;

/** Issues logon tokens that the server can check later. */
public interface ILogonTokenMgr {
    /**
     * A token for web applications.
     *
     * @param clientDomain the domain the token is for ("" for any)
     * @param validMinutes minutes the token stays valid
     * @param validNumLogons how many logons the token allows
     */
    String createWCAToken(String clientDomain, int validMinutes, int validNumLogons) throws SDKException;

    /** The session's own token; it stays valid until the session logs off. */
    String getDefaultToken() throws SDKException;
}
