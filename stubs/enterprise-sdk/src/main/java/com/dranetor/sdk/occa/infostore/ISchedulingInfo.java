// Stand-in for the enterprise SDK: the scheduling properties of an object.
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.properties.IProperties;

/** Scheduling properties (SI_STARTTIME, SI_ENDTIME, SI_SCHEDULE_STATUS, ...). */
public interface ISchedulingInfo {
    IProperties properties();
}
