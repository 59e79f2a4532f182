// Stand-in for the enterprise SDK: a logged-on session, its tokens and its user.
package com.dranetor.sdk.internal.store;

import com.dranetor.enterprise.ocaframework.IManagedService.ManagedExpiredException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.internal.store.Repository.RepoData;
import com.dranetor.sdk.internal.store.Repository.Rec;
import com.dranetor.sdk.internal.store.Repository.TokenRec;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.IUserInfo;

import java.util.Iterator;

/** A logged-on session; once logged off, its services throw ManagedExpiredException. */
public final class EnterpriseSessionImpl implements IEnterpriseSession {
    /** Version 11.5 as major*100 + minor*10. */
    public static final int VERSION = 1150;
    private static final long DEFAULT_TOKEN_LIFETIME = 8L * 3600_000L;

    private final Repository repo;
    private final int userId;
    private final String userName;
    private final String cms;
    private final String sessionId = Util.randomHex(8);
    private volatile boolean alive = true;
    private InfoStoreImpl infoStore;
    private String defaultToken;

    EnterpriseSessionImpl(Repository repo, int userId, String userName, String cms) {
        this.repo = repo;
        this.userId = userId;
        this.userName = userName;
        this.cms = cms;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCMS() {
        return cms;
    }

    void checkAlive() {
        if (!alive) {
            throw new ManagedExpiredException("The session of " + userName + " has been logged off.");
        }
    }

    @Override
    public ILogonTokenMgr getLogonTokenMgr() throws SDKException {
        checkAlive();
        return new ILogonTokenMgr() {
            @Override
            public String createWCAToken(String clientDomain, int validMinutes, int validNumLogons)
                    throws SDKException {
                checkAlive();
                if (validMinutes <= 0 || validNumLogons == 0) {
                    throw new SDKException("A token needs a positive lifetime and at least one logon.");
                }
                return issue("wca", validMinutes * 60_000L, validNumLogons);
            }

            @Override
            public String getDefaultToken() throws SDKException {
                checkAlive();
                synchronized (EnterpriseSessionImpl.this) {
                    if (defaultToken == null) {
                        defaultToken = issue("default", DEFAULT_TOKEN_LIFETIME, -1);
                    }
                    return defaultToken;
                }
            }
        };
    }

    private String issue(String type, long lifetime, int logons) throws SDKException {
        String token = cms + "@" + type.charAt(0) + Util.randomHex(20);
        repo.update(data -> {
            TokenRec t = new TokenRec();
            t.token = token;
            t.userId = userId;
            t.type = type;
            t.sessionId = sessionId;
            t.expires = System.currentTimeMillis() + lifetime;
            t.logonsLeft = logons;
            data.tokens.put(token, t);
            return null;
        });
        return token;
    }

    @Override
    public IUserInfo getUserInfo() throws SDKException {
        checkAlive();
        return name -> {
            checkAlive();
            String kind;
            if ("FavoritesFolder".equalsIgnoreCase(name) || "Favorites".equalsIgnoreCase(name)) {
                kind = "FavoritesFolder";
            } else if ("Inbox".equalsIgnoreCase(name)) {
                kind = "Inbox";
            } else {
                throw new SDKException("Unknown personal object '" + name + "'.");
            }
            RepoData data = repo.read();
            int found = 0;
            for (Rec r : data.objects.values()) {
                if (kind.equals(r.kind()) && r.integer("SI_OWNER_ID") == userId && (found == 0 || r.id < found)) {
                    found = r.id;
                }
            }
            return found;
        };
    }

    @Override
    public synchronized Object getService(String name) throws SDKException {
        checkAlive();
        if (name != null && name.equalsIgnoreCase("InfoStore")) {
            if (infoStore == null) {
                infoStore = new InfoStoreImpl(this, repo);
            }
            return infoStore;
        }
        throw new SDKException("The service '" + name + "' is not available on this server.");
    }

    @Override
    public int getEnterpriseVersion() throws SDKException {
        checkAlive();
        return VERSION;
    }

    @Override
    public void logoff() {
        if (!alive) {
            return;
        }
        alive = false;
        if (defaultToken != null) {
            try {
                repo.update(data -> {
                    for (Iterator<TokenRec> it = data.tokens.values().iterator(); it.hasNext();) {
                        TokenRec t = it.next();
                        if (sessionId.equals(t.sessionId) && "default".equals(t.type)) {
                            it.remove();
                        }
                    }
                    return null;
                });
            } catch (SDKException | RuntimeException e) {
                // the token expires by itself
            }
        }
    }

    @Override
    public String toString() {
        return "session of " + userName + " on " + cms;
    }
}
