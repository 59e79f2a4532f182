package com.torvevia.integration.capabilities.logging.impl;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.capabilities.logging.spi.ILogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * A simple implementation of the ILogger interface, which outputs all logging 
 * messages to the console (System.err, System.out)
 * 
 *
 */
public class ConsoleLogger implements ILogger
{
  private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

  /**
   * One static formatter is shared by every ConsoleLogger instance.
   */
  private static SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

  static
  {
    // The zone is captured when the class loads. A later change to the JVM default zone does not
    // reach this formatter.
    sdf.setTimeZone(TimeZone.getDefault());
  }
  
  
  /*
   * (non-Javadoc)
   * @see com.torvevia.integration.capabilities.logging.spi.ILogger#handleMessage(int, java.lang.String, java.lang.Exception)
   */
  public boolean handleMessage(int priority, String caller, Exception exception)
  {
    // The exception is logged as its stack-trace text at the same priority. Returning true means
    // LogManager stops after this logger.
    handleMessage(priority, caller, getExceptionStackTrace(exception));
    return true;
  }

  
  /*
   * (non-Javadoc)
   * @see com.torvevia.integration.capabilities.logging.spi.ILogger#handleMessage(int, java.lang.String, java.lang.String)
   */
  public boolean handleMessage(int priority, String caller, String message)
  {
    // Priorities of DISPLAY_LEVEL (10000) or higher go to System.out. TRACE_LEVEL (100) and
    // LOG_LEVEL (1000) go to System.err.
    if (priority >= LogManager.DISPLAY_LEVEL)
    {
      System.out.println(generateMessage(caller, message));
    }
    else
    {
      System.err.println(generateMessage(caller, message));
    }
    
    return true;
  }


  /**
   * Generates a formatted message string based on the given input
   * parameters.
   * <p>
   * The resulting string will be in the format of
   * <code>[date/time] caller@threadName - message</code>
   * 
   * @param caller
   *          The caller name to be used in the formatted message
   * @param message
   *          The actual message to output to the log
   * @return a formatted string based on the current message parameters
   */
  private String generateMessage(String caller, String message)
  {
    // Only the current instant is taken from cal. The zone shown in the output is the formatter's
    // zone.
    Calendar cal = Calendar.getInstance(TimeZone.getDefault());
    String date;
    synchronized (sdf)
    {
      date = sdf.format(cal.getTime());
    }
    
    // Example output: "[yyyy-MM-dd HH:mm:ss] Foo@main - text", with the real date and time in the
    // brackets.
    return new StringBuffer()
      .append('[')
      .append(date)
      .append("] ")
      .append(caller)
      .append("@")
      .append(Thread.currentThread().getName())
      .append(" - ")
      .append(message)
      .toString();
  }
  

  /** 
   * @param exception The given exception to be formatted
   * @return A String of the printStackTrace from the given exception
   */
  private static String getExceptionStackTrace(Exception exception)
  {
    StringWriter sw = new StringWriter();
    // The trace text ends with a line separator. After println, an exception message is therefore
    // followed by a blank line.
    PrintWriter pw = new PrintWriter(sw, true);
    exception.printStackTrace(pw);   
    pw.flush();
    sw.flush();
    return sw.toString();
  }

}
