// Stand-in for the enterprise SDK: a file read from the server.
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/** A file kept on the server. */
public interface IRemoteFile extends IFile {
    /** Copies the file's bytes into the buffer (as many as fit); returns the number copied. */
    int download(byte[] buffer) throws SDKException;

    /** Ends the transfer. */
    void commit() throws SDKException;
}
