// Stand-in for the enterprise SDK: one object of the repository.
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

/** One object of the repository (folder, report, shortcut, user, ...). */
public interface IInfoObject {
    int getID();

    String getCUID();

    String getTitle();

    void setTitle(String title);

    void setDescription(String description);

    String getProgID();

    int getParentID();

    void setParentID(int parentID);

    /** The object's properties, keyed by property ID; nested bags are {@link IProperties}. */
    IProperties properties();

    /** The object's files; empty for objects without content. */
    IFiles getFiles() throws SDKException;

    /** Processing properties (SI_FILES and the data source logons), or null for plain objects. */
    IProcessingInfo getProcessingInfo();

    /** Scheduling properties, or null for objects that cannot be scheduled. */
    ISchedulingInfo getSchedulingInfo();
}
