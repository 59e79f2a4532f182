// Stand-in for the enterprise SDK: describes one kind of object.
package com.dranetor.sdk.occa.pluginmgr;

/** One kind of object; hand it to {@code IInfoObjects.add} to make a new object of that kind. */
public interface IPluginInfo {
}
