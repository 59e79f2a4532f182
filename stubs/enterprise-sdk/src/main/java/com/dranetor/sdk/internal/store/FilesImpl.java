// Stand-in for the enterprise SDK: the files of an object.
package com.dranetor.sdk.internal.store;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.internal.store.Repository.StoredFile;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IRemoteFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The files of an object; added files are read at once and stored at commit. */
final class FilesImpl extends ArrayList<IFile> implements IFiles {
    private static final long serialVersionUID = 1L;

    FilesImpl(List<StoredFile> stored) {
        for (StoredFile f : stored) {
            add(new RemoteFile(f.name, f.data));
        }
    }

    List<StoredFile> toStored() {
        List<StoredFile> out = new ArrayList<>();
        for (IFile f : this) {
            if (f instanceof RemoteFile) {
                out.add(new StoredFile(((RemoteFile) f).getName(), ((RemoteFile) f).data));
            }
        }
        return out;
    }

    @Override
    public IRemoteFile addFile(String localPath, String mimeType, String encoding, String remoteName,
            String remoteDirectory, boolean replaceExisting) throws SDKException {
        if (localPath == null) {
            throw new SDKException("No file to add.");
        }
        File local = new File(localPath);
        byte[] data;
        try {
            data = Files.readAllBytes(local.toPath());
        } catch (IOException e) {
            throw new SDKException("The file " + localPath + " cannot be read: " + e.getMessage(), e);
        }
        String name = remoteName != null && !remoteName.isEmpty() ? remoteName : local.getName();
        for (int i = 0; i < size(); i++) {
            String existing = ((RemoteFile) get(i)).getName();
            if (existing.equalsIgnoreCase(name)) {
                if (replaceExisting) {
                    RemoteFile f = new RemoteFile(existing, data);
                    set(i, f);
                    return f;
                }
                int dot = name.lastIndexOf('.');
                name = (dot > 0 ? name.substring(0, dot) : name) + "_" + (size() + 1) + (dot > 0 ? name.substring(dot) : "");
                i = -1;
            }
        }
        RemoteFile f = new RemoteFile(name, data);
        add(f);
        return f;
    }

    /** One file with its bytes. */
    static final class RemoteFile implements IRemoteFile {
        private final String name;
        final byte[] data;

        RemoteFile(String name, byte[] data) {
            this.name = name;
            this.data = data;
        }

        public String getName() {
            return name;
        }

        @Override
        public long getSize() {
            return data.length;
        }

        @Override
        public int download(byte[] buffer) {
            int n = Math.min(buffer.length, data.length);
            System.arraycopy(data, 0, buffer, 0, n);
            return n;
        }

        @Override
        public void commit() {
            // the bytes were already copied: nothing is left open
        }

        @Override
        public String toString() {
            return name + " (" + data.length + " bytes)";
        }
    }
}
