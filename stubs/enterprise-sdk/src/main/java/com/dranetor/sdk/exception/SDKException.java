// Stand-in for the enterprise SDK: the checked exception of the SDK and the subtypes callers catch or throw.
package com.dranetor.sdk.exception;

/**
 * Base checked exception of the SDK. The nested subtypes let callers tell an unreachable server
 * ({@link OCAFramework}) from a refused logon ({@link InvalidLogon}) or a missing object
 * ({@link InvalidObjectID}).
 */
public class SDKException extends Exception {
    private static final long serialVersionUID = 1L;

    public SDKException(String message) {
        super(message);
    }

    public SDKException(String message, Throwable cause) {
        super(message, cause);
    }

    /** The server (its framework layer) cannot be reached or did not answer. */
    public static class OCAFramework extends SDKException {
        private static final long serialVersionUID = 1L;

        public OCAFramework(String message) {
            super(message);
        }

        public OCAFramework(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /** No object has the given ID. */
    public static class InvalidObjectID extends SDKException {
        private static final long serialVersionUID = 1L;
        public InvalidObjectID(int id) {
            super("The object with ID " + id + " does not exist.");
        }
    }

    /** The user name, password or authentication was refused. */
    public static class InvalidLogon extends SDKException {
        private static final long serialVersionUID = 1L;

        public InvalidLogon(String message) {
            super(message);
        }
    }
}
