// Part of the stand-in for the enterprise server: its small web tier (web sessions keyed by logon token).
package com.dranetor.sdk.internal.web;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.internal.store.EnterpriseSessionImpl;
import com.dranetor.sdk.internal.store.Repository;
import com.dranetor.sdk.internal.store.Repository.TokenRec;
import com.dranetor.sdk.internal.store.SessionMgrImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Checks logon tokens against the server's token store. The first request carrying a token logs
 * on with it (a WCA token thereby uses one of its logons); later requests with the same token reuse
 * that web session until the token expires. A session's default token stops working as soon as the
 * session that owns it logs off (it leaves the store).
 */
final class WebSessions {
    private record Entry(EnterpriseSessionImpl session, long expires, boolean sessionBound) {
    }

    private static final Map<String, Entry> CACHE = new HashMap<>();

    private WebSessions() {
    }

    private static TokenRec stored(String token) throws IOException {
        return Repository.open().read().tokens.get(token);
    }

    /** The session of a token, or null when the token is unknown, expired, used up or revoked. */
    static synchronized EnterpriseSessionImpl resolve(String token) throws IOException {
        if (token == null || token.isEmpty()) {
            return null;
        }
        long now = System.currentTimeMillis();
        CACHE.values().removeIf(e -> e.expires() < now);
        TokenRec rec = stored(token);
        Entry e = CACHE.get(token);
        if (e != null) {
            if (rec != null || !e.sessionBound()) {
                return e.session();
            }
            CACHE.remove(token);
            return null;
        }
        if (rec == null || rec.expires < now || rec.logonsLeft == 0) {
            return null;
        }
        try {
            EnterpriseSessionImpl s = SessionMgrImpl.getInstance().logonWithToken(token);
            CACHE.put(token, new Entry(s, rec.expires, "default".equals(rec.type)));
            return s;
        } catch (SDKException ex) {
            return null;
        }
    }

    /** Keeps a session logged on through the logon form; returns its (default) token. */
    static synchronized String adopt(EnterpriseSessionImpl session) throws SDKException, IOException {
        String token = session.getLogonTokenMgr().getDefaultToken();
        TokenRec rec = stored(token);
        long expires = rec != null ? rec.expires : System.currentTimeMillis() + 3600_000L;
        CACHE.put(token, new Entry(session, expires, true));
        return token;
    }
}
