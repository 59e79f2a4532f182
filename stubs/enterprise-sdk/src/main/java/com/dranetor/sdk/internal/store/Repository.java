// Stand-in for the enterprise SDK: the repository file kept in the data directory.
package com.dranetor.sdk.internal.store;

import com.dranetor.enterprise.ocaframework.IManagedService.ManagedServiceFatalException;
import com.dranetor.sdk.exception.SDKException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server's repository: every object, its files, the users' password hashes and the issued
 * logon tokens, kept as one Java-serialized file ({@value #FILE_NAME}) in the directory named by
 * the system property {@value #DATA_DIR_PROPERTY} (default {@code ${user.home}/.enterprise-data}).
 * The file is created and seeded on first use, re-read when another process changed it, and
 * rewritten (under a file lock, through a temporary file) by every commit.
 */
public final class Repository {
    public static final String DATA_DIR_PROPERTY = "enterprise.data.dir";
    public static final String FILE_NAME = "repository.ser";
    private static final String LOCK_NAME = "repository.lock";
    private static final Map<String, Repository> BY_DIR = new HashMap<>();

    /** A change applied to a fresh copy of the data under the lock. */
    public interface Change<T> {
        T apply(RepoData data) throws SDKException;
    }

    /** Everything the file holds. */
    public static final class RepoData implements Serializable {
        private static final long serialVersionUID = 1L;
        public int formatVersion = 1;
        public int nextId = 100;
        public final LinkedHashMap<Integer, Rec> objects = new LinkedHashMap<>();
        public final LinkedHashMap<String, TokenRec> tokens = new LinkedHashMap<>();

        public Rec byCuid(String cuid) {
            for (Rec r : objects.values()) {
                if (cuid.equals(r.props.get("SI_CUID"))) {
                    return r;
                }
            }
            return null;
        }
    }

    /** One stored object. */
    public static final class Rec implements Serializable {
        private static final long serialVersionUID = 1L;
        public int id;
        /** CI_INFOOBJECTS, CI_APPOBJECTS or CI_SYSTEMOBJECTS. */
        public String table;
        /** System containers: not editable, and SI_PATH stops below them. */
        public boolean system;
        public LinkedHashMap<String, Object> props = new LinkedHashMap<>();
        public ArrayList<StoredFile> files = new ArrayList<>();
        /** Users only: salted password hash (never shown as a property). */
        public String passwordHash;

        public String str(String name) {
            Object v = props.get(name);
            return v == null ? null : v.toString();
        }

        public int integer(String name) {
            Object v = props.get(name);
            return v instanceof Number ? ((Number) v).intValue() : 0;
        }

        public int parentId() {
            return integer("SI_PARENTID");
        }

        public String progId() {
            return str("SI_PROGID");
        }

        public String kind() {
            return str("SI_KIND");
        }
    }

    /** One file of an object. */
    public static final class StoredFile implements Serializable {
        private static final long serialVersionUID = 1L;
        public final String name;
        public final byte[] data;

        public StoredFile(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }
    }

    /** An issued logon token. */
    public static final class TokenRec implements Serializable {
        private static final long serialVersionUID = 1L;
        public String token;
        public int userId;
        /** "default" (bound to a session) or "wca". */
        public String type;
        public String sessionId;
        public long expires;
        /** Logons left; negative for unlimited. */
        public int logonsLeft;
    }

    private final File dir;
    private final File file;
    private final File lockFile;
    private RepoData data;
    private long stampTime = -1;
    private long stampSize = -1;
    private int blockNext;
    private int blockEnd;
    private static final int ID_BLOCK = 20;

    private Repository(File dir) {
        this.dir = dir;
        this.file = new File(dir, FILE_NAME);
        this.lockFile = new File(dir, LOCK_NAME);
    }

    /** The data directory currently configured. */
    public static File dataDir() {
        String configured = System.getProperty(DATA_DIR_PROPERTY);
        if (configured == null || configured.trim().isEmpty()) {
            return new File(System.getProperty("user.home"), ".enterprise-data");
        }
        return new File(configured.trim());
    }

    /** The repository of the configured data directory, created and seeded when missing. */
    public static Repository open() throws IOException {
        File dir = dataDir().getAbsoluteFile();
        String key = dir.getCanonicalPath();
        Repository repo;
        synchronized (BY_DIR) {
            repo = BY_DIR.get(key);
            if (repo == null) {
                repo = new Repository(dir);
                BY_DIR.put(key, repo);
            }
        }
        repo.load();
        return repo;
    }

    public File getDirectory() {
        return dir;
    }

    private synchronized void load() throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create the data directory " + dir);
        }
        if (!file.exists()) {
            synchronized (jvmLock()) {
                try (FileChannel ch = new RandomAccessFile(lockFile, "rw").getChannel(); FileLock lock = ch.lock()) {
                    if (!file.exists()) {
                        write(Seed.create());
                    }
                }
            }
        }
        reloadIfChanged();
    }

    private void reloadIfChanged() throws IOException {
        long t = stamp();
        long s = file.length();
        if (data == null || t != stampTime || s != stampSize) {
            data = readFile();
            stampTime = t;
            stampSize = s;
        }
    }

    /** The file's modification time in nanoseconds (where the file system keeps them). */
    private long stamp() throws IOException {
        return Files.getLastModifiedTime(file.toPath()).to(java.util.concurrent.TimeUnit.NANOSECONDS);
    }

    private RepoData readFile() throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            return (RepoData) in.readObject();
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new IOException("The repository file " + file + " is not readable: " + e, e);
        }
    }

    private void write(RepoData d) throws IOException {
        File tmp = new File(dir, FILE_NAME + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
            out.writeObject(d);
        }
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE);
    }

    /** The current data (re-read when the file changed); callers must not modify it. */
    public synchronized RepoData read() {
        try {
            reloadIfChanged();
            return data;
        } catch (IOException e) {
            throw new ManagedServiceFatalException("The repository cannot be read: " + e.getMessage(), e);
        }
    }

    /**
     * Applies a change to a fresh copy of the data and saves it, all under the file lock. Nothing
     * is saved when the change throws.
     */
    public synchronized <T> T update(Change<T> change) throws SDKException {
        synchronized (jvmLock()) {
            return lockedUpdate(change);
        }
    }

    /**
     * The monitor shared by every copy of this class in the JVM (each class loader that loads the
     * SDK has its own, and a file lock held by one copy makes another's fail instead of wait).
     */
    private Object jvmLock() {
        return lockFile.getAbsolutePath().intern();
    }

    private <T> T lockedUpdate(Change<T> change) throws SDKException {
        try (FileChannel ch = new RandomAccessFile(lockFile, "rw").getChannel(); FileLock lock = ch.lock()) {
            RepoData fresh = readFile();
            purgeExpiredTokens(fresh);
            T result = change.apply(fresh);
            fresh.nextId = Math.max(fresh.nextId, maxId(fresh) + 1);
            write(fresh);
            data = fresh;
            stampTime = stamp();
            stampSize = file.length();
            return result;
        } catch (IOException e) {
            throw new ManagedServiceFatalException("The repository cannot be written: " + e.getMessage(), e);
        }
    }

    /**
     * A new object ID. IDs are reserved in the file in blocks, so processes sharing the data
     * directory never hand out the same ID.
     */
    public synchronized int reserveId() throws SDKException {
        if (blockNext >= blockEnd) {
            int start = update(d -> {
                int s = Math.max(d.nextId, maxId(d) + 1);
                d.nextId = s + ID_BLOCK;
                return s;
            });
            blockNext = start;
            blockEnd = start + ID_BLOCK;
        }
        return blockNext++;
    }

    private static int maxId(RepoData d) {
        int max = 0;
        for (Integer id : d.objects.keySet()) {
            max = Math.max(max, id);
        }
        return max;
    }

    private static void purgeExpiredTokens(RepoData d) {
        long now = System.currentTimeMillis();
        for (Iterator<TokenRec> it = d.tokens.values().iterator(); it.hasNext();) {
            TokenRec t = it.next();
            if (t.expires < now || t.logonsLeft == 0) {
                it.remove();
            }
        }
    }

    /** Deep copy of stored property maps (nested maps and dates are copied). */
    @SuppressWarnings("unchecked")
    public static LinkedHashMap<String, Object> copyProps(Map<String, Object> src) {
        LinkedHashMap<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : src.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Map) {
                v = copyProps((Map<String, Object>) v);
            } else if (v instanceof java.util.Date) {
                v = new java.util.Date(((java.util.Date) v).getTime());
            }
            out.put(e.getKey(), v);
        }
        return out;
    }
}
