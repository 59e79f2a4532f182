/*
 * Gives library providers shared helpers that read JAR, resource-file and default-version lists
 * through a new LibraryConfigurationReader built from the caller's adaptor, and logic tied to a
 * project's web nature. getVersion reads the library version stored as a project persistent
 * property and, when none is stored, writes the subclass's fallback version.
 * isProjectContainFeature detects the library's feature id and rewrites an older feature id to the
 * current one. updateLibrary first runs an UpdateOperation that deletes the installed files, then
 * a taglib install operation, each in its own progress dialog, and only then reports delete
 * failures.
 */
package com.torvevia.integration.rad.shared;

import com.torvevia.integration.rad.interfaces.ILibraryProvider;
import com.torvevia.integration.report.LibraryConfigurationException;
import com.torvevia.integration.report.LibraryConfigurationReader;
import com.torvevia.integration.report.ResourceFileInfo;
import com.ibm.itp.wt.nature.J2EEWebNatureRuntime;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;

public abstract class LibraryProviderBase implements ILibraryProvider
  {
    /**
     * Version assumed when a project stores none; getVersion persists it, and migration of the old
     * feature id writes it as well.
     */
    protected abstract String getVersionToUseWhenVerNotFound();
    
    /**
     * Each helper builds a fresh reader from the given adaptor, so nothing is cached between calls
     * and every lookup goes back to the library configuration.
     */
    protected String[] getExternalLibraryFiles(IDEAdaptorBase adaptor,String webFeatureId,String version)
      throws LibraryConfigurationException
      {
         LibraryConfigurationReader reader = new LibraryConfigurationReader(adaptor);
         return reader.getExternalLibraryJARFiles(webFeatureId, version);
      }

    protected String getSpecifiedDefaultVersion(String libraryID,
        IDEAdaptorBase adaptor) throws LibraryConfigurationException
      {
        LibraryConfigurationReader reader = new LibraryConfigurationReader(adaptor);
        return reader.getDefaultVersion(libraryID);
      }

    protected String[] getLibraryFiles(IDEAdaptorBase adaptor,String webFeatureId,String version)
                  throws LibraryConfigurationException
      {
          LibraryConfigurationReader reader = new LibraryConfigurationReader(adaptor);
          return reader.getLibraryJARFiles(webFeatureId, version);
      }

    protected ResourceFileInfo[] getLibraryResourceFiles(IDEAdaptorBase adaptor,String webFeatureId,String version)
                  throws LibraryConfigurationException
      {
          LibraryConfigurationReader reader = new LibraryConfigurationReader(adaptor);
          return reader.getResourceFiles(webFeatureId, version);
      }

    /**
     * Returns null when the one-argument feature check fails, before any property is read or
     * written.
     */
    public String getVersion(QualifiedName qn, IProject project) throws LibraryConfigurationException, CoreException
    {
    	if(!isProjectContainFeature(project))
    		return null;
    	
        String version = project.getPersistentProperty(qn); 
        if(version == null) 
        {
        	// Storing the fallback makes later calls read it back as the saved version instead of
        	// taking the fallback again.
        	version=getVersionToUseWhenVerNotFound();
        	setProjectVersionIfNotSet(project,version,qn);
        }
    	return version;
    }

    public boolean isProjectContainFeature(IDEAdaptorBase adaptor, IProject project,QualifiedName qn,String webFeaureId10) throws LibraryConfigurationException, CoreException
    {
    		adaptor.setProject(project);	
    		String[] features = adaptor.getWebNature().getFeatureIds();
    		// Sorting is needed because binarySearch only gives a defined result on a sorted
    		// array; it returns a negative value when the id is absent, so a result above -1 means
    		// found.
    		Arrays.sort(features);
    		if(Arrays.binarySearch(features, getLibraryId()) > -1)
    		{
                return true;
    		}
    		
    		// Migrate the old feature id to the current library id
     		if(Arrays.binarySearch(features,webFeaureId10) > -1)
    		{
     			  	int oldFeatureIdIndex = Arrays.binarySearch(features,webFeaureId10);  
     			  	String val = project.getPersistentProperty(qn);
     			  	// Migration pins the project to the fallback version, writing the property
     			  	// only when the stored value differs.
     			  	if (val == null || !val.equals(getVersionToUseWhenVerNotFound()))
                       project.setPersistentProperty(qn,getVersionToUseWhenVerNotFound());
                    // The old id's slot is reused, so the written feature list keeps its length,
                    // e.g. [a, old, z] becomes [a, libId, z].
                    features[oldFeatureIdIndex] = getLibraryId();
                    J2EEWebNatureRuntime.getRuntime(project).setFeatureIds(features);
                    return true;
       		}
     		return false;
            
     }

    
      public void updateLibrary(IDEAdaptorBase adaptor,IProject project,Shell parent,ITaglibInstallOperation taglibOp) throws InvocationTargetException, InterruptedException
      {
         ProgressMonitorDialog pmd = new ProgressMonitorDialog
         (parent);
         UpdateOperation op = new UpdateOperation();
         op.setProvider(this);
         adaptor.setProject(project);
         op.setContext(project,adaptor.getWebNature().getWEBINFPath(),adaptor.getWebNature().getBasicWebModulePath());
         // Runs with fork false and cancelable false, so the deletion runs in the calling thread
         // and cannot be cancelled; its failures are only collected here, not thrown.
         pmd.run(false, false, op);

         taglibOp.setWebProject(project);
         // A new dialog is created for the taglib run rather than reusing the first one.
         pmd = new ProgressMonitorDialog(parent);
         pmd.run(false,false,taglibOp);
         // Files the update could not remove are reported once the library is installed again.
         if(op.getErrorMessage() != null)
            throw new InvocationTargetException(new Exception(op.getErrorMessage()), op.getErrorMessage());
    }
    
    /**
     * Despite the name, the property is also overwritten when it holds a different value; only an
     * equal value skips the write.
     */
    public static void setProjectVersionIfNotSet(IProject project,String version,QualifiedName qn) throws CoreException{
    	String val = project.getPersistentProperty(qn);
		if (val == null || !val.equals(version)) 
           project.setPersistentProperty(qn,version);
    }    	
  }
