/*
 * Deletes an installed library from a web project as a workspace operation: the provider's JAR
 * files under WEB-INF/lib and its resource files and folders under the web module. setProvider and
 * setContext must be called before the operation runs, because execute reads the provider, project
 * and both folders they set. The provider is asked for the project's version, then for the file
 * lists of that version. Delete failures do not stop the loops; each is appended to an error
 * message that callers read through getErrorMessage after the run.
 */
package com.torvevia.integration.rad.shared;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.interfaces.ILibraryProvider;
import com.torvevia.integration.report.ResourceFileInfo;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class UpdateOperation extends WorkspaceModifyOperation
  {
    private ILibraryProvider m_provider;  
    private IProject m_project;
    private IFolder m_webInfFolder;
    private IFolder m_webModule;
    /**
     * Null until the first failed delete; afterwards it holds every failure message concatenated
     * in order.
     */
    private String m_errMsg;
    
    public UpdateOperation()
      {
      }

    public UpdateOperation(ISchedulingRule rule)
      {
        super(rule);
      }

    public void setProvider(ILibraryProvider provider)
      {
        m_provider = provider;
      }
    
    /**
     * Both paths are resolved against the project, so they must be project-relative; only folder
     * handles are created here, and the folders need not exist yet.
     */
    public void setContext(IProject project,IPath webInfFolder,IPath basicWebModulePath)
      {
        m_project = project;
        m_webInfFolder = project.getFolder(webInfFolder);
        m_webModule = project.getFolder(basicWebModulePath);
      }
    
    public String getErrorMessage()
      {
        return m_errMsg;
      }
    
    protected void execute(IProgressMonitor monitor) throws CoreException,
        InvocationTargetException, InterruptedException
      {
          // Remove the library JARs from WEB-INF/lib
          String [] libraryFiles = m_provider.getLibraryFiles(m_provider.getVersion(m_project));
          for(int i = 0; i < libraryFiles.length;i++)
            {
              // Each name from the provider is taken as relative to WEB-INF/lib, e.g. x.jar maps
              // to WEB-INF/lib/x.jar.
              IFile file = m_webInfFolder.getFolder(new Path("lib")).getFile(new Path(libraryFiles[i]));
              if(file !=null && file.exists())
                {
                  // Read-only JARs are left in place without adding to the error message.
                  if(file.isReadOnly() == false)
                    {
                        try
                          {
                            file.delete(true, monitor);
                          } catch (Exception e)
                          { 
                            // The first failure starts from an empty string; later ones are
                            // appended with no separator between messages.
                            m_errMsg = (m_errMsg == null ? "" : m_errMsg) + ResourceManager.getString("file.cannot.be.removed",new String[]{ file.getFullPath().toString()});   
                          }
                    }                    
                }
            }     
                
          // Remove the library resource files and folders from the web module
          ResourceFileInfo [] resourceFiles = m_provider.getLibraryResourceFiles(m_provider.getVersion(m_project));
          for(int i = 0; i < resourceFiles.length;i++)
          {
            // Directory entries are deleted as folders with force true, which removes their
            // contents as well; other entries are deleted as single files, both resolved relative
            // to the web module.
            if(resourceFiles[i].isDirectory() == true)
            {
              IFolder folder = m_webModule.getFolder(resourceFiles[i].getDestPath());
              if(folder !=null)
                {
                        try
                          {
                            folder.delete(true, monitor);
                          } catch (Exception e)
                          { 
                            m_errMsg = (m_errMsg == null ? "" : m_errMsg) + ResourceManager.getString("file.cannot.be.removed",new String[]{ folder.getFullPath().toString()});   
                          }
                }
              
            }
            else
            { 
              IFile file = m_webModule.getFile(resourceFiles[i].getDestPath());
              if(file !=null)
                {
                        try
                          {
                            file.delete(true, monitor);
                          } catch (Exception e)
                          { 
                            m_errMsg = (m_errMsg == null ? "" : m_errMsg) + ResourceManager.getString("file.cannot.be.removed",new String[]{ file.getFullPath().toString()});   
                          }
                }              
            }
          }                         
      }           
  }
