// Stand-in for the enterprise SDK: a report document opened from a file or made new, saved into the repository.
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.internal.store.EnterpriseSessionImpl;
import com.dranetor.sdk.internal.store.ReportFiles;
import com.dranetor.sdk.internal.store.ReportPublisher;
import com.dranetor.sdk.internal.store.SessionMgrImpl;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * A report document. {@link #open} reads a local file ("rassdk://" + path, or a plain path);
 * files in this stand-in's definition format (see {@code ReportFiles}) expose their title and
 * tables, any other file is kept as opaque bytes with no tables. {@link #saveAs} stores the
 * document as a report object in a repository folder ("ceis://server/Folder/Sub/"), logging on
 * with the token of {@link #getReportAppSession()}'s security context. The report application
 * server is either "inproc:jrc" (local only) or this machine.
 */
public class ReportClientDocument {
    private static final String RAS_PREFIX = "rassdk://";
    private static final String REPOSITORY_PREFIX = "ceis://";
    private static final String INPROC = "inproc:jrc";

    private final ReportAppSession appSession = new ReportAppSession();
    private String reportAppServer = INPROC;
    private boolean open;
    private String title = "";
    private byte[] opaque;
    private final Tables tables = new Tables();
    private String sourceName;
    private EnterpriseSessionImpl session;

    /** "inproc:jrc" or the host (without port) of the report application server. */
    public void setReportAppServer(String server) throws ReportSDKException {
        this.reportAppServer = server == null || server.trim().isEmpty() ? INPROC : server.trim();
    }

    public ReportAppSession getReportAppSession() {
        return appSession;
    }

    /** Opens a local report file; the options are ignored. */
    public void open(String path, int options) throws ReportSDKException {
        if (path == null) {
            throw new ReportSDKException("No report to open.");
        }
        checkServer();
        String local = path.startsWith(RAS_PREFIX) ? path.substring(RAS_PREFIX.length()) : path;
        if (local.startsWith(REPOSITORY_PREFIX)) {
            throw new ReportSDKException("Reports are opened from local files only: " + path);
        }
        File f = new File(local);
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            throw new ReportSDKException("The report " + local + " cannot be opened: " + e.getMessage(), e);
        }
        reset();
        String text = new String(bytes, StandardCharsets.UTF_8);
        Properties def = ReportFiles.read(text);
        if (def != null) {
            title = def.getProperty("report.title", "");
            int count = parseInt(def.getProperty("table.count", "0"));
            for (int i = 1; i <= count; i++) {
                String t = "table." + i + ".";
                PropertyBag attrs = new PropertyBag();
                for (String key : def.stringPropertyNames()) {
                    if (key.startsWith(t + "attr.")) {
                        attrs.put(key.substring((t + "attr.").length()), def.getProperty(key));
                    }
                }
                tables.add(new Table(def.getProperty(t + "name", "TABLE" + i), def.getProperty(t + "user", ""), attrs));
            }
        } else {
            opaque = bytes;
        }
        sourceName = f.getName();
        open = true;
    }

    /** Makes a new, empty report document. */
    public void newDocument() throws ReportSDKException {
        checkServer();
        reset();
        open = true;
    }

    /** The report's title, "" when it has none. */
    public String displayName() throws ReportSDKException {
        requireOpen();
        return title;
    }

    public DatabaseController getDatabaseController() throws ReportSDKException {
        IDatabase db = open ? () -> tables : null;
        return new DatabaseController(db);
    }

    /**
     * Saves the document as a report named name in the repository folder
     * ("ceis://server/Folder/Sub/"). With option bit 1 an existing report of that name is
     * replaced; otherwise an existing name fails.
     */
    public void saveAs(String name, String folder, int options) throws ReportSDKException, IOException {
        requireOpen();
        if (name != null && folder != null && name.startsWith(REPOSITORY_PREFIX) && !folder.startsWith(REPOSITORY_PREFIX)) {
            String t = name;
            name = folder;
            folder = t;
        }
        if (name == null || name.trim().isEmpty()) {
            throw new ReportSDKException("No report name given.");
        }
        if (folder == null || !folder.startsWith(REPOSITORY_PREFIX)) {
            throw new ReportSDKException("Reports are saved into repository folders (ceis://server/folder/): " + folder);
        }
        String rest = folder.substring(REPOSITORY_PREFIX.length());
        int slash = rest.indexOf('/');
        String server = slash < 0 ? rest : rest.substring(0, slash);
        List<String> names = new ArrayList<>();
        for (String s : (slash < 0 ? "" : rest.substring(slash + 1)).split("/")) {
            if (!s.isEmpty()) {
                names.add(s);
            }
        }
        EnterpriseSessionImpl s = session(server);
        byte[] content = opaque != null ? opaque.clone() : definition(name).getBytes(StandardCharsets.UTF_8);
        List<ReportPublisher.Logon> logons = new ArrayList<>();
        for (ITable t : tables) {
            PropertyBag a = t.getConnectionInfo().getAttributes();
            logons.add(new ReportPublisher.Logon(a.getStringValue("Server Name"), a.getStringValue("Database Name"),
                    t.getConnectionInfo().getUserName(), a.getStringValue("Database DLL")));
        }
        String fileName = name.replaceAll("[\\\\/:*?\"<>|]", "_") + ".rpt";
        try {
            int folderId = ReportPublisher.resolveFolder(s, names);
            ReportPublisher.save(s, folderId, name, fileName, content, logons, (options & 1) != 0);
        } catch (SDKException e) {
            throw new ReportSDKException(e.getMessage(), e);
        }
        if (title.isEmpty()) {
            title = name;
        }
    }

    /** Closes the document and ends its repository session. */
    public void close() throws ReportSDKException {
        reset();
        if (session != null) {
            session.logoff();
            session = null;
        }
    }

    private String definition(String name) {
        Properties p = new Properties();
        p.setProperty("report.title", title.isEmpty() ? name : title);
        p.setProperty("table.count", String.valueOf(tables.size()));
        for (int i = 0; i < tables.size(); i++) {
            String t = "table." + (i + 1) + ".";
            Table table = (Table) tables.get(i);
            p.setProperty(t + "name", table.getName());
            p.setProperty(t + "user", table.getConnectionInfo().getUserName() == null ? "" : table.getConnectionInfo().getUserName());
            for (java.util.Map.Entry<String, Object> e : table.getConnectionInfo().getAttributes().entrySet()) {
                p.setProperty(t + "attr." + e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return ReportFiles.write(p);
    }

    private EnterpriseSessionImpl session(String server) throws ReportSDKException {
        if (session != null) {
            return session;
        }
        String token = appSession.getSecurityContext().getToken();
        if (token == null || token.isEmpty()) {
            throw new ReportSDKException("The document has no logon token: it cannot reach the repository on " + server + ".");
        }
        try {
            session = SessionMgrImpl.getInstance().logonWithToken(token);
        } catch (SDKException e) {
            throw new ReportSDKException(e.getMessage(), e);
        }
        return session;
    }

    private void checkServer() throws ReportSDKException {
        String s = reportAppServer.toLowerCase(Locale.ROOT);
        if (s.startsWith("inproc:")) {
            return;
        }
        try {
            SessionMgrImpl.checkHost(reportAppServer);
        } catch (SDKException e) {
            throw new ReportSDKException("The report application server " + reportAppServer + " cannot be reached.", e);
        }
    }

    private void requireOpen() throws ReportSDKException {
        if (!open) {
            throw new ReportSDKException("No report document is open.");
        }
    }

    private void reset() {
        open = false;
        title = "";
        opaque = null;
        tables.clear();
        sourceName = null;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "report document " + (open ? "'" + title + "' from " + sourceName : "(none open)");
    }

    /** A table of the document. */
    private static final class Table implements ITable, IConnectionInfo {
        private final String name;
        private final String user;
        private final PropertyBag attributes;

        Table(String name, String user, PropertyBag attributes) {
            this.name = name;
            this.user = user;
            this.attributes = attributes;
        }

        String getName() {
            return name;
        }

        @Override
        public IConnectionInfo getConnectionInfo() {
            return this;
        }

        @Override
        public String getUserName() {
            return user;
        }

        @Override
        public PropertyBag getAttributes() {
            return attributes;
        }
    }
}
