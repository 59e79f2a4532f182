// Stand-in for the enterprise SDK: an info object as handed to callers.
package com.dranetor.sdk.internal.store;

import com.dranetor.sdk.internal.store.Repository.Rec;
import com.dranetor.sdk.internal.store.Repository.StoredFile;
import com.dranetor.sdk.occa.infostore.IContent;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.plugin.desktop.common.IReportLogon;
import com.dranetor.sdk.plugin.desktop.report.IReport;
import com.dranetor.sdk.plugin.desktop.shortcut.IShortcut;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.ISDKList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An object read by a query (or new, copied or imported). It keeps a snapshot of all its stored
 * and computed properties; {@link #properties()} shows those the query selected (plus SI_ID,
 * SI_CUID, SI_NAME, SI_KIND and SI_PROGID) and collects changes, which the commit merges into
 * the stored object.
 */
public class InfoObjectImpl implements IInfoObject {
    final int id;
    final String table;
    boolean system;
    LinkedHashMap<String, Object> full;
    PropertyBag bag;
    List<StoredFile> storedFiles;
    FilesImpl files;
    boolean isNew;
    boolean deleted;
    /** Users imported from an archive keep their password hash. */
    String passwordHash;

    InfoObjectImpl(int id, String table, boolean system, LinkedHashMap<String, Object> full, PropertyBag bag,
            List<StoredFile> files, boolean isNew) {
        this.id = id;
        this.table = table;
        this.system = system;
        this.full = full;
        this.bag = bag;
        this.storedFiles = new ArrayList<>(files);
        this.isNew = isNew;
    }

    /** An object of the class its kind calls for. */
    static InfoObjectImpl create(int id, String table, boolean system, LinkedHashMap<String, Object> full,
            PropertyBag bag, List<StoredFile> files, boolean isNew) {
        String progId = (String) full.get("SI_PROGID");
        Kinds.Kind k = Kinds.byProgId(progId);
        if (k != null && "Report".equals(k.kind)) {
            return new ReportObject(id, table, system, full, bag, files, isNew);
        }
        if (k != null && "Shortcut".equals(k.kind)) {
            return new ShortcutObject(id, table, system, full, bag, files, isNew);
        }
        if (k != null && k.content) {
            return new ContentObject(id, table, system, full, bag, files, isNew);
        }
        return new InfoObjectImpl(id, table, system, full, bag, files, isNew);
    }

    Object value(String name) {
        if (bag.has(name)) {
            return bag.value(name);
        }
        return full.get(name);
    }

    private String string(String name) {
        Object v = value(name);
        return v == null ? null : v.toString();
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public String getCUID() {
        return string("SI_CUID");
    }

    @Override
    public String getTitle() {
        return string("SI_NAME");
    }

    @Override
    public void setTitle(String title) {
        bag.setProperty("SI_NAME", title);
    }

    public String getDescription() {
        return string("SI_DESCRIPTION");
    }

    @Override
    public void setDescription(String description) {
        bag.setProperty("SI_DESCRIPTION", description);
    }

    public String getKind() {
        return string("SI_KIND");
    }

    @Override
    public String getProgID() {
        return string("SI_PROGID");
    }

    @Override
    public int getParentID() {
        Object v = value("SI_PARENTID");
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    @Override
    public void setParentID(int parentID) {
        bag.setProperty("SI_PARENTID", parentID);
    }

    @Override
    public IProperties properties() {
        return bag;
    }

    @Override
    public IFiles getFiles() {
        if (files == null) {
            files = new FilesImpl(storedFiles);
        }
        return files;
    }

    /** The files as they are to be stored. */
    List<StoredFile> currentFiles() {
        return files == null ? new ArrayList<>(storedFiles) : files.toStored();
    }

    /** The nested bag of a property, taken into {@link #properties()} if needed. */
    PropertyBag ensureBag(String name) {
        Object v = bag.value(name);
        if (v instanceof PropertyBag) {
            return (PropertyBag) v;
        }
        Object stored = full.get(name);
        bag.setProperty(name, stored instanceof Map ? stored : new LinkedHashMap<String, Object>());
        return (PropertyBag) bag.value(name);
    }

    @Override
    public IProcessingInfo getProcessingInfo() {
        if (!full.containsKey("SI_PROCESSINFO") && !Kinds.isContent(getProgID())) {
            return null;
        }
        PropertyBag p = ensureBag("SI_PROCESSINFO");
        return () -> p;
    }

    @Override
    public ISchedulingInfo getSchedulingInfo() {
        if (!full.containsKey("SI_SCHEDULING")) {
            return null;
        }
        PropertyBag p = ensureBag("SI_SCHEDULING");
        return () -> p;
    }

    /** The stored form after the caller's changes (computed properties removed). */
    LinkedHashMap<String, Object> storedProps() {
        LinkedHashMap<String, Object> merged = Repository.copyProps(full);
        merged.putAll(bag.toStored());
        Derived.strip(merged);
        merged.put("SI_ID", id);
        merged.put("SI_CUID", full.get("SI_CUID"));
        merged.put("SI_KIND", full.get("SI_KIND"));
        merged.put("SI_PROGID", full.get("SI_PROGID"));
        return merged;
    }

    /** After a commit: take the stored object's state. */
    void refresh(Derived derived, Rec rec) {
        full = derived.full(rec);
        for (Map.Entry<Integer, IProperty> e : bag.entrySet()) {
            String name = com.dranetor.sdk.properties.internal.PropertyIDs.idToName(e.getKey());
            if (full.containsKey(name) && e.getValue() instanceof PropertyBag.Property) {
                ((PropertyBag.Property) e.getValue()).setValue(full.get(name));
            }
        }
        storedFiles = new ArrayList<>(rec.files);
        files = null;
        isNew = false;
    }

    static boolean sameFiles(List<StoredFile> a, List<StoredFile> b) {
        if (a.size() != b.size()) {
            return false;
        }
        for (int i = 0; i < a.size(); i++) {
            if (!a.get(i).name.equals(b.get(i).name)
                    || (a.get(i).data != b.get(i).data && !Arrays.equals(a.get(i).data, b.get(i).data))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return getKind() + " " + id + " '" + getTitle() + "'";
    }

    /** An object whose first file is its document. */
    static class ContentObject extends InfoObjectImpl implements IContent {
        ContentObject(int id, String table, boolean system, LinkedHashMap<String, Object> full, PropertyBag bag,
                List<StoredFile> files, boolean isNew) {
            super(id, table, system, full, bag, files, isNew);
        }

        @Override
        public Object getContent() {
            List<StoredFile> f = currentFiles();
            return f.isEmpty() ? new byte[0] : f.get(0).data.clone();
        }
    }

    /** A report; its data source logons are in SI_PROCESSINFO.SI_DATA_SOURCES. */
    static final class ReportObject extends ContentObject implements IReport {
        ReportObject(int id, String table, boolean system, LinkedHashMap<String, Object> full, PropertyBag bag,
                List<StoredFile> files, boolean isNew) {
            super(id, table, system, full, bag, files, isNew);
        }

        private PropertyBag logonInfo() {
            PropertyBag proc = ensureBag("SI_PROCESSINFO");
            PropertyBag info = proc.bag("SI_DATA_SOURCES");
            if (info == null) {
                proc.setProperty("SI_DATA_SOURCES", new LinkedHashMap<String, Object>());
                info = proc.bag("SI_DATA_SOURCES");
                info.setProperty("SI_COUNT", 0);
            }
            return info;
        }

        @Override
        public boolean isLogonNeeded() {
            Object n = logonInfo().value("SI_COUNT");
            return n instanceof Number && ((Number) n).intValue() > 0;
        }

        @Override
        public ISDKList getReportLogons() {
            PropertyBag info = logonInfo();
            Object n = info.value("SI_COUNT");
            SDKList list = new SDKList();
            int count = n instanceof Number ? ((Number) n).intValue() : 0;
            for (int i = 1; i <= count; i++) {
                PropertyBag l = info.bag("SI_SOURCE" + i);
                if (l == null) {
                    info.setProperty("SI_SOURCE" + i, new LinkedHashMap<String, Object>());
                    l = info.bag("SI_SOURCE" + i);
                }
                list.add(new ReportLogon(l));
            }
            return list;
        }
    }

    /** A shortcut; its target is SI_ALIAS_TARGETID. */
    static final class ShortcutObject extends InfoObjectImpl implements IShortcut {
        ShortcutObject(int id, String table, boolean system, LinkedHashMap<String, Object> full, PropertyBag bag,
                List<StoredFile> files, boolean isNew) {
            super(id, table, system, full, bag, files, isNew);
        }

        @Override
        public int getTargetID() {
            Object v = value("SI_ALIAS_TARGETID");
            return v instanceof Number ? ((Number) v).intValue() : 0;
        }

        @Override
        public void setTargetID(int targetID) {
            bag.setProperty("SI_ALIAS_TARGETID", targetID);
        }
    }

    /** A list handed out by the SDK. */
    static final class SDKList extends ArrayList<Object> implements ISDKList {
        private static final long serialVersionUID = 1L;
    }

    /** One data source logon of a report, kept in its SI_SOURCEn bag. */
    static final class ReportLogon implements IReportLogon {
        private final PropertyBag bag;

        ReportLogon(PropertyBag bag) {
            this.bag = bag;
        }

        @Override
        public void setCustomServerName(String name) {
            bag.setProperty("SI_CUSTOM_SERVER", name);
        }

        @Override
        public void setCustomDatabaseName(String name) {
            bag.setProperty("SI_CUSTOM_DATABASE", name);
        }

        @Override
        public void setCustomUserName(String name) {
            bag.setProperty("SI_CUSTOM_USER", name);
        }

        @Override
        public void setCustomPassword(String password) {
            bag.setProperty("SI_CUSTOM_PASSWORD", password);
        }

        @Override
        public void setPromptOnDemandViewing(boolean prompt) {
            bag.setProperty("SI_PROMPT_ON_DEMAND_VIEWING", prompt);
        }

        @Override
        public void setOriginalDataSource(boolean original) {
            bag.setProperty("SI_ORIGINAL_DATASOURCE", original);
        }

        @Override
        public void setCustomDatabaseDLLName(String dllName) {
            bag.setProperty("SI_CUSTOM_DLL", dllName);
        }

        @Override
        public void setCustomServerType(int serverType) {
            bag.setProperty("SI_CUSTOM_SERVER_TYPE", serverType);
        }
    }
}
