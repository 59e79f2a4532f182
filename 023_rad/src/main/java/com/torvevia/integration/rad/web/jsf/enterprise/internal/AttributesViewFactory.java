package com.torvevia.integration.rad.web.jsf.enterprise.internal;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.ibm.etools.jsf.attrview.JsfAttributesViewFactory;
import com.ibm.etools.jsf.attrview.folders.JsfFolder;
import com.ibm.etools.jsf.attrview.pages.JsfPage;
import com.ibm.etools.webedit.common.attrview.HTMLFolderDescriptor;
import com.ibm.etools.webedit.common.attrview.HTMLPageDescriptor;

/**
 * Attributes view for JSF Components.<br>
 */
public class AttributesViewFactory extends JsfAttributesViewFactory
{
	/**
	 * Utility function for citing implementation of sdk view.
	 * @param aDescriptor
	 * @return JsfFolder instance constucted by concrete class name.
	 */
	public static JsfFolder createFolder(HTMLFolderDescriptor aDescriptor)
	{
		// A null descriptor or an empty class name yields null, as does any failure to load or
		// instantiate; failures are logged rather than thrown.
		try 
		{
			if (aDescriptor == null)
			{
				return null;
			}
			String className = aDescriptor.getClassName();

			if (className == null || 0 >= className.length())
			{
				return null;
			}
			// The class needs a public no-argument constructor; a class that is not a JsfFolder
			// fails the cast, which is logged and gives null.
			Class clazz = Class.forName(className);
			return (JsfFolder) clazz.newInstance();
		} 
		catch (Exception e) 
		{
			LogManager.getInstance().message(LogManager.LOG_LEVEL, "com.torvevia.integration.rad.jsf.ce", e);
		}
		return null;
	}
	
	/**
	 * Utility function for citing implementation of sdk view.
	 * @param aDescriptor
	 * @return JsfPage instance constucted by concrete class name.
	 */
	public static JsfPage createPage(HTMLPageDescriptor aDescriptor)
	{
		try 
		{
			if (aDescriptor == null)
			{
				return null;
			}
			String className = aDescriptor.getClassName();

			if (className == null || 0 >= className.length())
			{
				return null;
			}
			// Same rules as createFolder: the class must have a public no-argument constructor and
			// be a JsfPage, or null is returned.
			Class clazz = Class.forName(className);
			return (JsfPage) clazz.newInstance();
		} 
		catch (Exception e) 
		{
			LogManager.getInstance().message(LogManager.LOG_LEVEL, "com.torvevia.integration.rad.jsf.ce", e);
		}
		return null;
	}
}
