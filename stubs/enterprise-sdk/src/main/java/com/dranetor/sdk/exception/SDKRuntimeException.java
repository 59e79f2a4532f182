// Stand-in for the enterprise SDK: the unchecked exception of the SDK.
package com.dranetor.sdk.exception;

/** Unchecked SDK failure. */
public class SDKRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SDKRuntimeException(String message) {
        super(message);
    }

    public SDKRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
