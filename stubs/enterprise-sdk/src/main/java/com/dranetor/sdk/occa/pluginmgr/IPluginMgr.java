// Stand-in for the enterprise SDK: the registry of object kinds.
package com.dranetor.sdk.occa.pluginmgr;

import com.dranetor.sdk.exception.SDKException;

/** Knows the kinds of objects the server can create. */
public interface IPluginMgr {
    /** The plug-in for a prog ID such as "CrystalEnterprise.Folder". */
    IPluginInfo getPluginInfo(String progID) throws SDKException;
}
