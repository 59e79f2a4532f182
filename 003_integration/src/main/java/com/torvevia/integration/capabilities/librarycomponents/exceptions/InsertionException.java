package com.torvevia.integration.capabilities.librarycomponents.exceptions;

/**
 * The InsertionException indicates a problem occurred within the insertion 
 * process.
 * 
 */
public class  InsertionException extends Exception
{
    /**
     * Creates a new instance of InsertionException.
     */
    public InsertionException()
    {
    }
    
    /**
     * Creates a new instance of InsertionException with a
     * localized message specified as well as the 
     * cause of the exception.
     * 
     * @param localizedMessage an localized message.
     * @param t a cause
     */
    public InsertionException(String localizedMessage, Throwable t)
    {
        // Keep the cause so the original failure behind the insertion error can still be
        // inspected.
        super(localizedMessage, t);        
    }

    /**
     * Creates a new instance of InsertionException with a 
     * localized message specified.
     * 
     * @param localizedMessage an localized message.
     */
    public InsertionException(String localizedMessage)
    {
        // Checked exception: callers of insertion code must catch or declare it. The no-argument
        // form carries neither message nor cause.
        super(localizedMessage);
    }
    
    /**
     * Create a new instance of InsertionException with 
     * the cause of the exception specified.
     * 
     * @param t a cause.
     */
    public InsertionException(Throwable t)
    {
        super(t);
    }
}
