// Stand-in for the enterprise SDK: the text format of the report definitions this stand-in writes.
package com.dranetor.sdk.internal.store;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

/**
 * Report definitions written by this stand-in are Java properties text: {@code report.title},
 * {@code table.count} and per table {@code table.N.name}, {@code table.N.user} and
 * {@code table.N.attr.<attribute>} (the connection attributes, e.g. "Database DLL").
 */
public final class ReportFiles {
    public static final String MAGIC = "#report-definition";

    private ReportFiles() {
    }

    /** A definition with JDBC tables on one database. */
    public static String definition(String title, String database, String... tables) {
        Properties p = new Properties();
        p.setProperty("report.title", title);
        p.setProperty("table.count", String.valueOf(tables.length));
        for (int i = 0; i < tables.length; i++) {
            String t = "table." + (i + 1) + ".";
            p.setProperty(t + "name", tables[i]);
            p.setProperty(t + "user", "report");
            p.setProperty(t + "attr.Database DLL", "crdb_jdbc.dll");
            p.setProperty(t + "attr.Server Name", "localhost");
            p.setProperty(t + "attr.Database Name", database);
            p.setProperty(t + "attr.Connection URL", "jdbc:hsqldb:hsql://localhost/" + database);
            p.setProperty(t + "attr.Database Class Name", "org.hsqldb.jdbcDriver");
        }
        return write(p);
    }

    public static String write(Properties p) {
        StringWriter w = new StringWriter();
        try {
            p.store(w, MAGIC.substring(1));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return w.toString();
    }

    /** Parses a definition; null when the text is not one. */
    public static Properties read(String text) {
        if (!text.startsWith(MAGIC)) {
            return null;
        }
        Properties p = new Properties();
        try {
            p.load(new StringReader(text));
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
        return p;
    }
}
