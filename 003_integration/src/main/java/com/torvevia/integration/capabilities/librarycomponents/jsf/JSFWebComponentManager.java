/*
 * Reads the adaptor class name from the "jsf.adaptor" key of the CrystalReports_WebComponents
 * resource bundle, instantiates that class reflectively and keeps it in a static field, all in the
 * static initializer that also creates the single manager instance. getInstance hands out that
 * instance, and getAdaptor supplies the shared adaptor to the base manager. If the bundle, the key
 * or the class cannot be loaded, the error is only traced, the adaptor stays null and the manager
 * is still created.
 */
package com.torvevia.integration.capabilities.librarycomponents.jsf;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentIDEAdaptor;
import com.torvevia.integration.capabilities.librarycomponents.spi.AbstractLibraryComponentManager;
import com.torvevia.integration.capabilities.logging.LogManager;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The JSF Library Component manager.
 * 
 */
public class JSFWebComponentManager extends AbstractLibraryComponentManager
{
    /**
     * The library component adaptor.
     */
    private static IJSFWebComponentIDEAdaptor adaptor;
    
    /**
     * The JSF Library Component manager singleton.
     */
    private static JSFWebComponentManager m_instance;
    
    /**
     * Static initializer to create the appropriate adaptor.
     * 
     */
    static
    {
        try
        {
            ResourceBundle editors;
            editors = ResourceBundle.getBundle("CrystalReports_WebComponents"); //$NON-NLS-1$
            String adaptorClassName = editors.getString("jsf.adaptor"); //$NON-NLS-1$
            // newInstance needs a public no-argument constructor; without one,
            // InstantiationException or IllegalAccessException is raised and caught below.
            adaptor = (IJSFWebComponentIDEAdaptor)Class.forName(adaptorClassName).newInstance();
        } 
        catch (InstantiationException ex)
        {
            LogManager.getInstance().message(LogManager.TRACE_LEVEL, JSFWebComponentManager.class.getName(), ex);
        } 
        catch (IllegalAccessException ex)
        {
            LogManager.getInstance().message(LogManager.TRACE_LEVEL, JSFWebComponentManager.class.getName(), ex);
        } 
        catch (ClassNotFoundException ex)
        {
            LogManager.getInstance().message(LogManager.TRACE_LEVEL, JSFWebComponentManager.class.getName(), ex);
        } 
        catch (MissingResourceException ex)
        {
            LogManager.getInstance().message(LogManager.TRACE_LEVEL, JSFWebComponentManager.class.getName(), ex);
        }
     
        // This runs after the try block whatever happened inside it, so getInstance returns a
        // manager even when adaptor is null.
        m_instance = new JSFWebComponentManager();
    }
    
    /**
     * Gets the library component manager instance.
     * 
     * @return the library component manager instance.
     */
    public static JSFWebComponentManager getInstance()
    {
        return m_instance;
    }

    /**
     * Gets the adaptor.
     * 
     * @return the adaptor.
     */
    protected ILibraryComponentIDEAdaptor getAdaptor()
    {
        // Null when the static initializer could not load the adaptor.
        return adaptor;
    }
}
