// Stand-in for the enterprise SDK: a shortcut object.
package com.dranetor.sdk.plugin.desktop.shortcut;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/** A shortcut to another object (SI_ALIAS_TARGETID). */
public interface IShortcut extends IInfoObject {
    int getTargetID();

    void setTargetID(int targetID);
}
