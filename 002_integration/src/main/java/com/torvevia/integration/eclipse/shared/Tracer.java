/*
 * Static helpers for plugin diagnostics. trace prints a timestamped line to stderr when the
 * plugin's debug filter option matches the caller. logError writes a MultiStatus to the plugin
 * log. Each logAndDisplayError overload logs the error synchronously and then queues an
 * ErrorDialog on the UI thread, so the log entry exists before the dialog appears.
 */
package com.torvevia.integration.eclipse.shared;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class Tracer
{
    public static void trace(String pluginId, String msg, Class invokingClass)
    {
        // The option key is the plugin id followed by "/debug/filter"; if it is unset, nothing is
        // printed. "*" matches every class, and otherwise only an exact fully qualified class name
        // matches.
        String traceFilter = Platform.getDebugOption(pluginId + "/debug/filter");
        
        if (traceFilter != null)
        {
            if (traceFilter.equals("*") || traceFilter.equals(invokingClass.getName()))
            {
                SimpleDateFormat sdf = new SimpleDateFormat(" d MMM yyyy HH:mm:ss");
                System.err.println("[" + invokingClass.getName() + "] " + sdf.format(new Date()) + " ---> " + msg);
            }
        }
    }
    
    public static void logAndDisplayError(final BusinessObjectsPluginBase plugin, 
                                   final Shell parent, 
                                   final String className,
                                   Exception e)
    {
        // The status is built before the async call so that the final local can be captured by the
        // runnable.
        final MultiStatus errorStatus = plugin.getServiceInfo(e);
        
        // The logged status is built separately inside logError and gets an extra child naming the
        // class, which the dialog's status lacks.
        logError(plugin, className, e);
        
        // asyncExec returns at once; the dialog opens later on the UI thread, even when this
        // method is called from another thread.
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                ErrorDialog.openError(parent, 
                    ResourceManager.getString("err.generic.title"), 
                    ResourceManager.getString("err.generic.message.line1") + "\n" +
                    ResourceManager.getString("err.generic.message.line2") + "\n" +
                    ResourceManager.getString("err.generic.message.line3"),
                    errorStatus);
                }
            });
    }
    
    public static void logAndDisplayError(final BusinessObjectsPluginBase plugin,
                                   final Shell parent,
                                   final String className,
                                   final String customErrorTitle,
                                   final String customErrorMessage,
                                   Exception e)
    {
        final MultiStatus errorStatus = plugin.getServiceInfo(e);
        
        logError(plugin, className, e);
        
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                ErrorDialog.openError(parent, customErrorTitle, customErrorMessage, errorStatus);
            }
        });        
    }
    
    public static void logError(BusinessObjectsPluginBase plugin, final String className, Exception e)
    {
        // Always calls the Exception overload, so the severity is ERROR even for a CoreException.
        final MultiStatus errorStatus = plugin.getServiceInfo(e);
        
        // The child status uses ERROR both as severity and as code, and it also attaches the
        // exception.
        errorStatus.add(new Status(Status.ERROR, plugin.getBundle().getSymbolicName(), Status.ERROR, 
                "The error was detected in class: " + className, e));
        
        // log error
        plugin.getLog().log(errorStatus);
    }
}
