// Stand-in for the enterprise SDK: a report object.
package com.dranetor.sdk.plugin.desktop.report;

import com.dranetor.sdk.occa.infostore.IContent;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.properties.ISDKList;

/** A report kept in the repository. */
public interface IReport extends IInfoObject, IContent {
    /** Whether the report's data sources need a database logon. */
    boolean isLogonNeeded();

    /** One {@link com.dranetor.sdk.plugin.desktop.common.IReportLogon} per data source. */
    ISDKList getReportLogons();
}
