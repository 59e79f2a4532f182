// Stand-in for the enterprise SDK: makes the engine that exports and imports object archives.
package com.torvevia.sdk.framework.xsd.pluginmetadata;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.torvevia.sdk.framework.xsd.pluginmetadata.internal.BiarEngine;

/** Makes {@link BiarEngine}s. */
public final class BiarEngineFactory {
    private BiarEngineFactory() {
    }

    public static BiarEngineFactory newInstance() {
        return new BiarEngineFactory();
    }

    /** An engine working through the session's InfoStore. */
    public BiarEngine makeBiarEngine(IEnterpriseSession session) throws SDKException {
        if (session == null) {
            throw new SDKException("No session given.");
        }
        return new BiarEngine(session);
    }
}
