package com.torvevia.integration.capabilities.logging;

import com.torvevia.integration.capabilities.logging.spi.ILogger;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * The LogManager singleton is used to provide a central collection point for logging 
 * related requests.
 * 
 */
public class LogManager
{
  /**
   * The integer value of a trace level message.
   */
  public static final int TRACE_LEVEL = 100;
  
  
  /**
   * The integer value of a log level message.
   */
  public static final int LOG_LEVEL = 1000;
  

  /**
   * The integer value of a display level message.
   */
  public static final int DISPLAY_LEVEL = 10000;

  
  
  // NOTE: This must be above the static initializer below, otherwise, things break
  // during initialization.
  private static LogManager m_instance = new LogManager();
  
  /**
   * This must be initialized before the static block below, because addLogger synchronizes on this
   * set and adds to it. Static fields and blocks initialize in textual order.
   */
  private static Set<ILogger> m_loggers = new HashSet<ILogger>();

  
  static
  {
    // Pull in the customer logger settings and try to add them here from the resource bundle 

    try
    {
      // If the bundle is missing, the class starts with no loggers.
      ResourceBundle loggers = ResourceBundle.getBundle("CrystalReports_Loggers");

      Enumeration keys = loggers.getKeys();
      while (keys.hasMoreElements())
      {
        String key = (String)keys.nextElement();
        // Only keys starting with "logger" are used. Each value is a fully qualified class name
        // with a public no-arg constructor. The key order from the Enumeration is unspecified.
        if (key.startsWith("logger"))
        {
          String className = loggers.getString(key);
          try
          {
            // A class that does not implement ILogger throws ClassCastException here, which none
            // of the catches handle. It then escapes the static initializer as an
            // ExceptionInInitializerError.
            ILogger logger = (ILogger)Class.forName(className).newInstance();
            addLogger(logger);
          }
          catch (InstantiationException e)
          {
            // If we fail to add it, so be it...
          }
          catch (IllegalAccessException e)
          {
            // If we fail to add it, so be it...
          }
          catch (ClassNotFoundException e)
          {
            // If we fail to add it, so be it...
          }
        }
      }
    }
    catch (MissingResourceException ex)
    {
      // It's OK if the customer doesn't want loggers, just continue along... 
    }
  }
  

  
  /**
   * Private singleton ctor.
   */
  private LogManager()
  {
  }
  
  
  
  /**
   * Returns a reference to the LogManager singleton.
   * 
   * @return A reference to the LogManager singleton.
   */
  public static LogManager getInstance()
  {
    // The instance holds no state. The loggers are static and shared by every caller.
    return m_instance;
  }

  
  /**
   * Adds a logger to the current set of loggers.
   * 
   * @param logger The logger to add.  May not be <code>null</code>.
   */
  public static void addLogger(ILogger logger)
  {
    if (logger == null)
    {
      throw new NullPointerException();
    }
    
    synchronized (m_loggers)
    {
      m_loggers.add(logger);
    }
  }
  
  
  /**
   * Removes a logger from the set of known loggers.
   * 
   * @param logger The logger to be removed.  May not be <code>null</code>.
   */
  public static void removeLogger(ILogger logger)
  {
    if (logger == null)
    {
      throw new NullPointerException();
    }
    
    synchronized (m_loggers)
    {
      m_loggers.remove(logger);
    }
  }
  
  
  /**
   * Adds a logging message to the LogManager instance.
   * 
   * @param priority The priority level of the message in the LogManager.
   * @param caller   The caller name (typically the class name) to be associated
   *                 with the log message.
   * @param message  The message to be logged.
   */
  public void message(int priority, String caller, String message)
  {
    Set<ILogger> loggers;
    // Get the set of loggers
    synchronized (m_loggers)
    {
      // The set is copied so loggers can add or remove loggers while handling a message.
      loggers = new HashSet<ILogger>(m_loggers);
    }
    
    // HashSet iteration order is unspecified, so which logger is offered the message first is not
    // fixed. The first logger that returns true stops delivery to the rest.
    Iterator<ILogger> it = loggers.iterator();
    while (     it.hasNext() )
    {
      ILogger logger = it.next();
      boolean handled = logger.handleMessage(priority, caller, message);
      if (handled)
      {
        break;
      }
    }
  }
  
  
  /**
   * This follows the same copy-then-dispatch rule as the String overload, with the same
   * first-true-wins stop.
   */
  public void message(int priority, String caller, Exception exception)
  {
    // Work on a copy of the set to avoid ConcurrentModification issues
    // while the loggers are being called.
    Set<ILogger> loggers;
    // Get the set of loggers 
    synchronized (m_loggers)
    {
      loggers = new HashSet<ILogger>(m_loggers);
    }
    
    Iterator<ILogger> it = loggers.iterator();
    while (     it.hasNext() )
    {
      ILogger logger = it.next();
      boolean handled = logger.handleMessage(priority, caller, exception);
      if (handled)
      {
        break;
      }
    }
  }

  
}
