// Stand-in for the enterprise SDK: the session manager (logon against the repository's users).
package com.dranetor.sdk.internal.store;

import com.dranetor.enterprise.ocaframework.IManagedService.ManagedServiceFatalException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.internal.store.Repository.RepoData;
import com.dranetor.sdk.internal.store.Repository.Rec;
import com.dranetor.sdk.internal.store.Repository.TokenRec;

import java.io.IOException;
import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Logs users on. The "server" runs in this process: a cms naming this machine (localhost,
 * 127.x.x.x, ::1, or this machine's host name, each optionally with :port) is reachable, any
 * other host is not ({@link SDKException.OCAFramework}). The user and password are checked
 * against the users of the repository ({@link SDKException.InvalidLogon}).
 */
public final class SessionMgrImpl implements ISessionMgr {
    public static final String ENTERPRISE_AUTH = "secEnterprise";
    private static final Map<String, String> AUTH = new LinkedHashMap<>();
    private static final SessionMgrImpl INSTANCE = new SessionMgrImpl();

    static {
        AUTH.put(ENTERPRISE_AUTH, "Enterprise");
    }

    private SessionMgrImpl() {
    }

    public static SessionMgrImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public IEnterpriseSession logon(String userName, String password, String cms, String authentication)
            throws SDKException {
        String auth = authentication == null || authentication.trim().isEmpty() ? ENTERPRISE_AUTH : authentication.trim();
        String host = checkServer(cms);
        if (!AUTH.keySet().stream().anyMatch(a -> a.equalsIgnoreCase(auth))) {
            throw new SDKException.InvalidLogon("The authentication method '" + auth + "' is not installed on "
                    + host + ".");
        }
        if (userName == null || userName.trim().isEmpty()) {
            throw new SDKException.InvalidLogon("No user name given.");
        }
        Repository repo = openRepository(cms);
        RepoData data;
        try {
            data = repo.read();
        } catch (ManagedServiceFatalException e) {
            throw new SDKException.OCAFramework("The server " + cms + " cannot read its repository: "
                    + e.getMessage(), e);
        }
        Rec user = findUser(data, userName.trim());
        if (user == null || !Util.checkPassword(user.passwordHash, password == null ? "" : password)) {
            throw new SDKException.InvalidLogon("Logon failed: the user name or the password is not correct.");
        }
        EnterpriseSessionImpl session = new EnterpriseSessionImpl(repo, user.id, user.str("SI_NAME"), cms.trim());
        try {
            // the server's web pages start with its first logon; a logon never fails because of them
            com.dranetor.sdk.internal.web.WebTier.startOnce();
        } catch (RuntimeException | LinkageError e) {
            System.err.println("[enterprise web tier] not started: " + e);
        }
        return session;
    }

    /**
     * Logs on with a token issued by {@code ILogonTokenMgr}; each use counts against the token's
     * number of logons.
     */
    public EnterpriseSessionImpl logonWithToken(String token) throws SDKException {
        if (token == null || token.isEmpty()) {
            throw new SDKException.InvalidLogon("No logon token given.");
        }
        int at = token.lastIndexOf('@');
        String cms = at > 0 ? token.substring(0, at) : "localhost";
        checkServer(cms);
        Repository repo = openRepository(cms);
        int userId = repo.update(data -> {
            TokenRec t = data.tokens.get(token);
            if (t == null || t.expires < System.currentTimeMillis() || t.logonsLeft == 0) {
                throw new SDKException.InvalidLogon("The logon token is not valid or has expired.");
            }
            if (t.logonsLeft > 0) {
                t.logonsLeft--;
            }
            return t.userId;
        });
        Rec user = repo.read().objects.get(userId);
        if (user == null) {
            throw new SDKException.InvalidLogon("The user of the logon token no longer exists.");
        }
        return new EnterpriseSessionImpl(repo, userId, user.str("SI_NAME"), cms);
    }

    private static Repository openRepository(String cms) throws SDKException {
        try {
            return Repository.open();
        } catch (IOException | ManagedServiceFatalException e) {
            throw new SDKException.OCAFramework("The server " + cms + " cannot open its repository in "
                    + Repository.dataDir() + ": " + e.getMessage(), e);
        }
    }

    static Rec findUser(RepoData data, String name) {
        for (Rec r : data.objects.values()) {
            if ("User".equals(r.kind()) && name.equalsIgnoreCase(r.str("SI_NAME"))) {
                return r;
            }
        }
        return null;
    }

    /** Checks that a server ("host" or "host:port") is this machine; otherwise it is unreachable. */
    public static void checkHost(String server) throws SDKException {
        checkServer(server);
    }

    /** Returns the host of a cms on this machine; otherwise the server is unreachable. */
    static String checkServer(String cms) throws SDKException {
        if (cms == null || cms.trim().isEmpty()) {
            throw new SDKException.OCAFramework("No server name given.");
        }
        String s = cms.trim();
        String host = s;
        String port = null;
        if (s.startsWith("[")) {
            int close = s.indexOf(']');
            if (close < 0) {
                throw new SDKException.OCAFramework("Server " + cms + " cannot be reached: no server of that name runs on this machine.");
            }
            host = s.substring(1, close);
            if (s.length() > close + 1) {
                if (s.charAt(close + 1) != ':') {
                    throw new SDKException.OCAFramework("Server " + cms + " cannot be reached: no server of that name runs on this machine.");
                }
                port = s.substring(close + 2);
            }
        } else if (s.indexOf(':') == s.lastIndexOf(':') && s.indexOf(':') >= 0) {
            host = s.substring(0, s.indexOf(':'));
            port = s.substring(s.indexOf(':') + 1);
        }
        if (port != null && !port.matches("\\d{1,5}")) {
            throw new SDKException.OCAFramework("Server " + cms + " cannot be reached: no server of that name runs on this machine.");
        }
        if (port != null) {
            int p = Integer.parseInt(port);
            if (p < 1 || p > 65535) {
                throw new SDKException.OCAFramework("Server " + cms + " cannot be reached: no server of that name runs on this machine.");
            }
        }
        if (!isThisMachine(host)) {
            throw new SDKException.OCAFramework("Server " + cms + " cannot be reached: no server of that name runs on this machine.");
        }
        return host;
    }

    private static boolean isThisMachine(String host) {
        String h = host.toLowerCase(Locale.ROOT);
        if (h.equals("localhost") || h.equals("localhost.localdomain") || h.equals("::1") || h.equals("0:0:0:0:0:0:0:1")
                || h.matches("127\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
            return true;
        }
        try {
            InetAddress local = InetAddress.getLocalHost();
            String name = local.getHostName().toLowerCase(Locale.ROOT);
            if (h.equals(name) || h.equals(local.getHostAddress())) {
                return true;
            }
            int dot = name.indexOf('.');
            if (dot > 0 && h.equals(name.substring(0, dot))) {
                return true;
            }
            String canonical = local.getCanonicalHostName().toLowerCase(Locale.ROOT);
            return h.equals(canonical);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String nameFromProgID(String progID) throws SDKException {
        if (progID != null) {
            for (Map.Entry<String, String> e : AUTH.entrySet()) {
                if (e.getKey().equalsIgnoreCase(progID)) {
                    return e.getValue();
                }
            }
        }
        throw new SDKException("The authentication plugin '" + progID + "' is not installed.");
    }

    @Override
    public String[] getInstalledAuthIDs() {
        return AUTH.keySet().toArray(new String[0]);
    }
}
