// Stand-in for the enterprise SDK: the kinds of objects the server knows (its plug-ins).
package com.dranetor.sdk.internal.store;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The object kinds, by prog ID ("CrystalEnterprise." + kind, the kind being what SI_KIND holds),
 * and the plug-in manager that hands them out.
 */
public final class Kinds implements IPluginMgr {
    public static final String INFO = "CI_INFOOBJECTS";
    public static final String APP = "CI_APPOBJECTS";
    public static final String SYSTEM = "CI_SYSTEMOBJECTS";
    public static final String PREFIX = "CrystalEnterprise.";

    /** One kind of object. */
    public static final class Kind implements IPluginInfo {
        public final String progId;
        public final String kind;
        public final String table;
        public final boolean container;
        /** Carries a document in its first file. */
        public final boolean content;
        public final boolean schedulable;

        Kind(String progId, String kind, String table, boolean container, boolean content,
                boolean schedulable) {
            this.progId = progId;
            this.kind = kind;
            this.table = table;
            this.container = container;
            this.content = content;
            this.schedulable = schedulable;
        }

        @Override
        public String toString() {
            return progId;
        }
    }

    private static final Map<String, Kind> BY_PROGID = new LinkedHashMap<>();
    public static final Kinds MANAGER = new Kinds();

    static {
        def("Folder", INFO, true, false, false);
        def("FavoritesFolder", INFO, true, false, false);
        def("Inbox", INFO, true, false, false);
        def("Category", INFO, true, false, false);
        def("PersonalCategory", INFO, true, false, false);
        def("Shortcut", INFO, false, false, false);
        def("Hyperlink", INFO, false, false, false);
        def("Report", INFO, false, true, true);
        def("Txt", INFO, false, true, true);
        def("Pdf", INFO, false, true, true);
        def("Excel", INFO, false, true, true);
        def("Word", INFO, false, true, true);
        def("Rtf", INFO, false, true, true);
        def("Powerpoint", INFO, false, true, true);
        def("Program", INFO, false, true, true);
        def("Webi", INFO, false, true, true);
        def("FullClient", INFO, false, true, true);
        def("Analytic", INFO, false, true, false);
        def("ObjectPackage", INFO, true, false, true);
        def("Publication", INFO, false, false, true);
        def("Analysis", INFO, false, true, false);
        def("AFDashboardPage", INFO, false, false, false);
        def("MyInfoView", INFO, false, false, false);
        def("Universe", APP, false, true, false);
        def("User", SYSTEM, false, false, false);
        def("UserGroup", SYSTEM, false, false, false);
    }

    private static void def(String kind, String table, boolean container, boolean content,
            boolean schedulable) {
        BY_PROGID.put(key(PREFIX + kind), new Kind(PREFIX + kind, kind, table, container, content, schedulable));
    }

    private static String key(String progId) {
        return progId.toLowerCase(Locale.ROOT);
    }

    private Kinds() {
    }

    /** The kind of a prog ID, or null. */
    public static Kind byProgId(String progId) {
        return progId == null ? null : BY_PROGID.get(key(progId));
    }

    public static boolean isContainer(String progId) {
        Kind k = byProgId(progId);
        return k != null && k.container;
    }

    public static boolean isContent(String progId) {
        Kind k = byProgId(progId);
        return k != null && k.content;
    }

    @Override
    public IPluginInfo getPluginInfo(String progID) throws SDKException {
        Kind k = byProgId(progID);
        if (k == null) {
            throw new SDKException("The plugin " + progID + " is not installed on this server.");
        }
        return k;
    }
}
