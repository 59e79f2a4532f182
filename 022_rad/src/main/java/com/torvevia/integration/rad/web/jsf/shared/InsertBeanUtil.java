package com.torvevia.integration.rad.web.jsf.shared;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jst.jsf.facesconfig.emf.FacesConfigType;
import org.eclipse.jst.jsf.facesconfig.emf.ManagedBeanType;
import org.eclipse.jst.jsf.facesconfig.util.FacesConfigArtifactEdit;

/**
 * Util class for getting list of manage beans from faces-config.xml
 *
 */
@SuppressWarnings("all")
public class InsertBeanUtil
{
	/**
	 * Suffixes start at 2, so the first clash on "viewer" yields "viewer2".
	 */
	private static int COUNTER_START = 2;

	/**
	 * Get the list of bean names of a given class
	 * @param proj IProject
	 * @param className String
	 * @param smodel unused
	 * @return List<String> the list of beans of the given class
	 */
	public static List<String> getManagedBeansOfClass(IProject proj, String className, Object smodel)
	{
		return getManagedBeansOfClass(proj, Collections.singletonList(className), smodel); 
 	}

	/**
	 * Get the list of bean names of any of the given classes
	 * @param proj IProject
	 * @param classNameList List of class names
	 * @param smodel unused
	 * @return List<String> the list of beans of the given classes
	 */
	public static List<String> getManagedBeansOfClass(IProject proj, List classNameList, Object smodel)
	{
		// Stays empty when no faces configuration can be opened.
		List<String> l = new ArrayList<String>();
		FacesConfigArtifactEdit edit = FacesConfigArtifactEdit
				.getFacesConfigArtifactEditForRead(proj, null);
		try
		{
			if (edit != null)
			{
				FacesConfigType fcType = edit.getFacesConfig();
				if (fcType != null)
				{
					for (Iterator i = fcType.getManagedBean().iterator(); i
							.hasNext();)
					{
						ManagedBeanType mbt = (ManagedBeanType) i.next();
						// Matching is an exact string comparison against the listed class names.
						if (classNameList.contains(mbt.getManagedBeanClass().getTextContent()))
						{
							l.add(mbt.getManagedBeanName().getTextContent());
						}
					}
				}
			}
		}
		finally
		{
			if (edit != null)
			{
				// Released in the finally block, so it is freed on the early return and on
				// exceptions too.
				edit.dispose();
			}
		}
		return l;
	}

	/**
	 * Checks with the Faces Configuration file if the given bean name is unique or not
	 * @param proj IProject project
	 * @param beanName String input bean name from the user
	 * @param smodel unused
	 * @return boolean true if the given bean name is unique, false otherwise.
	 */
	public static boolean isBeanNameUnique(IProject proj, String beanName,
			Object smodel)
	{
		FacesConfigArtifactEdit edit = FacesConfigArtifactEdit
				.getFacesConfigArtifactEditForRead(proj, null);
		try
		{
			if (edit != null)
			{
				FacesConfigType fcType = edit.getFacesConfig();
				if (fcType != null)
				{
					for (Iterator i = fcType.getManagedBean().iterator(); i
							.hasNext();)
					{
						ManagedBeanType mbt = (ManagedBeanType) i.next();
						// Entries without a name are skipped.
						if (mbt.getManagedBeanName() != null
								&& beanName.equals(mbt.getManagedBeanName().getTextContent()))
						{
							return false;
						}
					}
				}
			}
		}
		finally
		{
			if (edit != null)
			{
				edit.dispose();
			}
		}
		return true;
	}

	/**
	 * Get the unique bean name for a given class
	 * @param proj IProject
	 * @param className String
	 * @param beanName String
	 * @param smodel unused
	 * @return String the unique bean name
	 */
	public static String getUniqueIdForManagedBean(IProject proj,
			String className, String beanName, Object smodel)
	{
		List<String> l = getManagedBeansOfClass(proj, className, smodel);
		if (!l.contains(beanName) && isBeanNameUnique(proj, beanName, smodel))
		{
			return beanName;
		}
		else
		{
			// Tries suffixes until one is unused by any managed bean. With l =
			// [viewer, viewer2], the loop tests viewer2, then viewer3, and returns viewer3.
			for (int i = 0; i >= 0; ++i)
			{
				String bn = beanName + (i + COUNTER_START);
				if (!l.contains(bn) && isBeanNameUnique(proj, bn, smodel))
				{
					return bn;
				}
			}
		}
		// Reached only if the suffix counter overflows before a free name is found.
		return null;
	}
}
