// Stand-in for the enterprise SDK: the checked exception of the report document API.
package com.dranetor.sdk.occa.report.lib;

/** A report document operation failed. */
public class ReportSDKException extends Exception {
    private static final long serialVersionUID = 1L;

    public ReportSDKException(String message) {
        super(message);
    }

    public ReportSDKException(String message, Throwable cause) {
        super(message, cause);
    }
}
