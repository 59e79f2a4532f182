// Stand-in for the enterprise SDK: an object that carries a document.
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/** An object whose first file is a document. */
public interface IContent {
    /** The bytes of the document (a {@code byte[]}). */
    Object getContent() throws SDKException;
}
