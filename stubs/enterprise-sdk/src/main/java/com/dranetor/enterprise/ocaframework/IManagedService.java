// Stand-in for the enterprise SDK: a managed server-side service and the failures it reports.
package com.dranetor.enterprise.ocaframework;

import com.dranetor.sdk.exception.SDKRuntimeException;

/** A service of the server (the InfoStore is one); its nested exceptions are unchecked. */
public interface IManagedService {

    /** The session behind the service was logged off or has expired. */
    class ManagedExpiredException extends SDKRuntimeException {
        private static final long serialVersionUID = 1L;

        public ManagedExpiredException(String message) {
            super(message);
        }
    }

    /** The service failed beyond recovery (for example its repository cannot be read or written). */
    class ManagedServiceFatalException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public ManagedServiceFatalException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
