// Stand-in for the enterprise SDK: a collection of info objects.
package com.dranetor.sdk.internal.store;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;

import java.util.ArrayList;

/** A query result or a set of objects to commit; deleted objects stay in it, marked. */
public final class InfoObjectsImpl extends ArrayList<IInfoObject> implements IInfoObjects {
    private static final long serialVersionUID = 1L;
    private final transient InfoStoreImpl store;
    private final int resultSize;

    InfoObjectsImpl(InfoStoreImpl store, int resultSize) {
        this.store = store;
        this.resultSize = resultSize;
    }

    @Override
    public IInfoObject add(IPluginInfo plugin) throws SDKException {
        if (plugin == null) {
            throw new SDKException("No plugin given.");
        }
        if (!(plugin instanceof Kinds.Kind)) {
            throw new SDKException("Unknown plugin " + plugin + ".");
        }
        Kinds.Kind kind = (Kinds.Kind) plugin;
        InfoObjectImpl o = store.newObject(kind);
        add(o);
        return o;
    }

    @Override
    public IInfoObject copy(IInfoObject source, int copyOptions) throws SDKException {
        if (!(source instanceof InfoObjectImpl)) {
            throw new SDKException("Only objects of this server can be copied.");
        }
        InfoObjectImpl o = store.copyObject((InfoObjectImpl) source);
        add(o);
        return o;
    }

    @Override
    public void delete(IInfoObject object) {
        if (object instanceof InfoObjectImpl) {
            ((InfoObjectImpl) object).deleted = true;
            if (!contains(object)) {
                add(object);
            }
        }
    }

    @Override
    public int getResultSize() {
        return resultSize < 0 ? size() : resultSize;
    }
}
