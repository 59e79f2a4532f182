// Stand-in for the enterprise SDK: the InfoStore service of a session (query and commit).
package com.dranetor.sdk.internal.store;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.internal.store.Repository.RepoData;
import com.dranetor.sdk.internal.store.Repository.Rec;
import com.dranetor.sdk.internal.store.Repository.StoredFile;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Queries and commits for one session. Users of the Administrators group see and may change
 * everything; other users do not see other users' favorites and inboxes, and may change only what
 * they own or what lies in their own personal folders.
 */
public final class InfoStoreImpl implements IInfoStore {
    /** Rows returned by a query without TOP (getResultSize still counts all). */
    public static final int DEFAULT_LIMIT = 1000;
    private static final List<String> ALWAYS = Arrays.asList("SI_ID", "SI_CUID", "SI_NAME", "SI_KIND", "SI_PROGID");

    private final EnterpriseSessionImpl session;
    private final Repository repo;

    InfoStoreImpl(EnterpriseSessionImpl session, Repository repo) {
        this.session = session;
        this.repo = repo;
    }

    public EnterpriseSessionImpl getSession() {
        return session;
    }

    Repository repository() {
        return repo;
    }

    private int user() {
        return session.getUserId();
    }

    @Override
    public IInfoObjects query(String statement) throws SDKException {
        session.checkAlive();
        if (statement == null) {
            throw new SDKException("No query given.");
        }
        Query q = Query.parse(statement);
        RepoData data = repo.read();
        Derived der = new Derived(data);
        boolean admin = der.isAdministrator(user());
        List<Rec> recs = new ArrayList<>();
        List<LinkedHashMap<String, Object>> fulls = new ArrayList<>();
        for (Rec r : data.objects.values()) {
            if (!q.tables.contains(r.table) || !visible(der, admin, r)) {
                continue;
            }
            LinkedHashMap<String, Object> full = der.full(r);
            if (q.matches(full)) {
                recs.add(r);
                fulls.add(full);
            }
        }
        Integer[] order = new Integer[recs.size()];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        java.util.Comparator<Map<String, Object>> cmp = q.comparator();
        Arrays.sort(order, (a, b) -> cmp.compare(fulls.get(a), fulls.get(b)));
        int limit = q.top >= 0 ? q.top : DEFAULT_LIMIT;
        InfoObjectsImpl result = new InfoObjectsImpl(this, recs.size());
        for (int i = 0; i < order.length && i < limit; i++) {
            Rec r = recs.get(order[i]);
            LinkedHashMap<String, Object> full = fulls.get(order[i]);
            PropertyBag bag;
            if (q.all) {
                bag = PropertyBag.fromStored(full);
            } else {
                bag = new PropertyBag();
                Set<String> names = new LinkedHashSet<>(ALWAYS);
                for (String c : q.columns) {
                    names.add(c.split("\\.")[0]);
                }
                for (String n : names) {
                    if (full.containsKey(n)) {
                        bag.setProperty(n, full.get(n));
                    }
                }
            }
            InfoObjectImpl o = InfoObjectImpl.create(r.id, r.table, r.system, full, bag, r.files, false);
            o.passwordHash = null;
            result.add(o);
        }
        return result;
    }

    private boolean visible(Derived der, boolean admin, Rec r) {
        if (admin) {
            return true;
        }
        int owner = der.personalOwner(r);
        return owner == 0 || owner == user();
    }

    private boolean canModify(Derived der, boolean admin, Rec r) {
        if (admin) {
            return true;
        }
        if (r.system || Kinds.SYSTEM.equals(r.table)) {
            return false;
        }
        return r.integer("SI_OWNER_ID") == user() || der.personalOwner(r) == user();
    }

    @Override
    public void commit(IInfoObjects objects) throws SDKException {
        session.checkAlive();
        if (objects == null) {
            throw new SDKException("No objects to commit.");
        }
        List<InfoObjectImpl> objs = new ArrayList<>();
        for (IInfoObject o : objects) {
            if (!(o instanceof InfoObjectImpl)) {
                throw new SDKException("Only objects of this server can be committed.");
            }
            objs.add((InfoObjectImpl) o);
        }
        if (objs.isEmpty()) {
            return;
        }
        repo.update(data -> {
            apply(data, objs);
            return null;
        });
        RepoData data = repo.read();
        Derived der = new Derived(data);
        for (InfoObjectImpl o : objs) {
            Rec r = data.objects.get(o.id);
            if (!o.deleted && r != null) {
                o.refresh(der, r);
            }
        }
    }

    private void apply(RepoData data, List<InfoObjectImpl> objs) throws SDKException {
        Derived der = new Derived(data);
        boolean admin = der.isAdministrator(user());
        Date now = new Date();

        Set<Integer> doomed = new HashSet<>();
        for (InfoObjectImpl o : objs) {
            if (!o.deleted || o.isNew) {
                continue;
            }
            Rec r = data.objects.get(o.id);
            if (r == null) {
                continue;
            }
            String kind = r.kind();
            if (r.system || "FavoritesFolder".equals(kind) || "Inbox".equals(kind)
                    || Seed.isWellKnown(r.str("SI_CUID"))) {
                throw new SDKException("'" + r.str("SI_NAME") + "' is a system object and cannot be deleted.");
            }
            if (r.id == user()) {
                throw new SDKException("You cannot delete the user you are logged on as.");
            }
            if (!canModify(der, admin, r)) {
                throw denied(r);
            }
            doomed.add(r.id);
        }
        boolean grew = !doomed.isEmpty();
        while (grew) {
            grew = false;
            for (Rec r : data.objects.values()) {
                if (!doomed.contains(r.id) && r.parentId() != r.id && doomed.contains(r.parentId())) {
                    if (r.system || "FavoritesFolder".equals(r.kind()) || "Inbox".equals(r.kind())) {
                        throw new SDKException("'" + r.str("SI_NAME") + "' is a system object and cannot be deleted.");
                    }
                    doomed.add(r.id);
                    grew = true;
                }
            }
        }
        data.objects.keySet().removeAll(doomed);

        List<Rec> touched = new ArrayList<>();
        for (InfoObjectImpl o : objs) {
            if (o.deleted) {
                continue;
            }
            LinkedHashMap<String, Object> props = o.storedProps();
            List<StoredFile> files = o.currentFiles();
            if (o.isNew) {
                if (data.objects.containsKey(o.id)) {
                    throw new SDKException("The object ID " + o.id + " is already in use.");
                }
                Rec same = o.getCUID() == null ? null : data.byCuid(o.getCUID());
                if (same != null) {
                    throw new SDKException("An object with the CUID " + o.getCUID() + " already exists.");
                }
                if (!admin && Kinds.SYSTEM.equals(o.table)) {
                    throw new SDKException("You do not have the right to add '" + props.get("SI_NAME") + "'.");
                }
                props.put("SI_UPDATE_TS", now);
                Rec r = new Rec();
                r.id = o.id;
                r.table = o.table;
                r.props = props;
                r.files = new ArrayList<>(files);
                r.passwordHash = o.passwordHash;
                data.objects.put(r.id, r);
                touched.add(r);
            } else {
                Rec r = data.objects.get(o.id);
                if (r == null) {
                    throw new SDKException.InvalidObjectID(o.id);
                }
                if (props.equals(r.props) && InfoObjectImpl.sameFiles(files, r.files)) {
                    continue;
                }
                if (!canModify(der, admin, r)) {
                    throw denied(r);
                }
                props.put("SI_UPDATE_TS", now);
                r.props = props;
                r.files = new ArrayList<>(files);
                if (o.passwordHash != null) {
                    r.passwordHash = o.passwordHash;
                }
                touched.add(r);
            }
        }
        Derived after = new Derived(data);
        for (Rec r : touched) {
            int parent = r.parentId();
            if (parent == 0 || parent == r.id) {
                continue;
            }
            Rec p = data.objects.get(parent);
            if (p == null) {
                throw new SDKException("The parent object " + parent + " of '" + r.str("SI_NAME") + "' does not exist.");
            }
            Set<Integer> seen = new HashSet<>();
            for (Rec cur = p; cur != null && seen.add(cur.id); cur = data.objects.get(cur.parentId())) {
                if (cur.id == r.id) {
                    throw new SDKException("'" + r.str("SI_NAME") + "' cannot be moved below itself.");
                }
            }
            if (!admin) {
                int owner = after.personalOwner(p);
                if (p.system || (owner != 0 && owner != user())) {
                    throw new SDKException("You do not have the right to add objects to '" + p.str("SI_NAME") + "'.");
                }
            }
        }
    }

    private static SDKException denied(Rec r) {
        return new SDKException("You do not have sufficient rights to change '" + r.str("SI_NAME") + "'.");
    }

    @Override
    public IInfoObjects newInfoObjectCollection() throws SDKException {
        session.checkAlive();
        return new InfoObjectsImpl(this, -1);
    }

    @Override
    public IPluginMgr getPluginMgr() throws SDKException {
        session.checkAlive();
        return Kinds.MANAGER;
    }

    /** A new, uncommitted object of a kind, owned by the session's user, at the top level. */
    InfoObjectImpl newObject(Kinds.Kind kind) throws SDKException {
        session.checkAlive();
        int id = repo.reserveId();
        LinkedHashMap<String, Object> props = Seed.standardProps(kind, id, Util.newCuid(), "", 0, user(), new Date());
        return fresh(id, kind.table, props, Collections.emptyList(), null);
    }

    /** An uncommitted copy of an object: new ID and CUID, owned by the session's user. */
    InfoObjectImpl copyObject(InfoObjectImpl src) throws SDKException {
        session.checkAlive();
        int id = repo.reserveId();
        LinkedHashMap<String, Object> props = src.storedProps();
        Date now = new Date();
        props.put("SI_ID", id);
        props.put("SI_CUID", Util.newCuid());
        props.put("SI_OWNER_ID", user());
        props.put("SI_CREATION_TIME", now);
        props.put("SI_UPDATE_TS", now);
        return fresh(id, src.table, props, src.currentFiles(), null);
    }

    /** An uncommitted object made from stored-form properties (new objects, copies, imports). */
    InfoObjectImpl fresh(int id, String table, LinkedHashMap<String, Object> props, List<StoredFile> files,
            Boolean isNewOverride) {
        Derived der = new Derived(repo.read());
        LinkedHashMap<String, Object> full = der.full(id, props, files);
        PropertyBag bag = PropertyBag.fromStored(full);
        return InfoObjectImpl.create(id, table, false, full, bag, files, isNewOverride == null || isNewOverride);
    }
}
