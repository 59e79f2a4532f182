// Stand-in for the enterprise SDK: access to the data sources of a report document.
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IDatabase;

/** The data side of an open report document. */
public class DatabaseController {
    private final IDatabase database;

    DatabaseController(IDatabase database) {
        this.database = database;
    }

    /** The document's database, or null when no document is open. */
    public IDatabase getDatabase() {
        return database;
    }
}
