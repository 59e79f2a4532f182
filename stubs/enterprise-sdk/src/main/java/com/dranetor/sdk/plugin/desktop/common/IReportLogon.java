// Stand-in for the enterprise SDK: the database logon of one data source of a report.
package com.dranetor.sdk.plugin.desktop.common;

/** The database logon of one data source of a report; changes are kept at commit. */
public interface IReportLogon {
    void setCustomServerName(String name);

    void setCustomDatabaseName(String name);

    void setCustomUserName(String name);

    void setCustomPassword(String password);

    void setPromptOnDemandViewing(boolean prompt);

    /** true: use the data source saved in the report; false: use the custom values. */
    void setOriginalDataSource(boolean original);

    void setCustomDatabaseDLLName(String dllName);

    void setCustomServerType(int serverType);
}
