// Stand-in for the enterprise SDK: the data sources of a report.
package com.dranetor.sdk.occa.report.data;

/** The database side of a report. */
public interface IDatabase {
    Tables getTables();
}
