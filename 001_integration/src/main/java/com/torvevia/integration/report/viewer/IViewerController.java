/*
 * Contract for a viewer controller. JSPViewerController shows the flow: prepare the web
 * application for a library version, prepare the active page, insert a viewer at the cursor, then
 * call finished. The report methods check, locate and copy report files and may throw
 * ReportLocationException.
 */
package com.torvevia.integration.report.viewer;

import com.torvevia.integration.report.LibraryConfigurationException;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public interface IViewerController {

  ArrayList getPageViewerProperties();

  public void prepareWebAppForLibrary(IIDEAdaptor adaptor, String version)
    throws LibraryConfigurationException;
  
  public void preparePageForViewer(ArrayList viewerProperties,
      IIDEAdaptor adaptor);
  
  public void insertPageViewer(String viewerName, 
                               String reportName,
                               ArrayList viewerProperties,
                               IIDEAdaptor adaptor);

  public void finished(IIDEAdaptor adaptor);
  
  public boolean isReportInConfigLocation(File reportFile,
      IIDEAdaptor adaptor) throws ReportLocationException;
  
  public String getReportDirectoryCanonicalPath(IIDEAdaptor adaptor) throws ReportLocationException;
  
  public void setLocale(Locale locale);
  
  public String copyReportFile(String sourcePath,
      String destFileName, boolean isFullPath,
      IIDEAdaptor adaptor) throws ReportLocationException;
}
