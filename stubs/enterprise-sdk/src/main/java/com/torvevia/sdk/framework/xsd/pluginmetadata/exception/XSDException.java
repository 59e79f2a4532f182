// Stand-in for the enterprise SDK: failure reading or writing an object archive (BIAR).
package com.torvevia.sdk.framework.xsd.pluginmetadata.exception;

/** An archive could not be written or read. */
public class XSDException extends Exception {
    private static final long serialVersionUID = 1L;

    public XSDException(String message) {
        super(message);
    }

    public XSDException(String message, Throwable cause) {
        super(message, cause);
    }
}
