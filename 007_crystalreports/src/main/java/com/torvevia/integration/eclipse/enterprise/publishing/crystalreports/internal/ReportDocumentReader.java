/*
 * Opens each given report through an in-process report engine and sorts the files into JDBC and
 * POJO reports by checking each table's connection attributes. The results live in static
 * collections that every readDocument call clears first, so they describe only the last batch
 * read. The getters hand out those live collections, which ReportListContentProvider reads to
 * build its tree. A table marked with the JDBC driver DLL also yields a DataConnection.
 */
package com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal;

import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReportDocumentReader {
    private static final String DATABASE_NAME = "Database Name"; //$NON-NLS-1$
    private static final String DATABASE_CLASS_NAME = "Database Class Name"; //$NON-NLS-1$
    private static final String CONNECTION_URL = "Connection URL"; //$NON-NLS-1$
    private static final String SERVER_NAME = "Server Name"; //$NON-NLS-1$
    private static final String DATABASE_DLL = "Database DLL"; //$NON-NLS-1$
    private static final String INPROC_JRC = "inproc:jrc"; //$NON-NLS-1$
    private static final String CRDB_JDBC_DLL = "crdb_jdbc.dll"; //$NON-NLS-1$
    private static final String POJO_CLASS_NAME = "POJO Class Name"; //$NON-NLS-1$
    
    /**
     * Shared by all callers; only readDocument and reset write to them.
     */
    private static List<File> pojoReports;
    private static List<File> jdbcReports;
    private static Map<File, List<DataConnection>> jdbcConnections;

    static {
        pojoReports = new ArrayList<File>();
        jdbcReports = new ArrayList<File>();
        jdbcConnections = new HashMap<File, List<DataConnection>>();
    }

    public static Map<File, List<DataConnection>> getJDBCConnections() {
        return jdbcConnections;
    }

    public static List<File> getPOJOReports() {
        return pojoReports;
    }
    
    public static List<File> getJDBCReports() {
        return jdbcReports;
    }
    
    private static synchronized void reset() {
        jdbcConnections.clear();
        jdbcReports.clear();
        pojoReports.clear();
    }

    /**
     * Expects a list of File objects; any other element type throws ClassCastException. Every file
     * read gets an entry in jdbcConnections, which is an empty list when the report has no JDBC
     * tables or no database. An SDK exception while opening a file ends the loop, and the
     * collections keep the results for the files read before it.
     */
    public static synchronized void readDocument(List files)
            throws ReportSDKException {
        reset();
        for (Iterator iterator = files.iterator(); iterator.hasNext();) {
            File file = (File) iterator.next();
            
            ReportClientDocument doc = new ReportClientDocument();
            doc.setReportAppServer(INPROC_JRC);
            doc.open(file.getAbsolutePath(), 0);
            List<DataConnection> connections = new ArrayList<DataConnection>();
            IDatabase db = doc.getDatabaseController().getDatabase();
            if (db != null) {
                Tables tables = db.getTables();
                for (int i = 0; i < tables.size(); i++) {
                    IConnectionInfo connInfo = tables.getTable(i).getConnectionInfo();
                    
                    String username = connInfo.getUserName();
                    PropertyBag pb = connInfo.getAttributes();
                    String dll = pb.getStringValue(DATABASE_DLL);
                    String servername = pb.getStringValue(SERVER_NAME);
                    String connUrl = pb.getStringValue(CONNECTION_URL);
                    String classname = pb.getStringValue(DATABASE_CLASS_NAME);
                    String databasename = pb.getStringValue(DATABASE_NAME);
                    boolean isPOJO = pb.getStringValue(POJO_CLASS_NAME) != null;
                    
                    // The display name is taken from the Server Name attribute, or from the
                    // Connection URL if that is missing. If both are missing it stays null, and
                    // DataConnection.getName then returns an empty string.
                    if (CRDB_JDBC_DLL.equals(dll)) {
                      String server = null;
                      if (servername != null) {
                          server = servername;
                      } else if (connUrl != null) {
                          server = connUrl;
                      }
                      // A report can have several JDBC tables, so the file is added only once, but
                      // each table still adds its own connection.
                      if( ! jdbcReports.contains( file ) )
                          jdbcReports.add( file );
                      
                      connections.add(new DataConnection(file, server, classname,
                        databasename, username, "")); //$NON-NLS-1$
                    }
                    // A table counts as POJO whenever it has a POJO Class Name attribute, whatever
                    // its DLL, so one file can appear in both lists.
                    if (isPOJO) {
                        if( ! pojoReports.contains( file ) )
                            pojoReports.add( file );
                    }
                }
            }
            doc.close();
            jdbcConnections.put(file, connections);
        }
    }
}
