// Stand-in for the enterprise SDK: the repository service (query and commit).
package com.dranetor.sdk.occa.infostore;

import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;

/** The repository of info objects. */
public interface IInfoStore extends IManagedService {
    /**
     * Runs a query: {@code SELECT [TOP n] * | col, ... FROM CI_INFOOBJECTS [, CI_APPOBJECTS]
     * [, CI_SYSTEMOBJECTS] [WHERE ...] [ORDER BY col [ASC|DESC], ...]}.
     */
    IInfoObjects query(String statement) throws SDKException;

    /** Writes the new, changed and deleted objects of the collection to the repository. */
    void commit(IInfoObjects objects) throws SDKException;

    /** An empty collection for new objects. */
    IInfoObjects newInfoObjectCollection() throws SDKException;

    IPluginMgr getPluginMgr() throws SDKException;
}
