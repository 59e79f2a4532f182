/*
 * Holds one resource entry to copy into a web application: source and destination paths, whether
 * the source is a directory, whether to descend into subfolders, and filter strings.
 * BasicController reads these through the getters to choose between directory and single-file
 * copying.
 */
package com.torvevia.integration.report;

public class ResourceFileInfo {
    
  private String      m_destPath;
  private String      m_sourcePath;
  private boolean     m_isDirectory;
  private boolean     m_isRecursive;
  private String[]    m_filters;
  

  public ResourceFileInfo(String sourcePath, String destPath, 
                          boolean isDirectory, boolean isRecursive,
                          String[] filters){
    m_sourcePath = sourcePath;
    m_destPath = destPath;
    m_isDirectory = isDirectory;
    m_filters = filters;
    m_isRecursive = isRecursive;
  }
  
  public String getDestPath() {
    return m_destPath;
  }

  public String[] getFilters() {
    return m_filters;
  }

  public boolean isDirectory() {
    return m_isDirectory;
  }
  
  public boolean isRecursive() {
    return m_isRecursive;
  }

  public String getSourcePath() {
    return m_sourcePath;
  }

}
