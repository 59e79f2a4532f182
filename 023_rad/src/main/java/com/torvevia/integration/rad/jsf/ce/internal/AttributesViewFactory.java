/*
 * Static factories that create the attribute-view folder or page class named by a descriptor,
 * through reflection. A null descriptor, a null or empty class name, or any exception while
 * loading, instantiating or casting the class all produce null instead of an exception.
 */
package com.torvevia.integration.rad.jsf.ce.internal;

import com.ibm.etools.jsf.attrview.JsfAttributesViewFactory;
import com.ibm.etools.jsf.attrview.folders.JsfFolder;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.webedit.common.attrview.HTMLFolderDescriptor;
import com.ibm.etools.webedit.common.attrview.HTMLPageDescriptor;

/**
 * 
 * Factory class used to create folder and page descriptor instances specific to the library
 *
 */
public class AttributesViewFactory extends JsfAttributesViewFactory
{
    /**
     * 
     * Factory to create folder descriptor
     * @see com.ibm.etools.jsf.attrview.JsfAttributesViewFactory#createFolder(com.ibm.etools.webedit.common.attrview.HTMLFolderDescriptor)
     */
    static public JsfFolder createFolder(HTMLFolderDescriptor fd)
    {
        try
        {
            if (fd == null)
                return null;
            String className = fd.getClassName();
            // A length of 0 or less means an empty name, which is rejected the same way as null.
            if (className == null || 0 >= className.length())
                return null;
            // Class.forName resolves the name with this class's loader, and newInstance needs an
            // accessible no-argument constructor; a class of the wrong type fails the cast and is
            // caught below.
            return (JsfFolder)Class.forName(className).newInstance();
        }
        catch (Exception ex)
        {
            return null;
        }
    
    }

    /**
     * 
     * Factory to create page descriptor
     * @see com.ibm.etools.jsf.attrview.JsfAttributesViewFactory#createPage(com.ibm.etools.webedit.common.attrview.HTMLPageDescriptor)
     */
    static public JsfPage createPage(HTMLPageDescriptor pd)
    {
        try
        {
            if (pd == null)
                return null;
            String className = pd.getClassName();
            if (className == null || 0 >= className.length())
                return null;
            // Works the same way as createFolder: a missing class, a failed construction or a
            // non-JsfPage class gives null.
            return (JsfPage)Class.forName(className).newInstance();
        }
        catch (Exception ex)
        {
            return null;
        }
    
    }
}
