/*
 * Describes one servlet entry for the deployment descriptor: the name (kept in the inherited name
 * field), description, class name, load-on-startup value and URL mapping. BasicController passes
 * all five unchanged to the adaptor.
 */
package com.torvevia.integration.report;

public class ServletConfigurationInfo extends WebXmlConfigurationInfo {

  protected String  m_description;
  /**
   * Boxed Integer, so this may be null.
   */
  protected Integer m_loadOnStartup;
  protected String  m_class;
  protected String  m_mapping;
  
  public ServletConfigurationInfo(String name, String description, 
                                  String className, Integer loadOnStartup,
                                  String mapping){
    m_name = name;                                    
    m_description = description;
    m_class = className;
    m_loadOnStartup = loadOnStartup;
    m_mapping = mapping;
  }
  
  public String getMapping(){
    return m_mapping;
  }
  
  public String getClassName() {
    return m_class;
  }

  public String getDescription() {
    return m_description;
  }

  public Integer getLoadOnStartup() {
    return m_loadOnStartup;
  }

}
