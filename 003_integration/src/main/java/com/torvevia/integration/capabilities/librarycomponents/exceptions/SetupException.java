/*
 * A checked exception that offers the four standard Exception constructors, with an optional
 * message and cause.
 */
package com.torvevia.integration.capabilities.librarycomponents.exceptions;

public class SetupException extends Exception {

    public SetupException() {
        super();
    }

    public SetupException(String message) {
        super(message);
    }

    /**
     * The message defaults to the cause's toString(), or null when the cause is null.
     */
    public SetupException(Throwable cause) {
        super(cause);
    }

    public SetupException(String message, Throwable cause) {
        super(message, cause);
    }

}
