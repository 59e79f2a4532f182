/*
 * Base class for plugins that loads images from its own bundle and builds error details describing
 * the bundle. getImage goes through getImageDescriptor and returns a newly created Image, which
 * the caller must dispose. Both getServiceInfo overloads build a parent status that carries the
 * exception's message, plus four child entries: vendor, name, symbolic id and version, each
 * prefixed by a localized label. The CoreException overload copies the exception's severity, while
 * the Exception overload always uses ERROR.
 */
package com.torvevia.integration.eclipse.shared;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Provides common methods to be used by all bo plugins.
 */
public class BusinessObjectsPluginBase extends AbstractUIPlugin 
{
    /**
     * gets Image from this bundle
     * @param path
     */
    public Image getImage(String path)
    {
        ImageDescriptor descriptor = getImageDescriptor(path);
        if (descriptor == null)
        {
        	return null;
        }
        // Each call makes a new Image, so repeated calls for one path give separate images that
        // must each be disposed.
        return descriptor.createImage();
    }
    
    public ImageDescriptor getImageDescriptor(String path)
    {
        try
        {
            // The path is made bundle-absolute, so "icons/folder.gif" is looked up as
            // "/icons/folder.gif"; any exception gives null.
            return ImageDescriptor.createFromURL(getBundle().getEntry("/" + path));
        }
        catch(Exception e)
        {
            return null;
        }
    }
    
  /**
   * used for obtaining the necessary error information to display service-specific error dialog
   * @param ce
   * @return MultiStatus holding the plugin's provider, name, id and version
   * @see org.eclipse.core.runtime.IStatus
   */
  public MultiStatus getServiceInfo(CoreException ce)
  {
    String errMsg = ce.getMessage();
    // A null message is replaced so that the MultiStatus always gets a non-null message.
    if (errMsg == null)
    {
        errMsg = "";
    }
    
    // The exception is attached to the parent status only; the child entries from createStatus
    // carry none.
    MultiStatus vitalInfoStatus = new MultiStatus(getBundle().getSymbolicName(), ce.getStatus().getSeverity(),  errMsg, ce);

    vitalInfoStatus.add(createStatus(ce.getStatus().getSeverity(), ResourceManager.getString("plugin.provider") 
            + " " + getBundle().getHeaders().get("Bundle-Vendor")));

    vitalInfoStatus.add(createStatus(ce.getStatus().getSeverity(), ResourceManager.getString("plugin.name") 
            + " " + getBundle().getHeaders().get("Bundle-Name")));

    vitalInfoStatus.add(createStatus(ce.getStatus().getSeverity(), ResourceManager.getString("plugin.id") 
            + " " + getBundle().getSymbolicName()));

    vitalInfoStatus.add(createStatus(ce.getStatus().getSeverity(), ResourceManager.getString("plugin.version") 
            + " " + getBundle().getHeaders().get("Bundle-Version")));
    
    return vitalInfoStatus;
  }

  /**
   * Overloads are chosen at compile time, so a CoreException passed through a variable typed
   * Exception, as Tracer does, lands here with ERROR severity.
   */
  public MultiStatus getServiceInfo(Exception e)
  {
    String errMsg = e.getMessage();
    if (errMsg == null)
    {
        errMsg = "";
    }
    
    MultiStatus vitalInfoStatus = new MultiStatus(getBundle().getSymbolicName(), IStatus.ERROR,  errMsg, e);

    vitalInfoStatus.add(createStatus(IStatus.ERROR, ResourceManager.getString("plugin.provider") 
            + " " + getBundle().getHeaders().get("Bundle-Vendor")));

    vitalInfoStatus.add(createStatus(IStatus.ERROR, ResourceManager.getString("plugin.name") 
            + " " + getBundle().getHeaders().get("Bundle-Name")));

    vitalInfoStatus.add(createStatus(IStatus.ERROR, ResourceManager.getString("plugin.id") 
            + " " + getBundle().getSymbolicName()));

    vitalInfoStatus.add(createStatus(IStatus.ERROR, ResourceManager.getString("plugin.version") 
            + " " + getBundle().getHeaders().get("Bundle-Version")));
    
    return vitalInfoStatus;
  }
  
  /**
   * Each child status uses code 0 and the bundle's symbolic name as plugin id.
   */
  private Status createStatus(int severity, String msg)
  {
    return new Status(severity, getBundle().getSymbolicName(), 0, msg, null);
  }
}
