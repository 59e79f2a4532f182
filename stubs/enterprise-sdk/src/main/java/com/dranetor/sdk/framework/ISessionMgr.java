// Stand-in for the enterprise SDK: the session manager that logs users on.
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;

/** Logs users on and lists the installed authentication plug-ins. */
public interface ISessionMgr {
    /**
     * Logs on to the server named by cms ("host" or "host:port").
     *
     * @throws SDKException.OCAFramework when the server cannot be reached
     * @throws SDKException.InvalidLogon when the user, password or authentication is refused
     */
    IEnterpriseSession logon(String userName, String password, String cms, String authentication)
            throws SDKException;

    /** Display name of an authentication plug-in, e.g. "Enterprise" for "secEnterprise". */
    String nameFromProgID(String progID) throws SDKException;

    /** IDs of the installed authentication plug-ins. */
    String[] getInstalledAuthIDs() throws SDKException;
}
