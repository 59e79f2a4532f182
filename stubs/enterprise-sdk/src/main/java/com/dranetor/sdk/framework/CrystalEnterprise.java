// Stand-in for the enterprise SDK: the entry point that hands out the session manager.
package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.internal.store.SessionMgrImpl;

/** Entry point of the SDK. */
public final class CrystalEnterprise {
    private CrystalEnterprise() {
    }

    public static ISessionMgr getSessionMgr() throws SDKException {
        return SessionMgrImpl.getInstance();
    }
}
