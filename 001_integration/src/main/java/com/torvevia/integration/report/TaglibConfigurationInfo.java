/*
 * Describes one tag library entry, storing the URI as the inherited name beside the descriptor
 * location.
 */
package com.torvevia.integration.report;

public class TaglibConfigurationInfo extends WebXmlConfigurationInfo {

  private String  m_location;

  public TaglibConfigurationInfo(String uri, String location){
    m_location = location;
    m_name = uri;
  }
  
  public String getLocation(){
    return m_location;
  }
}
