// Stand-in for the enterprise SDK: the objects a new repository starts with.
package com.dranetor.sdk.internal.store;

import com.dranetor.sdk.internal.store.Repository.RepoData;
import com.dranetor.sdk.internal.store.Repository.Rec;
import com.dranetor.sdk.internal.store.Repository.StoredFile;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Seed data of a new repository.
 *
 * <pre>
 * users:   Administrator / "admin" (group Administrators), Guest / "" , Analyst / "analyst"
 * public:  Report Samples/ (Read Me.txt, Sales/ (Sales by Region [+ instance], Top Customers))
 *          Finance/ (Quarterly Budget, Budget Overview.pdf, shortcut to Sales by Region)
 *          User Folders/ (one favorites folder per user; Administrator's holds My Notes.txt)
 * inboxes: one per user (Administrator's holds Welcome.txt)
 * app:     Universes/ (Sales, Demo/Human Resources)
 * </pre>
 */
public final class Seed {
    /** CUID of the folder that holds the users' favorites folders (the helper queries it). */
    public static final String USER_FOLDERS_CUID = "AWigQI18AAZJoXfRHLzWJ2c";
    /** CUID of the universes folder (the helper queries it). */
    public static final String UNIVERSES_CUID = "AWcPjwbDdBxPoXPBOUCsKkk";
    public static final String USERS_CUID = "AXsysUsersFolder000001a";
    public static final String GROUPS_CUID = "AXsysGroupsFolder00001b";
    public static final String INBOXES_CUID = "AXsysInboxesFolder0001c";
    public static final String ADMINISTRATORS_GROUP = "Administrators";

    static final int SYSTEM_ROOT = 4;
    static final int ADMIN = 12;
    static final int GUEST = 13;
    static final int ANALYST = 14;

    /** A 1x1 PNG used as the thumbnail of a sample report. */
    private static final String THUMBNAIL_PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private Seed() {
    }

    /** Whether a CUID is one of the fixed CUIDs callers look folders up by. */
    public static boolean isWellKnown(String cuid) {
        return USER_FOLDERS_CUID.equals(cuid) || UNIVERSES_CUID.equals(cuid) || USERS_CUID.equals(cuid)
                || GROUPS_CUID.equals(cuid) || INBOXES_CUID.equals(cuid);
    }

    public static RepoData create() {
        RepoData d = new RepoData();
        long now = System.currentTimeMillis();

        Rec root = add(d, SYSTEM_ROOT, Kinds.SYSTEM, "System Root", "Folder", SYSTEM_ROOT, ADMIN, now);
        root.system = true;
        Rec inboxes = add(d, 5, Kinds.SYSTEM, "Inboxes", "Folder", SYSTEM_ROOT, ADMIN, now);
        inboxes.system = true;
        inboxes.props.put("SI_CUID", INBOXES_CUID);
        Rec users = add(d, 10, Kinds.SYSTEM, "Users", "Folder", SYSTEM_ROOT, ADMIN, now);
        users.system = true;
        users.props.put("SI_CUID", USERS_CUID);
        Rec groups = add(d, 11, Kinds.SYSTEM, "User Groups", "Folder", SYSTEM_ROOT, ADMIN, now);
        groups.system = true;
        groups.props.put("SI_CUID", GROUPS_CUID);

        user(d, ADMIN, "Administrator", "admin", "Administrator", now, 15, 16);
        user(d, GUEST, "Guest", "", "Guest account", now, 16);
        user(d, ANALYST, "Analyst", "analyst", "Ann Analyst", now, 16);
        group(d, 15, ADMINISTRATORS_GROUP, "Users who can administer the server", now, ADMIN);
        group(d, 16, "Everyone", "All users", now, ADMIN, GUEST, ANALYST);

        Rec app = add(d, 20, Kinds.APP, "Application Folder", "Folder", SYSTEM_ROOT, ADMIN, now);
        app.system = true;
        Rec univ = add(d, 21, Kinds.APP, "Universes", "Folder", 20, ADMIN, now);
        univ.props.put("SI_CUID", UNIVERSES_CUID);
        Rec u1 = add(d, 22, Kinds.APP, "Sales", "Universe", 21, ADMIN, now);
        u1.props.put("SI_DESCRIPTION", "Orders, customers and regions");
        u1.files.add(text("sales.universe", "universe=Sales\nconnection=salesdb\nclasses=Customers,Orders,Regions\n"));
        add(d, 24, Kinds.APP, "Demo", "Folder", 21, ADMIN, now);
        Rec u2 = add(d, 23, Kinds.APP, "Human Resources", "Universe", 24, ADMIN, now);
        u2.files.add(text("hr.universe", "universe=Human Resources\nconnection=hrdb\nclasses=Employees,Departments\n"));

        Rec samples = add(d, 30, Kinds.INFO, "Report Samples", "Folder", 0, ADMIN, now);
        samples.props.put("SI_DESCRIPTION", "Sample reports to try things with");
        add(d, 31, Kinds.INFO, "Sales", "Folder", 30, ADMIN, now);
        Rec r1 = report(d, 32, "Sales by Region", 31, now, "Revenue per sales region", "sales,region",
                "salesdb", "ORDERS", "REGIONS");
        r1.props.put("SI_TURNONTHUMBNAIL", Boolean.TRUE);
        r1.files.add(new StoredFile("thumbnail.png", Base64.getDecoder().decode(THUMBNAIL_PNG)));
        report(d, 33, "Top Customers", 31, now, "The ten best customers of the year", "customers",
                "salesdb", "CUSTOMERS");
        Rec inst = report(d, 34, "Sales by Region", 32, now, "Revenue per sales region", "sales,region",
                "salesdb", "ORDERS", "REGIONS");
        inst.props.put("SI_INSTANCE", Boolean.TRUE);
        inst.props.put("SI_LAST_RUN_TIME", new Date(now - 3600_000L));
        sched(inst).put("SI_SCHEDULE_STATUS", 1);
        Rec readme = add(d, 35, Kinds.INFO, "Read Me", "Txt", 30, ADMIN, now);
        readme.props.put("SI_DESCRIPTION", "What the samples show");
        readme.files.add(text("readme.txt", "The reports in this folder read the sample sales database.\n"));
        add(d, 36, Kinds.INFO, "Finance", "Folder", 0, ADMIN, now);
        report(d, 37, "Quarterly Budget", 36, now, "Budget against actuals per quarter", "budget,finance",
                "financedb", "BUDGET");
        Rec pdf = add(d, 38, Kinds.INFO, "Budget Overview", "Pdf", 36, ANALYST, now);
        pdf.files.add(text("overview.pdf", "%PDF-1.4\n% budget overview\n%%EOF\n"));
        Rec sc = add(d, 39, Kinds.INFO, "Shortcut to Sales by Region", "Shortcut", 36, ADMIN, now);
        sc.props.put("SI_ALIAS_TARGETID", 32);

        Rec uf = add(d, 40, Kinds.INFO, "User Folders", "Folder", 0, ADMIN, now);
        uf.props.put("SI_CUID", USER_FOLDERS_CUID);
        add(d, 41, Kinds.INFO, "Administrator", "FavoritesFolder", 40, ADMIN, now);
        add(d, 42, Kinds.INFO, "Guest", "FavoritesFolder", 40, GUEST, now);
        add(d, 43, Kinds.INFO, "Analyst", "FavoritesFolder", 40, ANALYST, now);
        Rec notes = add(d, 44, Kinds.INFO, "My Notes", "Txt", 41, ADMIN, now);
        notes.files.add(text("notes.txt", "Things to remember.\n"));
        add(d, 45, Kinds.INFO, "Administrator", "Inbox", 5, ADMIN, now);
        add(d, 46, Kinds.INFO, "Guest", "Inbox", 5, GUEST, now);
        add(d, 47, Kinds.INFO, "Analyst", "Inbox", 5, ANALYST, now);
        Rec welcome = add(d, 48, Kinds.INFO, "Welcome", "Txt", 45, ADMIN, now);
        welcome.files.add(text("welcome.txt", "Welcome to the server.\n"));
        d.nextId = 100;
        return d;
    }

    private static StoredFile text(String name, String text) {
        return new StoredFile(name, text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Adds an object with the standard properties of its kind; seed CUIDs are fixed
     * ("ASeedObject" + ID), so archives move between repositories made by this class.
     */
    static Rec add(RepoData d, int id, String table, String name, String kind, int parent, int owner, long now) {
        Kinds.Kind k = Kinds.byProgId(Kinds.PREFIX + kind);
        Rec r = new Rec();
        r.id = id;
        r.table = table;
        r.props = standardProps(k, id, String.format("ASeedObject%012d", id), name, parent, owner, new Date(now));
        d.objects.put(id, r);
        return r;
    }

    /** The properties every new object of a kind starts with. */
    public static LinkedHashMap<String, Object> standardProps(Kinds.Kind k, int id, String cuid, String name,
            int parent, int owner, Date now) {
        LinkedHashMap<String, Object> p = new LinkedHashMap<>();
        p.put("SI_ID", id);
        p.put("SI_CUID", cuid);
        p.put("SI_NAME", name);
        p.put("SI_DESCRIPTION", "");
        p.put("SI_KEYWORD", "");
        p.put("SI_KIND", k.kind);
        p.put("SI_PROGID", k.progId);
        p.put("SI_PARENTID", parent);
        p.put("SI_OWNER_ID", owner);
        p.put("SI_INSTANCE", Boolean.FALSE);
        p.put("SI_HIDDEN_OBJECT", Boolean.FALSE);
        p.put("SI_CREATION_TIME", new Date(now.getTime()));
        p.put("SI_UPDATE_TS", new Date(now.getTime()));
        if (k.content) {
            LinkedHashMap<String, Object> proc = new LinkedHashMap<>();
            if ("Report".equals(k.kind)) {
                LinkedHashMap<String, Object> logons = new LinkedHashMap<>();
                logons.put("SI_COUNT", 0);
                proc.put("SI_DATA_SOURCES", logons);
                p.put("SI_TURNONTHUMBNAIL", Boolean.FALSE);
            }
            p.put("SI_PROCESSINFO", proc);
        }
        if (k.schedulable) {
            LinkedHashMap<String, Object> s = new LinkedHashMap<>();
            s.put("SI_SCHEDULE_STATUS", 0);
            s.put("SI_STARTTIME", new Date(now.getTime()));
            s.put("SI_ENDTIME", new Date(now.getTime() + 10L * 365 * 24 * 3600_000L));
            p.put("SI_SCHEDULING", s);
        }
        if ("Shortcut".equals(k.kind)) {
            p.put("SI_ALIAS_TARGETID", 0);
        }
        return p;
    }

    @SuppressWarnings("unchecked")
    private static LinkedHashMap<String, Object> sched(Rec r) {
        return (LinkedHashMap<String, Object>) r.props.get("SI_SCHEDULING");
    }

    @SuppressWarnings("unchecked")
    private static Rec report(RepoData d, int id, String name, int parent, long now, String desc, String keywords,
            String database, String... tables) {
        Rec r = add(d, id, Kinds.INFO, name, "Report", parent, ADMIN, now);
        r.props.put("SI_DESCRIPTION", desc);
        r.props.put("SI_KEYWORD", keywords);
        LinkedHashMap<String, Object> proc = (LinkedHashMap<String, Object>) r.props.get("SI_PROCESSINFO");
        LinkedHashMap<String, Object> logons = (LinkedHashMap<String, Object>) proc.get("SI_DATA_SOURCES");
        logons.put("SI_COUNT", 1);
        LinkedHashMap<String, Object> l = new LinkedHashMap<>();
        l.put("SI_SERVER", "localhost");
        l.put("SI_DATABASE", database);
        l.put("SI_USER", "report");
        l.put("SI_DLL", "crdb_jdbc.dll");
        l.put("SI_SERVER_TYPE", 0);
        l.put("SI_ORIGINAL_DATASOURCE", Boolean.TRUE);
        l.put("SI_PROMPT_ON_DEMAND_VIEWING", Boolean.FALSE);
        logons.put("SI_SOURCE1", l);
        r.files.add(new StoredFile(fileName(name) + ".rpt",
                ReportFiles.definition(name, database, tables).getBytes(StandardCharsets.UTF_8)));
        return r;
    }

    static String fileName(String name) {
        return name.replaceAll("[^A-Za-z0-9]+", "_").toLowerCase(java.util.Locale.ROOT);
    }

    private static void user(RepoData d, int id, String name, String password, String fullName, long now,
            int... groupIds) {
        Rec r = add(d, id, Kinds.SYSTEM, name, "User", 10, id, now);
        r.props.put("SI_FULL_NAME", fullName);
        r.props.put("SI_EMAIL", name.toLowerCase(java.util.Locale.ROOT) + "@localhost");
        r.props.put("SI_GROUPS", idBag(groupIds));
        r.passwordHash = Util.hashPassword(password);
    }

    private static void group(RepoData d, int id, String name, String desc, long now, int... members) {
        Rec r = add(d, id, Kinds.SYSTEM, name, "UserGroup", 11, ADMIN, now);
        r.props.put("SI_DESCRIPTION", desc);
        r.props.put("SI_MEMBERS", idBag(members));
    }

    private static LinkedHashMap<String, Object> idBag(int... ids) {
        LinkedHashMap<String, Object> bag = new LinkedHashMap<>();
        bag.put("SI_COUNT", ids.length);
        for (int i = 0; i < ids.length; i++) {
            bag.put(String.valueOf(i + 1), ids[i]);
        }
        return bag;
    }
}
