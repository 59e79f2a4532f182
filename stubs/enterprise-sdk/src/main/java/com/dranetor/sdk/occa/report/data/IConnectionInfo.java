// Stand-in for the enterprise SDK: the connection of a report table.
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.PropertyBag;

/** How a table of a report connects to its database. */
public interface IConnectionInfo {
    String getUserName();

    /** Attributes such as "Database DLL", "Server Name", "Connection URL", "Database Name". */
    PropertyBag getAttributes();
}
