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
 * Collection of static utility methods for insert beans wizard implementations.
 */
public class InsertBeanUtil
{
   /**
    * The first suffix tried, so the first clash for "bean" gives "bean2".
    */
   private static int COUNTER_START = 2;

   /** Retrieve list of managed bean names of the given class.
    * @param project - reference to the current project
    * @param className - class name to search for
    * @return A list of managed beans with the given class name
    */
   public static List<String> getManagedBeansOfClass(IProject project, String className)
   {  return InsertBeanUtil.getManagedBeansOfClass(project, Collections.singletonList(className)); }

   /** Retrieve list of managed bean names whose class is one of the given class names.
    * @param project - reference to the current project
    * @param classNames - List of class names to search for
    * @return A list of managed beans with the given class name
    */
   public static List<String> getManagedBeansOfClass(IProject project, List classNames)
   {
      List<String> ret = new ArrayList<String>();
      // Opened read-only and disposed in finally on every path. A missing editor or faces config
      // gives an empty list.
      FacesConfigArtifactEdit editor = FacesConfigArtifactEdit.getFacesConfigArtifactEditForRead(project, null);
      try
      {
         if (editor!=null)
         {
            FacesConfigType fc = editor.getFacesConfig();
            if (fc!=null)
            {
               for (Iterator i = fc.getManagedBean().iterator(); i.hasNext();)
               {
                  ManagedBeanType mbt = (ManagedBeanType)i.next();
                  // Exact, case-sensitive match on the bean's class text.
                  if (mbt.getManagedBeanClass() != null && mbt.getManagedBeanName() != null && classNames.contains(mbt.getManagedBeanClass().getTextContent()))
                     ret.add(mbt.getManagedBeanName().getTextContent());
               }  // for each item
            }  // if exists
         }  // if exists
      }  // try
      finally
      {
         if (editor!=null)
            editor.dispose();
      }  // finally
      return ret;
   }  // getManagedBeansOfClass(IProject, List)

   /** Check for uniqueness of the entered bean ID.
    * @param project - reference to the current project
    * @param datavalue - bean name to check
    * @param keyName - unused
    * @return boolean true if entered beanname does not already exist
    */
   public static boolean isBeanNameUnique(IProject project, String datavalue, Object keyName)
   {
      // Same lifecycle: returning false from inside the loop still disposes the editor. A missing
      // editor or config counts as unique, and keyName is never read.
      FacesConfigArtifactEdit editor = FacesConfigArtifactEdit.getFacesConfigArtifactEditForRead(project, null);
      try
      {
         if (editor!=null)
         {
            FacesConfigType fc = editor.getFacesConfig();
            if (fc!=null)
            {
               for (Iterator i = fc.getManagedBean().iterator(); i.hasNext();)
               {
                  ManagedBeanType mbt = (ManagedBeanType)i.next();
                  // Checks beans of every class, not only one class.
                  if (mbt.getManagedBeanName() != null && datavalue.equals(mbt.getManagedBeanName().getTextContent()))
                     return false;
               }  // search existing managed beans
            }  // if exists
         }  // if exists
      }  // try
      finally
      {
         if (editor!=null)
            editor.dispose();
      }  // finally
      return true;
   }  // isBeanNameUnique

   /** Create a unique bean name based on the inputed bean name.
    * @param project - reference to the current project
    * @param className - name of the class to search the underlying model for
    * @param referenceId - name of the template
    * @return String - a unique bean name based on the input template
    */
   public static String getUniqueIdForManagedBean(IProject project, String className, String referenceId)
   {
      // A name is free only if no bean of className and no managed bean of any class uses it.
      List<String> existingBeanIds = getManagedBeansOfClass(project, className);
      if(! existingBeanIds.contains(referenceId) && isBeanNameUnique(project, referenceId, null))
         return referenceId; // if no existing bean, use original

      // Tries suffixes from 2 on until a free name is found. For example, with "bean" and "bean2"
      // existing, the result is "bean3".
      for(int i = 0; i >= 0; i++)
      {
         int newIdNum = i + COUNTER_START;
         if(! existingBeanIds.contains(referenceId + newIdNum) && isBeanNameUnique(project, referenceId + newIdNum, null))
            return referenceId + newIdNum; // if no existing bean with this name, use this Id
      }
      return null;
   }  // getUniqueIdForManagedBean

   /** The forms 022's callers use (from 022's copy of this class, which is not built): smodel is unused. */
   public static List<String> getManagedBeansOfClass(IProject proj, String className, Object smodel)
   {
      return getManagedBeansOfClass(proj, className);
   }

   public static List<String> getManagedBeansOfClass(IProject proj, List classNameList, Object smodel)
   {
      return getManagedBeansOfClass(proj, classNameList);
   }

   public static String getUniqueIdForManagedBean(IProject proj, String className, String beanName, Object smodel)
   {
      return getUniqueIdForManagedBean(proj, className, beanName);
   }
}  // class
