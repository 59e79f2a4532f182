/*
 * Common base for deployment-descriptor entries; each subclass sets the name in its constructor.
 */
package com.torvevia.integration.report;

public abstract class WebXmlConfigurationInfo {

  protected String m_name;

  public String getName(){
    return m_name;
  }
}
