// Stand-in for the enterprise SDK: properties the server computes from the stored objects.
package com.dranetor.sdk.internal.store;

import com.dranetor.sdk.internal.store.Repository.RepoData;
import com.dranetor.sdk.internal.store.Repository.Rec;
import com.dranetor.sdk.internal.store.Repository.StoredFile;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Computed properties: SI_PARENT_FOLDER (nearest container above), SI_PATH (the folders above the parent folder: SI_NUM_FOLDERS,
 * SI_FOLDER_IDn, SI_FOLDER_NAMEn, nearest first, up to a top-level or system folder),
 * SI_OWNER, SI_OBJECT_IS_CONTAINER, SI_ALIAS_TARGETPROGID and SI_FILES (SI_NUM_FILES, SI_PATH,
 * SI_FILEn, SI_SIZEn), the last also inside SI_PROCESSINFO. They are never stored.
 */
public final class Derived {
    public static final Set<String> NAMES = new HashSet<>(Arrays.asList("SI_PARENT_FOLDER",
            "SI_PATH", "SI_OWNER", "SI_OBJECT_IS_CONTAINER",
            "SI_ALIAS_TARGETPROGID", "SI_FILES"));

    private final RepoData data;

    public Derived(RepoData data) {
        this.data = data;
    }

    /** Stored and computed properties of an object (a fresh copy). */
    @SuppressWarnings("unchecked")
    public LinkedHashMap<String, Object> full(Rec r) {
        return full(r.id, Repository.copyProps(r.props), r.files);
    }

    /** Adds the computed properties to a copy of stored properties. */
    @SuppressWarnings("unchecked")
    public LinkedHashMap<String, Object> full(int id, LinkedHashMap<String, Object> p, List<StoredFile> files) {
        int parent = p.get("SI_PARENTID") instanceof Number ? ((Number) p.get("SI_PARENTID")).intValue() : 0;
        int parentFolder = parentFolder(id, parent);
        p.put("SI_PARENT_FOLDER", parentFolder);
        p.put("SI_PATH", path(parentFolder, id));
        Rec owner = data.objects.get(p.get("SI_OWNER_ID") instanceof Number
                ? ((Number) p.get("SI_OWNER_ID")).intValue() : -1);
        p.put("SI_OWNER", owner == null ? "" : owner.str("SI_NAME"));
        p.put("SI_OBJECT_IS_CONTAINER", Kinds.isContainer((String) p.get("SI_PROGID")));
        if (p.containsKey("SI_ALIAS_TARGETID")) {
            Object t = p.get("SI_ALIAS_TARGETID");
            Rec target = t instanceof Number ? data.objects.get(((Number) t).intValue()) : null;
            p.put("SI_ALIAS_TARGETPROGID", target == null ? "" : target.progId());
        }
        p.putIfAbsent("SI_INSTANCE", Boolean.FALSE);
        p.putIfAbsent("SI_HIDDEN_OBJECT", Boolean.FALSE);
        if (!files.isEmpty() || Kinds.isContent((String) p.get("SI_PROGID"))) {
            LinkedHashMap<String, Object> f = filesBag(id, files);
            p.put("SI_FILES", f);
            Object proc = p.get("SI_PROCESSINFO");
            if (proc instanceof Map) {
                ((Map<String, Object>) proc).put("SI_FILES", Repository.copyProps(f));
            }
        }
        return p;
    }

    /** Removes computed properties (also SI_FILES inside SI_PROCESSINFO). */
    @SuppressWarnings("unchecked")
    public static void strip(Map<String, Object> p) {
        p.keySet().removeAll(NAMES);
        Object proc = p.get("SI_PROCESSINFO");
        if (proc instanceof Map) {
            ((Map<String, Object>) proc).remove("SI_FILES");
        }
    }

    static LinkedHashMap<String, Object> filesBag(int id, List<StoredFile> files) {
        LinkedHashMap<String, Object> f = new LinkedHashMap<>();
        f.put("SI_NUM_FILES", (long) files.size());
        f.put("SI_PATH", "store://files/" + id + "/");
        for (int i = 0; i < files.size(); i++) {
            f.put("SI_FILE" + (i + 1), files.get(i).name);
            f.put("SI_SIZE" + (i + 1), (long) files.get(i).data.length);
        }
        return f;
    }

    /** The nearest container at or above the parent; 0 at the top. */
    public int parentFolder(int id, int parent) {
        Set<Integer> seen = new HashSet<>();
        seen.add(id);
        int cur = parent;
        while (cur != 0 && seen.add(cur)) {
            Rec r = data.objects.get(cur);
            if (r == null) {
                return cur;
            }
            if (Kinds.isContainer(r.progId())) {
                return cur;
            }
            cur = r.parentId();
        }
        return 0;
    }

    private LinkedHashMap<String, Object> path(int folder, int id) {
        LinkedHashMap<String, Object> path = new LinkedHashMap<>();
        int n = 0;
        Set<Integer> seen = new HashSet<>();
        seen.add(id);
        Rec f = data.objects.get(folder);
        int cur = f == null || f.system ? 0 : f.parentId();
        seen.add(folder);
        while (cur != 0 && seen.add(cur)) {
            Rec r = data.objects.get(cur);
            if (r == null || r.system) {
                break;
            }
            if (Kinds.isContainer(r.progId())) {
                n++;
                path.put("SI_FOLDER_ID" + n, r.id);
                path.put("SI_FOLDER_NAME" + n, r.str("SI_NAME"));
            }
            cur = r.parentId();
        }
        path.put("SI_NUM_FOLDERS", n);
        return path;
    }

    /** The owner of the personal folder (favorites or inbox) the object lies in; 0 when public. */
    public int personalOwner(Rec r) {
        Set<Integer> seen = new HashSet<>();
        Rec cur = r;
        while (cur != null && seen.add(cur.id)) {
            String kind = cur.kind();
            if ("FavoritesFolder".equals(kind) || "Inbox".equals(kind)) {
                return cur.integer("SI_OWNER_ID");
            }
            cur = data.objects.get(cur.parentId());
        }
        return 0;
    }

    /** Whether the user belongs to the Administrators group. */
    @SuppressWarnings("unchecked")
    public boolean isAdministrator(int userId) {
        Rec u = data.objects.get(userId);
        if (u == null) {
            return false;
        }
        Object groups = u.props.get("SI_GROUPS");
        if (groups instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) groups).entrySet()) {
                if (!"SI_COUNT".equals(e.getKey()) && e.getValue() instanceof Number) {
                    Rec g = data.objects.get(((Number) e.getValue()).intValue());
                    if (g != null && Seed.ADMINISTRATORS_GROUP.equals(g.str("SI_NAME"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
