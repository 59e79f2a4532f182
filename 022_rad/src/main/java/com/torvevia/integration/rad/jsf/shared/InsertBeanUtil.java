package com.torvevia.integration.rad.jsf.shared;

import com.torvevia.integration.eclipse.shared.Tracer;
import com.ibm.etools.jsf.facesconfig.FacesConfigEditModel;
import com.ibm.etools.jsf.facesconfig.model.FacesConfigType;
import com.ibm.etools.jsf.facesconfig.model.ManagedBeanType;
import com.ibm.etools.jsf.nature.JSFNature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.EList;

/**
 * Util class used to look up managed beans in the faces config of a project and to
 * find unused managed bean ids.
 *
 */
public class InsertBeanUtil{
    /**
     * With the start at 2, the first suffixed candidate for preferred id report is report2,
     * leaving report itself as the implicit first.
     */
    private static int COUNTER_START=2;//we add a numerical index to the preferred name to differentiate it when creating beans. 
                                      //This value is used as the index start
    /**
     * Return a list of all managedBeans in the given config project that map to a Class
     * 
     * @param project - the project we need to get the facesconfig for
     * @param className - the name of the class we want to get beans for
     * 
     * @return a list of strings representing ids of beans mapping to the className
     */
    public static List getManagedBeansOfClass(IProject project, String className, Object caller){
        // Wraps the single name so both overloads share one lookup.
        List classes = new ArrayList();
        classes.add(className);
        return getManagedBeansOfClass(project, classes, caller);
    }
    
    
    /**
     * Return a list of all managedBeans in the given config project that map to a group of  Classes
     * 
     * @param project - the project we need to get the facesconfig for
     * @param classNames - the names of the classes we want to get beans for
     * 
     * @return a list of strings representing ids of beans mapping to the className
     */
    public static List getManagedBeansOfClass(IProject project, List classNames, Object caller){
        JSFNature jsfn = null;
        FacesConfigEditModel fcEditModel = null;
        List beanIds = new ArrayList();
        try {
            jsfn = (JSFNature)project.getNature("com.ibm.etools.jsf.JSFNature");
            if (jsfn != null) {
                fcEditModel = jsfn.getFacesConfigEditModelForRead(caller);
                FacesConfigType fc = fcEditModel.getFacesConfig();

                if (fc != null){
                    EList managedBeans = fc.getManagedBean();
                    Iterator itt = managedBeans.iterator();
                    while (itt.hasNext()){
                        ManagedBeanType mbt = (ManagedBeanType)itt.next();
                        // Matching is exact string equality against the stored managed-bean-class,
                        // so the name must be written the same way it is stored.
                        if (classNames.contains(mbt.getManagedBeanClass())){
                            beanIds.add(mbt.getManagedBeanName());
                        }
                    }
                    
                }
            }
        }
        catch (CoreException e){
             Tracer.trace("jsfshared",
                                             (new StringBuffer()).append("CoreException caught in ")
                                                                 .append("getManagedBeansOfClass (multiple):")
                                                                 .append(e.getMessage()).toString(),
                                             InsertBeanUtil.class);

            // Failure yields an empty list, which callers cannot tell apart from a project with no
            // matching beans.
            return new ArrayList();
            
        }
        finally {
            // The read model is released under the same caller it was acquired with, and only if
            // it was acquired.
            if (jsfn != null && fcEditModel != null) {
                jsfn.releaseFacesConfigEditModel(fcEditModel, caller);
            }
        }
        return beanIds;
    }
    
    /**
     * Verifies if a bean id is unique in the faces config
     * 
     * @param beanName
     * @return false if a managed bean with that name exists, true otherwise
     */
    public static boolean isBeanNameUnique(IProject project, String beanName, Object caller){
        JSFNature jsfn = null;
        FacesConfigEditModel fcEditModel = null;
        
        try {
            jsfn = (JSFNature)project.getNature("com.ibm.etools.jsf.JSFNature");
            if (jsfn != null) {
                fcEditModel = jsfn.getFacesConfigEditModelForRead(caller);

                FacesConfigType fc = fcEditModel.getFacesConfig();
                if (fc != null){
                    EList managedBeans = fc.getManagedBean();
                    Iterator itt = managedBeans.iterator();
                    ManagedBeanType mbt = null;
                    while (itt.hasNext()){
                        mbt = (ManagedBeanType)itt.next();
                        // Comparison is case-sensitive and covers beans of every class.
                        if (mbt.getManagedBeanName().equals(beanName)){
                            return false;
                        }
                    }
                }
                // A JSF project with no faces config reports every name as unique.
                return true;
            }
        }
        catch (CoreException e){
             Tracer.trace("jsfshared",
                                             (new StringBuffer()).append("CoreException caught in ")
                                                                 .append("isBeanNameUnique:")
                                                                 .append(e.getMessage()).toString(),
                                             InsertBeanUtil.class);            
        }
        finally {
            if (jsfn != null && fcEditModel != null) {
                jsfn.releaseFacesConfigEditModel(fcEditModel, caller);
            }
        }
        // Also reached without the JSF nature or after a CoreException, so failures report the
        // name as unique.
        return true;
    }
    
    /**
     * Determines a managed bean id for a class that is not yet used by any
     * managed bean.
     * 
     * If no bean uses the preferredId, the preferredId is returned.
     * Otherwise a numerical index is appended to the preferredId.
     * 
     * @param className -class of the bean to be found
     * @param preferredId - desired id of bean
     * 
     * @return a String representing the managed bean id to use
     */
    public static String getUniqueIdForManagedBean(IProject project, String className, String preferredId,Object caller){
    	
		//get all beans of that class
    	List existingBeans = InsertBeanUtil.getManagedBeansOfClass(project,className, caller);
    	
    	// An id held by a bean of another class is not free either.
    	if (!existingBeans.contains(preferredId) && isBeanNameUnique(project, preferredId, caller))
    		return preferredId;

        int startCtr = COUNTER_START;
    	// Suffixes are tried until one is free.
    	for (int i=0;i>=0;i++){
            // Example: existing report and report2 give the candidate report2 (taken), then
            // report3, which is returned.
            int currentId = i+COUNTER_START;
    		if (!(existingBeans.contains(preferredId + currentId)) && isBeanNameUnique(project, preferredId + currentId, caller)) 
    			return preferredId + currentId;
    	}
    	
    	// Reached only if the suffix counter overflows before a free id is found.
    	return null;
    }
}
