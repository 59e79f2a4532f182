// Stand-in for the enterprise SDK: the session with the report application server.
package com.dranetor.sdk.occa.report.application;

/** The document's session with the report application server. */
public class ReportAppSession {
    private final SecurityContext securityContext = new SecurityContext();

    public SecurityContext getSecurityContext() {
        return securityContext;
    }
}
