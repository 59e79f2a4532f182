/*
 * Callbacks through which controllers change the host project: adding JARs, files and directories
 * to the web application, adding deployment-descriptor entries, inserting tags or Java code into
 * the active file, and reporting paths such as the integration home. BasicController and
 * JSPViewerController drive these calls.
 */
package com.torvevia.integration.report.viewer;

public interface IIDEAdaptor {
  public void addLibraries(String[] absoluteLibraryJarFiles);
  public void addDirectoryToWebApp(String sourcePath, String destPath,
    boolean isRecursive, String[] filters);
  public void addFileToWebApp(String sourceFilePath, String destFilePath);
  public void addTagLibraryToDeploymentDescriptor(String uri,
    String taglibLocation);
  public void addContextParamToDeploymentDescriptor(String paramName,
    String paramValue);
  public void addServletToDeploymentDescriptor(String servletName,
    String servletDescription, String servletClass, Integer loadOnStartup,
    String servletMapping);
  public void insertTagInActiveFile(CrFilePositionEnum position,
                                    TagInformation tag);
	public void finished();
  public String getCurrentWebAppContextPath();
  public String getWebInfDirectoryAbsolutePath();
  public void addImportToJavaFile(String importClause);
  public void addMethodToJavaFile(MethodInformation method);
  public String getIntegrationHome();
  public void doExtraWebAppSetup();
}
