// Part of the stand-in for the enterprise server: its small web tier (CMC, Admin Launchpad and Query Builder pages).
package com.dranetor.sdk.internal.web;

import static com.dranetor.sdk.internal.web.Html.esc;
import static com.dranetor.sdk.internal.web.Html.str;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.internal.store.Derived;
import com.dranetor.sdk.internal.store.Kinds;
import com.dranetor.sdk.internal.store.Query;
import com.dranetor.sdk.internal.store.Repository;
import com.dranetor.sdk.internal.web.Html.Page;
import com.dranetor.sdk.internal.web.WebTier.Request;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The administration page, the launchpad and the query page. */
final class AdminPages {
    private AdminPages() {
    }

    private static IInfoStore store(Request r) throws SDKException {
        return (IInfoStore) r.session().getService("InfoStore");
    }

    // ---------------------------------------------------------------- CMC

    static Page cmc(Request r) throws SDKException, IOException {
        if (!new Derived(Repository.open().read()).isAdministrator(r.session().getUserId())) {
            return Html.message(403, "CMC", "Only members of the Administrators group may use the CMC.");
        }
        IInfoStore store = store(r);
        Map<Integer, String> groups = new HashMap<>();
        for (IInfoObject g : store.query("SELECT SI_ID, SI_NAME FROM CI_SYSTEMOBJECTS WHERE SI_KIND = 'UserGroup'")) {
            groups.put(g.getID(), g.getTitle());
        }
        IInfoObjects users = store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND = 'User' ORDER BY SI_NAME");
        List<List<String>> rows = new ArrayList<>();
        for (IInfoObject u : users) {
            Map<String, Object> p = Html.props(u);
            List<String> names = new ArrayList<>();
            for (Map.Entry<String, Object> e : Html.bag(p, "SI_GROUPS").entrySet()) {
                if (!"SI_COUNT".equals(e.getKey()) && e.getValue() instanceof Number) {
                    int gid = ((Number) e.getValue()).intValue();
                    names.add(groups.getOrDefault(gid, "#" + gid));
                }
            }
            rows.add(List.of(esc(str(p, "SI_NAME")), esc(str(p, "SI_FULL_NAME")), esc(str(p, "SI_EMAIL")),
                    esc(String.join(", ", names)), esc(str(p, "SI_ID"))));
        }
        StringBuilder b = new StringBuilder();
        b.append("<h2>Users</h2>\n").append(Html.table(List.of("Name", "Full name", "Email", "Groups", "ID"), rows));

        IInfoObjects all = store.query("SELECT TOP 100000 SI_ID, SI_NAME, SI_KIND, SI_PROGID, SI_PARENTID FROM "
                + "CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS ORDER BY SI_NAME");
        Map<Integer, IInfoObject> byId = new LinkedHashMap<>();
        Map<Integer, List<IInfoObject>> children = new HashMap<>();
        for (IInfoObject o : all) {
            byId.put(o.getID(), o);
        }
        List<IInfoObject> roots = new ArrayList<>();
        for (IInfoObject o : all) {
            int parent = o.getParentID();
            if (parent == 0 || parent == o.getID() || !byId.containsKey(parent)) {
                if (Kinds.isContainer(o.getProgID())) {
                    roots.add(o);
                }
            } else {
                children.computeIfAbsent(parent, k -> new ArrayList<>()).add(o);
            }
        }
        b.append("\n<h2>Folders</h2>\n<ul>\n");
        Set<Integer> seen = new HashSet<>();
        for (IInfoObject root : roots) {
            tree(b, root, children, seen);
        }
        b.append("</ul>");
        return Html.page(200, "CMC", b.toString());
    }

    private static void tree(StringBuilder b, IInfoObject folder, Map<Integer, List<IInfoObject>> children,
            Set<Integer> seen) {
        if (!seen.add(folder.getID())) {
            return;
        }
        List<IInfoObject> kids = children.getOrDefault(folder.getID(), List.of());
        String kind = Html.props(folder).getOrDefault("SI_KIND", "").toString();
        b.append("<li>").append(esc(folder.getTitle()));
        if (!"Folder".equals(kind)) {
            b.append(" (").append(esc(kind)).append(')');
        }
        int total = count(folder.getID(), children, new HashSet<>());
        b.append(": ").append(kids.size()).append(kids.size() == 1 ? " object" : " objects");
        if (total != kids.size()) {
            b.append(", ").append(total).append(" in all");
        }
        List<IInfoObject> sub = new ArrayList<>();
        for (IInfoObject k : kids) {
            if (Kinds.isContainer(k.getProgID())) {
                sub.add(k);
            }
        }
        if (!sub.isEmpty()) {
            b.append("\n<ul>\n");
            for (IInfoObject k : sub) {
                tree(b, k, children, seen);
            }
            b.append("</ul>");
        }
        b.append("</li>\n");
    }

    private static int count(int id, Map<Integer, List<IInfoObject>> children, Set<Integer> seen) {
        if (!seen.add(id)) {
            return 0;
        }
        int n = 0;
        for (IInfoObject k : children.getOrDefault(id, List.of())) {
            if (!seen.contains(k.getID())) {
                n += 1 + count(k.getID(), children, seen);
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- Admin Launchpad

    static Page launchpad(Request r) {
        String t = r.token();
        String b = "<ul>\n"
                + "<li>" + Html.link(WebTier.withToken(WebTier.CMC, t), "CMC") + ": users and folders of the server</li>\n"
                + "<li>" + Html.link(WebTier.withToken(WebTier.INFOVIEW_LOGON, t), "InfoView")
                + ": browse folders and open documents</li>\n"
                + "<li>" + Html.link(WebTier.withToken(WebTier.QUERY_BUILDER, t), "Query Builder")
                + ": run a query against the repository</li>\n"
                + "</ul>";
        return Html.page(200, "Admin Launchpad", b);
    }

    // ---------------------------------------------------------------- Query Builder

    static Page queryBuilder(Request r) throws SDKException {
        String statement = r.params().getOrDefault("query", "").trim();
        StringBuilder b = new StringBuilder();
        b.append("<form method=\"post\" action=\"").append(esc(r.path())).append("\">\n")
                .append("<input type=\"hidden\" name=\"token\" value=\"").append(esc(r.token())).append("\">\n")
                .append("<p><textarea name=\"query\" rows=\"6\" cols=\"100\">").append(esc(statement))
                .append("</textarea></p>\n<p><input type=\"submit\" value=\"Submit Query\"></p>\n</form>\n");
        if (!statement.isEmpty()) {
            try {
                Query parsed = Query.parse(statement);
                IInfoObjects result = store(r).query(statement);
                List<Map<String, Object>> rowsProps = new ArrayList<>();
                Set<String> columns = new LinkedHashSet<>();
                for (IInfoObject o : result) {
                    Map<String, Object> p = Html.props(o);
                    rowsProps.add(p);
                    if (parsed.all) {
                        columns.addAll(p.keySet());
                    }
                }
                if (!parsed.all) {
                    columns.addAll(parsed.columns);
                }
                List<List<String>> rows = new ArrayList<>();
                for (Map<String, Object> p : rowsProps) {
                    List<String> row = new ArrayList<>();
                    for (String c : columns) {
                        row.add(esc(Html.value(Query.lookup(p, c))));
                    }
                    rows.add(row);
                }
                b.append("<p>").append(result.size()).append(result.size() == 1 ? " object" : " objects");
                if (result.getResultSize() > result.size()) {
                    b.append(" of ").append(result.getResultSize()).append(" matching");
                }
                b.append(".</p>\n");
                if (!rows.isEmpty()) {
                    b.append(Html.table(new ArrayList<>(columns), rows));
                }
            } catch (SDKException | RuntimeException e) {
                b.append("<p class=\"error\">").append(esc(e.getMessage() != null ? e.getMessage() : e.toString()))
                        .append("</p>");
            }
        }
        return Html.page(200, "Query Builder", b.toString());
    }
}
