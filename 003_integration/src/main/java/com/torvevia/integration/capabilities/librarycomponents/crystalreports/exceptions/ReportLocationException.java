package com.torvevia.integration.capabilities.librarycomponents.crystalreports.exceptions;

/**
 * The ReportLocationException indicates a problem occurred when locating 
 * a report path defined in the configuration file. 
 * 
 */
public class  ReportLocationException extends Exception
{    
    /**
     * Creates a new instance of ReportLocationException with a 
     * localized message specified.
     * 
     * @param localizedMessage an localized message.
     */
    public ReportLocationException(String localizedMessage)
    {
        // Checked exception: callers must catch or declare it. ReportLocationUtil wraps parse, I/O
        // and lookup failures in it.
        super(localizedMessage);
    }

    /**
     * Creates a new instance of ReportLocationException with a
     * localized message specified as well as the 
     * cause of the exception.
     * 
     * @param localizedMessage an localized message.
     * @param t a cause
     */
    public ReportLocationException(String localizedMessage, Throwable t)
    {
        // Keep the cause so the underlying XML or file error can still be seen behind the
        // localized message.
        super(localizedMessage, t);
    }

    /**
     * Create a new instance of ReportLocationException with 
     * the cause of the exception specified.
     * 
     * @param t a cause.
     */
    public ReportLocationException(Throwable t)
    {
        super(t);
    }
}
