package com.torvevia.integration.capabilities.librarycomponents.spi;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponent;
import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentIDEAdaptor;
import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentManager;
import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.ILibraryDefinitionProvider;
import com.torvevia.integration.capabilities.librarycomponents.exceptions.SetupException;

/**
 * Abstract implementation of an ILibraryComponentManager to ensure the IDE versions have a consistent
 * ones to call.  The code inside of the setupProject will be uniform throughout all the IDE
 * implementations, only the one used inside of it, the adaptor, is different.
 *
 */
public abstract class AbstractLibraryComponentManager implements ILibraryComponentManager
{

  /**
   * Allows subclasses to have the proper adaptor set, allowing for only one setupProject
   * method in the base class to be used across all the derived adaptor types.  Any place that 
   * needed the ILibraryComponentIDEAdaptor would use the abstract getAdaptor method, but 
   * leave the factory of that adaptor to the derived implementation.
   */
  protected abstract ILibraryComponentIDEAdaptor getAdaptor();


  /**
   * Only subclasses can construct this class, and they must supply getAdaptor.
   */
  protected AbstractLibraryComponentManager()
  {
  }


  /*
   * (non-Javadoc)
   * @see com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentManager#setupProject(com.torvevia.integration.capabilities.librarycomponents.ILibraryDefinitionProvider, com.torvevia.integration.capabilities.librarycomponents.ILibraryComponent, java.lang.String)
   */
  public void setupProject( ILibraryDefinitionProvider provider, 
                            ILibraryComponent webComponent, 
                            String version)
                            throws SetupException
  {
    // A null component fails at once, before the adaptor is asked for.
    if (webComponent == null)
    {
      throw new NullPointerException();
    }
    
    // getAdaptor is called again below. The check only holds if each call returns the same
    // non-null adaptor.
    if (getAdaptor() == null)
    {
      throw new IllegalStateException();
    }

    // The provider and version are passed on without any checks here.
    webComponent.setupProject(provider, version, getAdaptor());
  }


  /*
   * (non-Javadoc)
   * @see com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentManager#getModel(com.torvevia.integration.capabilities.librarycomponents.ILibraryComponent)
   */
  public ILibraryComponentModel getModel(ILibraryComponent webComponent)
  {
    // A null component is rejected here rather than inside getModel.
    if (webComponent == null)
    {
      throw new NullPointerException();
    }
   
    return webComponent.getModel();
  }

  
}
