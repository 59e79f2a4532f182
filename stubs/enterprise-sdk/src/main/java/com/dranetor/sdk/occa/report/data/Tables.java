// Stand-in for the enterprise SDK: the tables of a report.
package com.dranetor.sdk.occa.report.data;

import java.util.ArrayList;

/** The tables of a report, in order. */
public class Tables extends ArrayList<ITable> {
    private static final long serialVersionUID = 1L;

    public ITable getTable(int index) {
        return get(index);
    }
}
