package com.torvevia.integration.enterprise.editormanager;

/**
 * Exception thrown when the enterprise editor cannot connect
 * to BusinessObjects Enterprise.
 */
public class ConnectException extends Exception {

    /**
     * Constructs a new connect exception
     */
    public ConnectException() 
    {
    }
    
    /**
     * Constructs a new connect exception with the specified detail message 
     * @param message the detail message 
     */
    public ConnectException(String message) 
    {
        // The message is stored unchanged, so null is allowed.
        super(message);
    }
    
    /**
     * Constructs a new connect exception with the specified detail message and cause.
     * @param message the detail message 
     * @param cause the cause. 
     */
    public ConnectException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * Constructs a new connect exception with the specified cause 
     * @param cause the cause
     */
    public ConnectException(Throwable cause) 
    {
        // The detail message becomes the cause's toString(), or null when the cause is null.
        super(cause);
    }

}
