// Stand-in for the enterprise SDK: the processing properties of an object.
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.properties.IProperties;

/** Processing properties: SI_FILES and the data source logons. */
public interface IProcessingInfo {
    IProperties properties();
}
