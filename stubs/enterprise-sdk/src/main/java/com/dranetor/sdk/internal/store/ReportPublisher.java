// Stand-in for the enterprise SDK: saves report documents into repository folders.
package com.dranetor.sdk.internal.store;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.internal.store.Repository.RepoData;
import com.dranetor.sdk.internal.store.Repository.Rec;
import com.dranetor.sdk.internal.store.Repository.StoredFile;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;

import java.util.LinkedHashMap;
import java.util.List;

/** Report documents saved into the repository (for the report document API). */
public final class ReportPublisher {
    private ReportPublisher() {
    }

    /** One data source of a report: its server, database, user and database DLL. */
    public static final class Logon {
        public final String server;
        public final String database;
        public final String user;
        public final String dll;

        public Logon(String server, String database, String user, String dll) {
            this.server = server;
            this.database = database;
            this.user = user;
            this.dll = dll;
        }
    }

    /**
     * Resolves a folder path ("Report Samples/Sales") from the top level, or from the user's
     * favorites or inbox when the first name is one of those; returns the folder's ID.
     */
    public static int resolveFolder(EnterpriseSessionImpl session, List<String> names) throws SDKException {
        InfoStoreImpl store = (InfoStoreImpl) session.getService("InfoStore");
        RepoData data = store.repository().read();
        int current = 0;
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            Rec found = null;
            for (Rec r : data.objects.values()) {
                if (r.parentId() == current && r.id != current && Kinds.isContainer(r.progId())
                        && name.equalsIgnoreCase(r.str("SI_NAME"))) {
                    found = r;
                    break;
                }
            }
            if (found == null && i == 0) {
                for (Rec r : data.objects.values()) {
                    String kind = r.kind();
                    if (("FavoritesFolder".equals(kind) || "Inbox".equals(kind))
                            && r.integer("SI_OWNER_ID") == session.getUserId() && name.equalsIgnoreCase(r.str("SI_NAME"))) {
                        found = r;
                        break;
                    }
                }
            }
            if (found == null) {
                throw new SDKException("The folder '" + String.join("/", names.subList(0, i + 1)) + "' does not exist.");
            }
            current = found.id;
        }
        return current;
    }

    /**
     * Saves a report into a folder: a new report object, or (with overwrite) the report of the
     * same name in that folder gets the new file and logons. Returns the report's ID.
     */
    @SuppressWarnings("unchecked")
    public static int save(EnterpriseSessionImpl session, int folderId, String name, String fileName, byte[] content,
            List<Logon> logons, boolean overwrite) throws SDKException {
        InfoStoreImpl store = (InfoStoreImpl) session.getService("InfoStore");
        IInfoObjects existing = store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_PARENTID=" + folderId);
        InfoObjectImpl target = null;
        for (IInfoObject o : existing) {
            if (name.equalsIgnoreCase(o.getTitle())) {
                if (!overwrite) {
                    throw new SDKException("An object named '" + name + "' already exists in that folder.");
                }
                if (!"Report".equals(((InfoObjectImpl) o).getKind())) {
                    throw new SDKException("'" + name + "' exists in that folder and is not a report.");
                }
                target = (InfoObjectImpl) o;
                break;
            }
        }
        IInfoObjects coll = target != null ? existing : store.newInfoObjectCollection();
        if (target == null) {
            target = (InfoObjectImpl) coll.add(Kinds.MANAGER.getPluginInfo("CrystalEnterprise.Report"));
            target.setTitle(name);
            target.setParentID(folderId);
        } else {
            coll.retainAll(List.of(target));
        }
        FilesImpl files = (FilesImpl) target.getFiles();
        files.clear();
        files.add(new FilesImpl.RemoteFile(fileName, content));
        PropertyBag proc = target.ensureBag("SI_PROCESSINFO");
        LinkedHashMap<String, Object> info = new LinkedHashMap<>();
        info.put("SI_COUNT", logons.size());
        for (int i = 0; i < logons.size(); i++) {
            Logon l = logons.get(i);
            LinkedHashMap<String, Object> m = new LinkedHashMap<>();
            m.put("SI_SERVER", l.server == null ? "" : l.server);
            m.put("SI_DATABASE", l.database == null ? "" : l.database);
            m.put("SI_USER", l.user == null ? "" : l.user);
            m.put("SI_DLL", l.dll == null ? "" : l.dll);
            m.put("SI_SERVER_TYPE", 0);
            m.put("SI_ORIGINAL_DATASOURCE", Boolean.TRUE);
            m.put("SI_PROMPT_ON_DEMAND_VIEWING", Boolean.FALSE);
            info.put("SI_SOURCE" + (i + 1), m);
        }
        proc.setProperty("SI_DATA_SOURCES", info);
        store.commit(coll);
        return target.getID();
    }

    /** The first file of a report object, for opening it from the repository. */
    public static byte[] content(EnterpriseSessionImpl session, int id) throws SDKException {
        InfoStoreImpl store = (InfoStoreImpl) session.getService("InfoStore");
        IInfoObjects objs = store.query("SELECT SI_FILES FROM CI_INFOOBJECTS WHERE SI_ID=" + id);
        if (objs.isEmpty()) {
            throw new SDKException.InvalidObjectID(id);
        }
        List<StoredFile> files = ((InfoObjectImpl) objs.get(0)).currentFiles();
        if (files.isEmpty()) {
            throw new SDKException("The object " + id + " has no file.");
        }
        return files.get(0).data.clone();
    }
}
