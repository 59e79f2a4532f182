// Stand-in for the enterprise SDK: a table a report reads.
package com.dranetor.sdk.occa.report.data;

/** A database table of a report. */
public interface ITable {
    IConnectionInfo getConnectionInfo();
}
