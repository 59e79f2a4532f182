// Stand-in for the enterprise SDK: a logged-on session.
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.IUserInfo;

/** A logged-on user's session. */
public interface IEnterpriseSession {
    ILogonTokenMgr getLogonTokenMgr() throws SDKException;

    IUserInfo getUserInfo() throws SDKException;

    /** A service by name; "InfoStore" gives the {@code IInfoStore}. */
    Object getService(String name) throws SDKException;

    /** Server version as major*100 + minor*10 (11.5 gives 1150). */
    int getEnterpriseVersion() throws SDKException;

    /** Ends the session and invalidates its default logon token; a second call does nothing. */
    void logoff();
}
