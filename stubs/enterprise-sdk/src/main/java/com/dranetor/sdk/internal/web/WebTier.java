// Part of the stand-in for the enterprise server: its small web tier (the HTTP server and its routes).
package com.dranetor.sdk.internal.web;

import static com.dranetor.sdk.internal.web.Html.esc;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.internal.store.EnterpriseSessionImpl;
import com.dranetor.sdk.internal.store.SessionMgrImpl;
import com.dranetor.sdk.internal.web.Html.Page;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The server's web pages, served on this machine only (127.0.0.1 and the loopback address of
 * "localhost" if that differs) on the port of the system property {@value #PORT_PROPERTY}
 * (default {@value #DEFAULT_PORT}). Started once per JVM by the first logon; when the port is
 * busy it says so once on stderr and the server runs without its web tier.
 *
 * <pre>
 * /businessobjects/enterprise115/desktoplaunch/InfoView/[logon/logon.do]?token=..[&amp;id=..]  InfoView
 * /businessobjects/enterprise115/desktoplaunch/opendoc/openDocument.jsp?token=..&amp;iDocID=..  OpenDocument
 * /businessobjects/enterprise115/admin/default.htm                                    CMC
 * /businessobjects/enterprise115/adminlaunch/launchpad.html                           Admin Launchpad
 * /businessobjects/enterprise115/adminlaunch/query/default.htm                        Query Builder
 * </pre>
 *
 * Every page needs a valid logon token (default or WCA) in the parameter "token"; without one it
 * answers 401 with a logon form (user, password) that logs on and comes back with a token.
 */
public final class WebTier {
    public static final String PORT_PROPERTY = "enterprise.web.port";
    public static final int DEFAULT_PORT = 8080;

    static final String BASE = "/businessobjects/enterprise115";
    static final String INFOVIEW = BASE + "/desktoplaunch/InfoView/";
    static final String INFOVIEW_LOGON = INFOVIEW + "logon/logon.do";
    static final String OPENDOC = BASE + "/desktoplaunch/opendoc/openDocument.jsp";
    static final String CMC = BASE + "/admin/default.htm";
    static final String LAUNCHPAD = BASE + "/adminlaunch/launchpad.html";
    static final String QUERY_BUILDER = BASE + "/adminlaunch/query/default.htm";

    private static final int MAX_BODY = 1 << 20;
    private static final AtomicBoolean STARTED = new AtomicBoolean();
    private static final List<HttpServer> SERVERS = new ArrayList<>();

    /** A request that passed the token check. */
    record Request(String path, Map<String, String> params, EnterpriseSessionImpl session, String token) {
    }

    private interface Handler {
        Page handle(Request r) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();

    static {
        ROUTES.put(INFOVIEW, InfoViewPages::infoView);
        ROUTES.put(INFOVIEW.substring(0, INFOVIEW.length() - 1), InfoViewPages::infoView);
        ROUTES.put(INFOVIEW_LOGON, InfoViewPages::infoView);
        ROUTES.put(OPENDOC, InfoViewPages::openDocument);
        ROUTES.put(CMC, AdminPages::cmc);
        ROUTES.put(LAUNCHPAD, AdminPages::launchpad);
        ROUTES.put(QUERY_BUILDER, AdminPages::queryBuilder);
    }

    private WebTier() {
    }

    /** Starts the web tier unless this JVM already tried; never throws. */
    public static void startOnce() {
        if (!STARTED.compareAndSet(false, true)) {
            return;
        }
        // Started from a daemon thread so that the server's own threads are daemons too and
        // never keep the JVM alive.
        Thread t = new Thread(WebTier::start, "enterprise-web-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join(10_000L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void start() {
        int port = Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread th = new Thread(r, "enterprise-web");
            th.setDaemon(true);
            return th;
        });
        List<InetAddress> addresses = new ArrayList<>();
        try {
            addresses.add(InetAddress.getByAddress("localhost", new byte[] { 127, 0, 0, 1 }));
            for (InetAddress a : InetAddress.getAllByName("localhost")) {
                if (a.isLoopbackAddress() && !addresses.stream().anyMatch(x -> x.equals(a))) {
                    addresses.add(a);
                }
            }
        } catch (IOException e) {
            // 127.0.0.1 alone
        }
        List<String> failed = new ArrayList<>();
        for (InetAddress a : addresses) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(a, port), 16);
                server.createContext("/", WebTier::handle);
                server.setExecutor(pool);
                server.start();
                synchronized (SERVERS) {
                    SERVERS.add(server);
                }
                port = server.getAddress().getPort();
            } catch (IOException | RuntimeException e) {
                failed.add(a.getHostAddress() + " (" + e.getMessage() + ")");
                if (addresses.indexOf(a) == 0) {
                    break;
                }
            }
        }
        if (!failed.isEmpty()) {
            System.err.println("[enterprise web tier] cannot listen on port " + port + " at "
                    + String.join(", ", failed) + (activePort() < 0 ? "; the server runs without its web pages."
                    : "; the pages are served at the other address."));
        }
        if (activePort() < 0) {
            pool.shutdown();
        }
    }

    /** The port the web tier listens on, or -1 when it does not run. */
    public static int activePort() {
        synchronized (SERVERS) {
            return SERVERS.isEmpty() ? -1 : SERVERS.get(0).getAddress().getPort();
        }
    }

    /** What a request comes to: a page (for the user named, if any) or a redirect. */
    private static final class Outcome {
        Page page;
        String redirect;
        String user;
    }

    private static void handle(HttpExchange ex) {
        try (ex) {
            Outcome o = new Outcome();
            try {
                o.page = route(ex, o);
            } catch (Exception e) {
                o.redirect = null;
                o.page = Html.message(500, "Server error", String.valueOf(e.getMessage() != null ? e.getMessage() : e));
            }
            ex.getResponseHeaders().set("Cache-Control", "no-store");
            if (o.redirect != null) {
                ex.getResponseHeaders().set("Location", o.redirect);
                ex.sendResponseHeaders(303, -1);
                return;
            }
            byte[] body = Html.document(o.page, o.user).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            if (o.page.status() == 405) {
                ex.getResponseHeaders().set("Allow", "GET, POST");
            }
            ex.sendResponseHeaders(o.page.status(), body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    private static Page route(HttpExchange ex, Outcome o) throws Exception {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        if (!method.equals("GET") && !method.equals("POST")) {
            return Html.message(405, "Method not allowed", "Only GET and POST are served here.");
        }
        String path = normalize(ex.getRequestURI().getRawPath());
        Handler handler = ROUTES.get(path);
        if (handler == null) {
            return Html.message(404, "Not found", "There is no page " + path + " on this server.");
        }
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        if (method.equals("POST")) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                parse(readBody(ex.getRequestBody()), params);
            }
        }

        if (method.equals("POST") && params.containsKey("user")) {
            return formLogon(path, params, o);
        }
        String token = params.get("token");
        if (token == null || token.isEmpty()) {
            return logonForm(path, params, "Please log on: this page needs a logon token.");
        }
        EnterpriseSessionImpl session = WebSessions.resolve(token);
        if (session == null) {
            return logonForm(path, params, "The logon token is not valid or has expired.");
        }
        o.user = session.getUserName();
        return handler.handle(new Request(path, params, session, token));
    }

    private static Page formLogon(String path, Map<String, String> params, Outcome o) throws IOException {
        String user = params.getOrDefault("user", "");
        String password = params.getOrDefault("password", "");
        try {
            IEnterpriseSession s = CrystalEnterprise.getSessionMgr().logon(user, password, "localhost",
                    SessionMgrImpl.ENTERPRISE_AUTH);
            String token = WebSessions.adopt((EnterpriseSessionImpl) s);
            StringBuilder target = new StringBuilder(path).append("?token=").append(Html.enc(token));
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (!List.of("user", "password", "token").contains(e.getKey())) {
                    target.append('&').append(Html.enc(e.getKey())).append('=').append(Html.enc(e.getValue()));
                }
            }
            o.redirect = target.toString();
            return null;
        } catch (SDKException e) {
            return logonForm(path, params, e.getMessage());
        }
    }

    /** 401 with a message and a form posting user and password back to the same page. */
    private static Page logonForm(String path, Map<String, String> params, String message) {
        StringBuilder b = new StringBuilder();
        b.append("<p class=\"error\">").append(esc(message)).append("</p>\n");
        b.append("<form method=\"post\" action=\"").append(esc(path)).append("\">\n");
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!List.of("user", "password", "token").contains(e.getKey())) {
                b.append("<input type=\"hidden\" name=\"").append(esc(e.getKey())).append("\" value=\"")
                        .append(esc(e.getValue())).append("\">\n");
            }
        }
        b.append("<p><label>User <input name=\"user\" value=\"").append(esc(params.getOrDefault("user", "")))
                .append("\"></label></p>\n");
        b.append("<p><label>Password <input type=\"password\" name=\"password\"></label></p>\n");
        b.append("<p><input type=\"submit\" value=\"Log On\"></p>\n</form>");
        return Html.page(401, "Log on", b.toString());
    }

    /** The path with "." and ".." segments resolved and repeated slashes collapsed. */
    static String normalize(String rawPath) {
        String p = rawPath == null || rawPath.isEmpty() ? "/" : rawPath.replaceAll("/{2,}", "/");
        try {
            p = URI.create(p).normalize().getPath();
        } catch (IllegalArgumentException e) {
            return rawPath;
        }
        return p == null ? "/" : p;
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            if (out.size() + n > MAX_BODY) {
                throw new IOException("The request is too large.");
            }
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Page links that carry the token. */
    static String withToken(String path, String token) {
        return path + "?token=" + Html.enc(token);
    }
}
