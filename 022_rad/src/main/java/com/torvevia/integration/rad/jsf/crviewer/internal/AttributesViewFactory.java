package com.torvevia.integration.rad.jsf.crviewer.internal;

import com.ibm.etools.jsf.attrview.JsfAttributesViewFactory;
import com.ibm.etools.jsf.attrview.folders.JsfFolder;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.webedit.common.attrview.HTMLFolderDescriptor;
import com.ibm.etools.webedit.common.attrview.HTMLPageDescriptor;

/**
 * Simple factory for creating JsfFolder and JsfPage instances from their descriptors
 */
public class AttributesViewFactory extends JsfAttributesViewFactory
{    
  /**
   * Creates an association between a folder descriptor
   * and the class that is responsible for providing the
   * contents in the properties view.
   * 
   * @param folderDescriptor descriptor containing
   *  a reference to the JsfFolder so that we
   *  can provide the content.
   *  
   * @return instance of the folder for the properties view
   */
  public static JsfFolder createFolder(
    HTMLFolderDescriptor folderDescriptor) 
  {
    try 
    {
      if (folderDescriptor == null) 
      {
        return null;
      }

      String className = folderDescriptor.getClassName();
      if (className == null || 0 >= className.length()) 
      {
        return null;
      }

      // Instantiates the class named by the descriptor. It needs a public no-argument constructor,
      // must load through this class's loader and must be a JsfFolder. Any failure gives null, the
      // same as a missing descriptor.
      return (JsfFolder) Class.forName(className).newInstance();
    } 
    catch (Exception e) 
    {
      return null;
    }
  }
  
  /**
   * Creates an association between a page descriptor
   * and the class that is responsible for providing the
   * contents in the properties view.
   * 
   * @param pageDescriptor descriptor containing
   *  a reference to the JsfPage so that we
   *  can provide the content.
   *  
   * @return instance of the page for the properties view
   */
  public static JsfPage createPage(
    HTMLPageDescriptor pageDescriptor) 
  {
    try 
    {
      if (pageDescriptor == null)
        return null;
        
      String className = pageDescriptor.getClassName();
      if (className == null || 0 >= className.length()) 
        return null;

      // Same rules as createFolder: a failure or a wrong type gives null.
      return (JsfPage) Class.forName(className).newInstance();
    } 
    catch (Exception e) 
    {
      return null;
    }
  }
}
