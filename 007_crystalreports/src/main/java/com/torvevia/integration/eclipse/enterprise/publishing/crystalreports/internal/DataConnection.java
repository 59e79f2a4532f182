/*
 * Holds one database connection found in a report file: a display name, driver class, database,
 * user name and password, plus the report it came from. The string getters turn a null field into
 * an empty string, so labels and other callers never get null from them.
 */
package com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal;

import java.io.File;

public class DataConnection {
    private String name;
    private String driver;
    private String database;
    private String userName;
    private String password;
    private File reportFile;

    
    /**
     * Arguments are stored as given; nulls are allowed and are masked only by the getters.
     */
    public DataConnection(File f, String name, String driver, String database, String userName, String password) {
        reportFile = f;
        this.name = name;
        this.driver = driver;
        this.database = database;
        this.userName = userName;
        this.password = password;
    }
    
    public File getReportFile() {
        return reportFile;
    }

    public void setReportFile(File reportFile) {
        this.reportFile = reportFile;
    }

    public String getDatabase() {
        return database == null ? "" : database; //$NON-NLS-1$
    }

    public String getDriver() {
        return driver == null ? "" : driver; //$NON-NLS-1$
    }

    public String getName() {
        return name == null ? "" : name; //$NON-NLS-1$
    }

    public String getPassword() {
        return password == null ? "" : password; //$NON-NLS-1$
    }

    public String getUserName() {
        return userName == null ? "" : userName; //$NON-NLS-1$
    }
}
