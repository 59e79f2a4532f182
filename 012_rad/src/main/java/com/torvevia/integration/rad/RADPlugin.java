package com.torvevia.integration.rad;

import com.torvevia.integration.eclipse.shared.BusinessObjectsPluginBase;

/**
 * Activates and controls the Crystal Reports plug-in. 
 */
public class RADPlugin extends BusinessObjectsPluginBase
{
  /** Sole instance of this class. */
  private static RADPlugin m_instance;
  
  /**
   * Sole no-arg constructor.
   */
  public RADPlugin()
  {
    // Each construction replaces the stored instance, so getInstance returns the most recently
    // constructed plug-in.
    m_instance = this;
  }
  
  /**
   * A static singleton-like accessor to the plug-in object.
   * 
   * @return Crystal Reports plug-in.
   */
  public static RADPlugin getInstance()
  {
    // A new plug-in is created only when none has been constructed yet.
    if (m_instance == null)
    {
      m_instance = new RADPlugin();
    }
    
    return m_instance;
  }
}
