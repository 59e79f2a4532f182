// Stand-in for the enterprise SDK: one file of an object.
package com.dranetor.sdk.occa.infostore;

/** One file kept with an object. */
public interface IFile {
    long getSize();
}
