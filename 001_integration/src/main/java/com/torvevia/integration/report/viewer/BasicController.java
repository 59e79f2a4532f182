/*
 * Base controller that holds a locale and configures a web application for one library version.
 * prepareWebAppForLibrary reads the library's configuration through LibraryConfigurationReader and
 * drives the adaptor in a fixed order: library JARs, external JARs, resource files and
 * directories, deployment-descriptor entries, then the adaptor's extra setup hook. Subclasses
 * supply the library identifier and the caller supplies the version.
 */
package com.torvevia.integration.report.viewer;

import com.torvevia.integration.report.ContextParamConfigurationInfo;
import com.torvevia.integration.report.LibraryConfigurationException;
import com.torvevia.integration.report.LibraryConfigurationReader;
import com.torvevia.integration.report.ResourceFileInfo;
import com.torvevia.integration.report.ServletConfigurationInfo;
import com.torvevia.integration.report.TaglibConfigurationInfo;
import com.torvevia.integration.report.WebXmlConfigurationInfo;

import java.util.Locale;

public class BasicController {

    /**
     * Starts as the JVM default locale until setLocale replaces it.
     */
    private Locale m_locale = Locale.getDefault();

    protected Locale getLocale() {
        return m_locale;
    }

    public void setLocale(Locale locale) {
        m_locale = locale;
    }


    /**
     * A LibraryConfigurationException from the reader propagates and stops the sequence at that
     * step, leaving changes already made through the adaptor in place.
     */
    protected void prepareWebAppForLibrary(IIDEAdaptor adaptor, String libraryID, String version) throws LibraryConfigurationException {

        LibraryConfigurationReader reader = new LibraryConfigurationReader(adaptor);

        //copy distributed JAR files required for this library
        String[] libJarPaths = reader.getLibraryJARFiles(libraryID, version);
        adaptor.addLibraries(libJarPaths);

        //copy external library JAR files
        String[] extLibJarPaths = reader.getExternalLibraryJARFiles(libraryID, version);
        adaptor.addLibraries(extLibJarPaths);

        //add resources (images, etc.)
        ResourceFileInfo[] resources = reader.getResourceFiles(libraryID, version);
        for(int i=0; i < resources.length; i++){
            ResourceFileInfo info = resources[i];
            // Directory entries carry recursion and filter settings; file entries pass only source
            // and destination.
            if(info.isDirectory()){
                adaptor.addDirectoryToWebApp(info.getSourcePath(),
                                             info.getDestPath(),
                                             info.isRecursive(),
                                             info.getFilters());
            }else{
                adaptor.addFileToWebApp(info.getSourcePath(), info.getDestPath());
            }
        }

        //add configuration to web.xml
        WebXmlConfigurationInfo[] confInfos = reader.getWebXmlConfiguration(libraryID, version);

        // Each entry is dispatched on its concrete type, and one matching none of the three
        // branches is skipped without notice.
        for(int i=0; i < confInfos.length; i++){

            WebXmlConfigurationInfo info = confInfos[i];
            
            // The name comes from the WebXmlConfigurationInfo base, here used as the context
            // parameter name.
            if(info instanceof ContextParamConfigurationInfo){

                ContextParamConfigurationInfo cp = 
                        (ContextParamConfigurationInfo) info;
                
                adaptor.addContextParamToDeploymentDescriptor(
                                                    cp.getName(), 
                                                    cp.getValue());
            
            }else if(info instanceof ServletConfigurationInfo){
                
                ServletConfigurationInfo servlet = 
                            (ServletConfigurationInfo) info;
              
                adaptor.addServletToDeploymentDescriptor(
                                                    servlet.getName(), 
                                                    servlet.getDescription(), 
                                                    servlet.getClassName(), 
                                                    servlet.getLoadOnStartup(), 
                                                    servlet.getMapping());
            }else if(info instanceof TaglibConfigurationInfo){
                
                TaglibConfigurationInfo taglib = 
                            (TaglibConfigurationInfo) info;
              
                // For tag libraries the inherited name holds the URI.
                adaptor.addTagLibraryToDeploymentDescriptor(taglib.getName(), 
                                                    taglib.getLocation());
            }
        }

        // Runs only after every library, resource and descriptor entry has been handed to the
        // adaptor.
        adaptor.doExtraWebAppSetup();
    }
}
