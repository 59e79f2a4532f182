// Stand-in for the enterprise SDK: a collection of info objects (a query result or objects to commit).
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;

import java.util.List;

/** A list of info objects, plus the objects marked for deletion. */
public interface IInfoObjects extends List<IInfoObject> {
    /** Adds a new, uncommitted object of the plug-in's kind; its ID is assigned at once. */
    IInfoObject add(IPluginInfo plugin) throws SDKException;

    /** Adds an uncommitted copy of the object (new ID and CUID, same properties and files). */
    IInfoObject copy(IInfoObject source, int copyOptions) throws SDKException;

    /** Marks the object (and, at commit, everything below it) for deletion. */
    void delete(IInfoObject object);

    /** How many objects matched the query, which may exceed {@link #size()} (TOP n, paging). */
    int getResultSize();
}
