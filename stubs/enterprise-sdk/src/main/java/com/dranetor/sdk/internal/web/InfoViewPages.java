// Part of the stand-in for the enterprise server: its small web tier (InfoView and OpenDocument pages).
package com.dranetor.sdk.internal.web;

import static com.dranetor.sdk.internal.web.Html.esc;
import static com.dranetor.sdk.internal.web.Html.integer;
import static com.dranetor.sdk.internal.web.Html.str;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.internal.store.Kinds;
import com.dranetor.sdk.internal.web.Html.Page;
import com.dranetor.sdk.internal.web.WebTier.Request;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.security.IUserInfo;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The user's view of the repository (folders and their objects) and a document's page. */
final class InfoViewPages {
    private static final String ALL_TABLES = "CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS";
    private static final int MAX_TEXT = 200_000;

    private InfoViewPages() {
    }

    private static IInfoStore store(Request r) throws SDKException {
        return (IInfoStore) r.session().getService("InfoStore");
    }

    /** A folder above an object; browsable when InfoView can list it. */
    private record Crumb(int id, String name, boolean browsable) {
    }

    // ---------------------------------------------------------------- InfoView

    static Page infoView(Request r) throws SDKException {
        IInfoStore store = store(r);
        String idParam = r.params().get("id");
        if (idParam == null || idParam.isEmpty()) {
            return home(r, store);
        }
        int id = Html.id(idParam);
        IInfoObjects found = id < 0 ? null : store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = " + id);
        if (found == null || found.isEmpty()) {
            return Html.message(404, "InfoView", "There is no folder with the ID " + idParam + ".");
        }
        Map<String, Object> folder = Html.props(found.get(0));
        StringBuilder b = new StringBuilder();
        b.append("<p>").append(Html.link(WebTier.withToken(r.path(), r.token()), "Home"));
        for (Crumb c : folders(store, folder)) {
            b.append(" / ").append(c.browsable() ? Html.link(infoViewLink(r, c.id()), c.name()) : esc(c.name()));
        }
        b.append(" / <b>").append(esc(displayName(folder))).append("</b></p>\n");
        if (!str(folder, "SI_DESCRIPTION").isEmpty()) {
            b.append("<p>").append(esc(str(folder, "SI_DESCRIPTION"))).append("</p>\n");
        }
        IInfoObjects children = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_PARENTID = " + id
                + " AND SI_ID != " + id + " ORDER BY SI_NAME");
        if (children.isEmpty()) {
            b.append("<p>This folder is empty.</p>");
        } else {
            b.append(listing(r, children, null));
            if (children.getResultSize() > children.size()) {
                b.append("<p>").append(children.size()).append(" of ").append(children.getResultSize())
                        .append(" objects shown.</p>");
            }
        }
        return Html.page(200, "InfoView: " + displayName(folder), b.toString());
    }

    private static Page home(Request r, IInfoStore store) throws SDKException {
        StringBuilder b = new StringBuilder();
        IInfoObjects top = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_PARENTID = 0 AND SI_KIND = 'Folder'"
                + " ORDER BY SI_NAME");
        b.append("<h2>Public Folders</h2>\n");
        b.append(top.isEmpty() ? "<p>There are no public folders.</p>" : listing(r, top, null)).append('\n');

        IUserInfo info = r.session().getUserInfo();
        int favorites = info.getPersonalObjectID("FavoritesFolder");
        int inbox = info.getPersonalObjectID("Inbox");
        List<IInfoObject> personal = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (int id : new int[] { favorites, inbox }) {
            if (id > 0) {
                IInfoObjects o = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = " + id);
                if (!o.isEmpty()) {
                    personal.add(o.get(0));
                    labels.add(id == favorites ? "Favorites" : "Inbox");
                }
            }
        }
        b.append("<h2>My Folders</h2>\n");
        b.append(personal.isEmpty() ? "<p>You have no favorites folder and no inbox.</p>" : listing(r, personal, labels));
        return Html.page(200, "InfoView", b.toString());
    }

    private static String infoViewLink(Request r, int id) {
        return WebTier.withToken(r.path(), r.token()) + "&id=" + id;
    }

    static String openDocLink(String token, int id) {
        return WebTier.withToken(WebTier.OPENDOC, token) + "&iDocID=" + id;
    }

    /** Rows of objects: name (folders browse, reports open), kind, owner, description, updated. */
    private static String listing(Request r, List<IInfoObject> objects, List<String> labels) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            Map<String, Object> p = Html.props(objects.get(i));
            int id = integer(p, "SI_ID");
            String name = labels != null ? labels.get(i) : str(p, "SI_NAME");
            String cell;
            if (Kinds.isContainer(str(p, "SI_PROGID"))) {
                cell = Html.link(infoViewLink(r, id), name);
            } else if ("Report".equals(str(p, "SI_KIND"))) {
                cell = Html.link(openDocLink(r.token(), id), name);
            } else {
                cell = esc(name);
            }
            rows.add(List.of(cell, esc(str(p, "SI_KIND")), esc(str(p, "SI_OWNER")), esc(str(p, "SI_DESCRIPTION")),
                    esc(Html.date(p.get("SI_UPDATE_TS")))));
        }
        return Html.table(List.of("Name", "Kind", "Owner", "Description", "Updated"), rows);
    }

    private static String displayName(Map<String, Object> p) {
        String kind = str(p, "SI_KIND");
        return "Folder".equals(kind) ? str(p, "SI_NAME") : str(p, "SI_NAME") + " (" + kind + ")";
    }

    /** The folders above an object, outermost first (as far as the server's SI_PATH goes). */
    private static List<Crumb> folders(IInfoStore store, Map<String, Object> p) throws SDKException {
        List<Crumb> out = new ArrayList<>();
        Map<String, Object> path = Html.bag(p, "SI_PATH");
        for (int i = integer(path, "SI_NUM_FOLDERS"); i >= 1; i--) {
            out.add(new Crumb(integer(path, "SI_FOLDER_ID" + i), str(path, "SI_FOLDER_NAME" + i), true));
        }
        int parent = integer(p, "SI_PARENT_FOLDER");
        if (parent > 0 && parent != integer(p, "SI_ID")) {
            IInfoObjects info = store.query("SELECT SI_ID, SI_NAME FROM CI_INFOOBJECTS WHERE SI_ID = " + parent);
            if (!info.isEmpty()) {
                out.add(new Crumb(parent, info.get(0).getTitle(), true));
            } else {
                IInfoObjects any = store.query("SELECT SI_ID, SI_NAME FROM " + ALL_TABLES + " WHERE SI_ID = " + parent);
                if (!any.isEmpty()) {
                    out.add(new Crumb(parent, any.get(0).getTitle(), false));
                }
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- OpenDocument

    static Page openDocument(Request r) throws SDKException {
        IInfoStore store = store(r);
        String idParam = r.params().getOrDefault("iDocID", "");
        int id = Html.id(idParam);
        IInfoObjects found = id < 0 ? null : store.query("SELECT * FROM " + ALL_TABLES + " WHERE SI_ID = " + id);
        if (found == null || found.isEmpty()) {
            return Html.message(404, "OpenDocument", "There is no document with the ID " + idParam + ".");
        }
        IInfoObject object = found.get(0);
        Map<String, Object> p = Html.props(object);
        StringBuilder path = new StringBuilder();
        for (Crumb c : folders(store, p)) {
            path.append('/').append(c.name());
        }
        path.append('/').append(str(p, "SI_NAME"));

        StringBuilder b = new StringBuilder("<table>\n");
        row(b, "Kind", str(p, "SI_KIND"));
        row(b, "Path", path.toString());
        row(b, "Description", str(p, "SI_DESCRIPTION"));
        row(b, "Owner", str(p, "SI_OWNER"));
        row(b, "ID", str(p, "SI_ID"));
        row(b, "Updated", Html.date(p.get("SI_UPDATE_TS")));
        b.append("</table>\n");

        Map<String, Object> filesBag = Html.bag(p, "SI_FILES");
        int count = integer(filesBag, "SI_NUM_FILES");
        if (count > 0) {
            List<List<String>> rows = new ArrayList<>();
            for (int i = 1; i <= count; i++) {
                rows.add(List.of(esc(str(filesBag, "SI_FILE" + i)), esc(str(filesBag, "SI_SIZE" + i))));
            }
            b.append("<h2>Files</h2>\n").append(Html.table(List.of("File", "Size (bytes)"), rows)).append('\n');
            IFiles files = object.getFiles();
            for (int i = 0; i < files.size() && i < count; i++) {
                String text = text(files.get(i));
                if (text != null) {
                    b.append("<h3>").append(esc(str(filesBag, "SI_FILE" + (i + 1)))).append("</h3>\n<pre>")
                            .append(esc(text.length() > MAX_TEXT ? text.substring(0, MAX_TEXT) + "\n..." : text))
                            .append("</pre>\n");
                }
            }
        } else if (Kinds.isContent(str(p, "SI_PROGID"))) {
            b.append("<p>This document has no files.</p>\n");
        }
        return Html.page(200, str(p, "SI_NAME"), b.toString());
    }

    private static void row(StringBuilder b, String label, String value) {
        b.append("<tr><th>").append(esc(label)).append("</th><td>").append(esc(value)).append("</td></tr>\n");
    }

    /** A file's content when it is UTF-8 text; otherwise null. */
    private static String text(IFile file) throws SDKException {
        if (!(file instanceof IRemoteFile) || file.getSize() > 16L * MAX_TEXT) {
            return null;
        }
        byte[] data = new byte[(int) file.getSize()];
        IRemoteFile remote = (IRemoteFile) file;
        int n = remote.download(data);
        remote.commit();
        String s;
        try {
            s = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(data, 0, n)).toString();
        } catch (CharacterCodingException e) {
            return null;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c < 0x20 && c != '\n' && c != '\r' && c != '\t' && c != '\f') || c == 0x7f) {
                return null;
            }
        }
        return s;
    }
}
