/*
 * Prepares a web application for the library "com.torvevia.integration.jrc" by delegating to
 * BasicController with that fixed identifier and the caller's version.
 */
package com.torvevia.integration.report.viewer;

import com.torvevia.integration.report.LibraryConfigurationException;

public class JRCController extends BasicController {
  public void prepareWebAppForLibrary(IIDEAdaptor adaptor, String version)
      throws LibraryConfigurationException {
    super.prepareWebAppForLibrary(
                         adaptor, 
                         "com.torvevia.integration.jrc",
                         version);
  }
}
