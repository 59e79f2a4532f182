package com.torvevia.integration.capabilities.librarycomponents.jsp;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentIDEAdaptor;
import com.torvevia.integration.capabilities.librarycomponents.spi.AbstractLibraryComponentManager;
import com.torvevia.integration.capabilities.logging.LogManager;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Concrete implementation of the manager for the JSP library
 */
public class JSPWebComponentManager 
    extends AbstractLibraryComponentManager
{
    /** The adaptor that is to be used in this component manager. */
    private static IJSPWebComponentIDEAdaptor adaptor;
    
    /* Singleton instance of the manager. */
    private static JSPWebComponentManager m_instance;
    
    /**
     * The adaptor class name is read from the properties file.
     * If it cannot be loaded, the adaptor stays null.
     */
    static
    {
        // Each of the four caught failures is logged and leaves adaptor null, and getAdaptor
        // then returns null; any other exception, such as a ClassCastException, escapes the static
        // initializer.
        try
        {
        	ResourceBundle editors = 
            	ResourceBundle.getBundle("CrystalReports_WebComponents");
            String adaptorClassName = editors.getString("jsp.adaptor");
            // The named class needs an accessible no-argument constructor and must implement
            // IJSPWebComponentIDEAdaptor.
            adaptor = (IJSPWebComponentIDEAdaptor) 
            	Class.forName(adaptorClassName).newInstance();
        }
        catch(InstantiationException ex)
        {
            LogManager.getInstance().message(LogManager.LOG_LEVEL, JSPWebComponentManager.class.getName(), ex);
        }
        catch(IllegalAccessException ex)
        {
            LogManager.getInstance().message(LogManager.LOG_LEVEL, JSPWebComponentManager.class.getName(), ex);
        }
        catch(ClassNotFoundException ex)
        {
            LogManager.getInstance().message(LogManager.LOG_LEVEL, JSPWebComponentManager.class.getName(), ex);
        }
        catch(MissingResourceException ex)
        {
            LogManager.getInstance().message(LogManager.LOG_LEVEL, JSPWebComponentManager.class.getName(), ex);
        }
        
        // Runs after the adaptor lookup, so the instance exists even when no adaptor was loaded.
        m_instance = new JSPWebComponentManager();
    }
    
    /**
     * Returns the singleton instance of this manager.
     * @return the singleton instance of this manager.
     */
    public static JSPWebComponentManager getInstance()
    {
        return m_instance;
    }

	/**
	 * @return the adaptor for this manager
	 * @see com.torvevia.integration.capabilities.librarycomponents.spi.AbstractLibraryComponentManager#getAdaptor()
	 */
	@Override
	protected ILibraryComponentIDEAdaptor getAdaptor() {
		return adaptor;
	}
}
