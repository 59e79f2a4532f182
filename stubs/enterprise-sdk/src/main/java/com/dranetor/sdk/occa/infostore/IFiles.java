// Stand-in for the enterprise SDK: the files of an object.
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

import java.util.List;

/** The files of an object, in order. */
public interface IFiles extends List<IFile> {
    /**
     * Reads a local file now and keeps it with the object when the object is committed.
     *
     * @param localPath file to read
     * @param mimeType kept for information; may be null
     * @param encoding kept for information; may be null
     * @param remoteName name on the server, or null for the local file's name
     * @param remoteDirectory ignored; may be null
     * @param replaceExisting whether a file with the same name is replaced (else the name gets a
     *            number)
     */
    IRemoteFile addFile(String localPath, String mimeType, String encoding, String remoteName,
            String remoteDirectory, boolean replaceExisting) throws SDKException;
}
