package com.torvevia.integration.capabilities.librarycomponents.spi;

import com.torvevia.integration.capabilities.filesystem.FileSystemManager;
import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponent;
import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentIDEAdaptor;
import com.torvevia.integration.capabilities.librarycomponents.ILibraryDefinitionProvider;
import com.torvevia.integration.capabilities.librarycomponents.IResourceCopyEventListener;
import com.torvevia.integration.capabilities.librarycomponents.ResourceCopyEvent;
import com.torvevia.integration.capabilities.librarycomponents.model.ContextParam;
import com.torvevia.integration.capabilities.librarycomponents.model.Resource;
import com.torvevia.integration.capabilities.librarycomponents.model.Servlet;
import com.torvevia.integration.capabilities.librarycomponents.model.Taglib;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Abstract implementation of an ILibraryComponent.  This class implements the setupProject 
 * method from the ILibraryComponent interface, allowing the customer to specify a model which
 * will automatically setup the project when using any of the IDE provided UIs.
 *
 */
public abstract class AbstractLibraryComponent implements ILibraryComponent
{
  /**
   * A TreeSet orders listeners by natural ordering, so every listener must be Comparable with the
   * others. Two listeners whose compareTo returns 0 are kept only once.
   */
  protected Set<IResourceCopyEventListener> listeners = new TreeSet<IResourceCopyEventListener>();

  
  /**
   * This will return a name that the customer would prefer the tags from this library use as the
   * prefix (they still have the option to override this). For example, for his category library,
   * I might return "c".
   */
  public abstract String getPreferredPrefix();
  
  
  /*
   * (non-Javadoc)
   * @see com.torvevia.integration.capabilities.librarycomponents.IResourceCopyNotifier#addResourceCopyListener(com.torvevia.integration.capabilities.librarycomponents.IResourceCopyEventListener)
   */
  public void addResourceCopyListener(IResourceCopyEventListener listener)
  {
    synchronized (listeners)
    {
      listeners.add(listener);
    }
  }
  
  
  /*
   * (non-Javadoc)
   * @see com.torvevia.integration.capabilities.librarycomponents.IResourceCopyNotifier#removeResourceCopyListener(com.torvevia.integration.capabilities.librarycomponents.IResourceCopyEventListener)
   */
  public void removeResourceCopyListener(IResourceCopyEventListener listener)
  {
    synchronized (listeners)
    {
      listeners.remove(listener);
    }
  }


  /**
   * Fires a resource copy failure event
   * 
   * @param resource
   *          The file that was unable to be copied
   * @param category
   *          The category of the resource that failed to copy 
   */
  protected void fireResourceCopyFailureEvent(File resource, int category)
  {
    ResourceCopyEvent event = new ResourceCopyEvent(resource, category);
    Set<IResourceCopyEventListener> resourceListeners;
    
    // The set is copied under the lock and listeners are called outside it. A listener can
    // therefore add or remove listeners during its callback without a
    // ConcurrentModificationException. Changes made during a callback take effect only from the
    // next event.
    synchronized (listeners)
    {
      resourceListeners = new TreeSet<IResourceCopyEventListener>(listeners);
    }
    
    Iterator<IResourceCopyEventListener> it = resourceListeners.iterator();
    while (     it.hasNext() )
    {
      IResourceCopyEventListener listener = it.next();
      listener.handleCopyFailure(event);
    }
      
  }
  
  
  /**
   * Fires a resource copy successful event
   * 
   * @param resource
   *          The destination file that was copied to upon success
   * @param category
   *          The category of the resource that succeeded 
   */
  protected void fireResourceSuccessfulCopyEvent(File resource, int category) 
  {
    ResourceCopyEvent event = new ResourceCopyEvent(resource, category);
    Set<IResourceCopyEventListener> resourceListeners;
    
    synchronized (listeners)
    {
      resourceListeners = new TreeSet<IResourceCopyEventListener>(listeners);
    }
    
    Iterator<IResourceCopyEventListener> it = resourceListeners.iterator();
    while (     it.hasNext() )
    {
      IResourceCopyEventListener listener = it.next();
      listener.handleCopySuccess(event);
    }
  }


  /**
   * This is the directory-style overload. The event carries the recursive flag and copy filters
   * instead of a category.
   */
  protected void fireResourceSuccessfulCopyEvent(File resource, boolean isRecursive, String[] copyFilters)
  {
    ResourceCopyEvent event = new ResourceCopyEvent(resource, isRecursive, copyFilters);
    Set<IResourceCopyEventListener> resourceListeners;
         
    synchronized (listeners)
    {
      resourceListeners = new TreeSet<IResourceCopyEventListener>(listeners);
    }
    
    Iterator<IResourceCopyEventListener> it = resourceListeners.iterator();
    while (     it.hasNext() )
    {
      IResourceCopyEventListener listener = it.next();
      listener.handleCopySuccess(event);
    }
  }
  
  
  /*
   * (non-Javadoc)
   * 
   * @see com.torvevia.integration.capabilities.librarycomponents.ILibraryComponent#setupProject(com.torvevia.integration.capabilities.librarycomponents.ILibraryDefinitionProvider,
   *      java.lang.String, com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentIDEAdaptor)
   */
  public void setupProject( ILibraryDefinitionProvider provider, 
                            String version, 
                            ILibraryComponentIDEAdaptor adaptor )
  {
    // Setup runs in a fixed order: library jars, then external jars, then resources, then
    // context-params, servlets and taglibs. Category 0 marks library jars and category 1 marks
    // resources.
    String libraryID = getLibraryId();

    // Get the definitions for the appropriate jar files to be copied
    // from the container
    List libJarPaths = provider.getBusinessObjectsLibraries(libraryID, version);
    File libraryFile;
    
    for( Iterator it = libJarPaths.iterator(); it.hasNext(); )
    {
      libraryFile = new File(((String) it.next()));
      // A failed copy fires a failure event and the loop moves on to the next jar. One bad path
      // does not stop the remaining setup. The catch also covers exceptions from
      // getLibraryLocation.
      try
      {
        // The target keeps only the source file name. Two sources with the same name in different
        // folders map to the same target file.
        File targetFile = new File(adaptor.getLibraryLocation(), libraryFile.getName());
        FileSystemManager.copy(libraryFile, targetFile, true); 
        // A success event reports the target file, while a failure event reports the source file.
        this.fireResourceSuccessfulCopyEvent(targetFile, 0);
      }
      catch (Exception e)
      {
        this.fireResourceCopyFailureEvent(libraryFile, 0);
      }
    }

    // Copy external libraries
    List extLibJarPaths = provider.getExternalLibraries(libraryID, version);
    // External libraries go to the same library location, with the same per-file failure handling
    // as the jars above.
    for (Iterator it = extLibJarPaths.iterator(); it.hasNext();)
    {
      libraryFile = new File(((String) it.next()));
      try
      {
        File targetFile = new File(adaptor.getLibraryLocation(), libraryFile.getName());
        FileSystemManager.copy(libraryFile, targetFile, true);
        this.fireResourceSuccessfulCopyEvent(targetFile, 0);
      }
      catch (Exception e)
      {
        this.fireResourceCopyFailureEvent(libraryFile, 0);
      }
    }
    
    // Copy the resources
    List resources = provider.getResources(libraryID, version);
    for (Iterator it = resources.iterator(); it.hasNext();)
    {
      Resource resource = (Resource)it.next();
      // Resources carry their own target path instead of using the adaptor's library location.
      File targetFile = new File(resource.getTarget());
      File sourceFile = new File(resource.getSource());
      
      try
      {
        FileSystemManager.copy(sourceFile, targetFile, true);
        this.fireResourceSuccessfulCopyEvent(targetFile, 1);
      }
      catch (Exception e)
      {
        this.fireResourceCopyFailureEvent(sourceFile, 1);
      }
    }
    
    
    // Get the appropriate context-params to be added to the deployment descriptor from the container    
    List contextParams =  provider.getContextParams(libraryID, version); 
    // The context-param, servlet and taglib steps have no catch. An exception from the adaptor
    // ends setup, and files already copied stay in place.
    for (Iterator it = contextParams.iterator(); it.hasNext();)
    {
      ContextParam cp = (ContextParam)it.next();
      adaptor.addContextParamToDeploymentDescriptor(cp.getName(), cp.getValue());
    }

    // Add servlets
    List servlets = provider.getServlets(libraryID, version);
    for (Iterator it = servlets.iterator(); it.hasNext();)
    {
      Servlet servlet = (Servlet)it.next();
      adaptor.addServletToDeploymentDescriptor(servlet.getName(), 
                                               servlet.getDescription(), 
                                               servlet.getClassname(), 
                                               servlet.getLoadOnStartup(), 
                                               servlet.getMapping());
    }
    
    // Add taglibs
    List<Taglib> taglibs = provider.getTaglibs(libraryID, version);
    for (Iterator it = taglibs.iterator(); it.hasNext();)
    {
      Taglib taglib = (Taglib)it.next();
      adaptor.addTagLibraryToDeploymentDescriptor(taglib.getUri(), taglib.getLocation());
    }
  }
}
