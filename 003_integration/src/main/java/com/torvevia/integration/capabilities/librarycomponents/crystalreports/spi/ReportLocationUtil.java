package com.torvevia.integration.capabilities.librarycomponents.crystalreports.spi;

import com.torvevia.integration.capabilities.filesystem.FileSystemManager;
import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentIDEAdaptor;
import com.torvevia.integration.capabilities.librarycomponents.crystalreports.exceptions.ReportLocationException;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.shared.ResourceManager;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Static helpers that resolve the report directory named in CRConfig.xml and copy or move report
 * files into it.
 */
public class ReportLocationUtil
{
    /**
     * The name of the tag within the configuration file that defines
     * the path to the rpt directory.
     */
    private final static String REPORT_LOCATION_TAG_NAME = "reportlocation";
    
    /**
     * The configuration file name.
     */
    public final static String ENGINE_CONFIG_FILE_NAME = "CRConfig.xml"; 
    
    /**
     * The key used to define the resource bundle string.
     */
    private final static String RESOURCE_BUNDLE_KEY = "com.torvevia.integration.capabilities.librarycomponents.crystalreports.spi.CrystalReportViewerResourceBundle";  //$NON-NLS-1$
    
    /**
     * The resouce bundle string value.
     */
    private static final String RESOURCE_BUNDLE = "com.torvevia.integration.capabilities.librarycomponents.crystalreports.spi.CrystalReportViewerResourceBundle"; //$NON-NLS-1$

    /**
     * Add reource bundle.
     */
    static
    {
        // Must run before any ResourceManager.getString call in the catch blocks below. Key and
        // bundle name are the same string.
        ResourceManager.addResourceBundle(RESOURCE_BUNDLE_KEY, RESOURCE_BUNDLE);
    }
    
    /**
     * Determines if the report is within the specified configuration location.
     * 
     * @param resourceFile  the resource to be compared.
     * @param adaptor       the IDE adaptor.
     * @return              whether the file is within the config location.
     * @throws ReportLocationException if an error occurs.
     */
    public static boolean isReportInConfigLocation(File resourceFile, ILibraryComponentIDEAdaptor adaptor) throws ReportLocationException
    {
        // Thrown before the try block, so a null argument surfaces as NullPointerException, not
        // ReportLocationException.
        if (resourceFile == null || adaptor == null)
        {
            throw new NullPointerException();
        }

        try 
        {
            boolean isInConfiguredLoc = false;
            // Get the canonical path of the report (represented by the specified
            // file, and compare it against the configuration location.
            String reportLocation = getReportDirectoryCanonicalPath(adaptor);

            if (reportLocation != null)
            {
                String canonicalPath = resourceFile.getCanonicalPath();
                // The trailing separator stops a sibling folder with a matching prefix from
                // counting. With a report directory of /app/reports, /app/reportsOld/a.rpt is
                // rejected, and so is /app/reports itself.
                if (canonicalPath != null && canonicalPath.startsWith(reportLocation +File.separator))
                {
                    isInConfiguredLoc = true;
                }
            }
            return isInConfiguredLoc;
        }
        catch (Exception ex)
        {
            // Catches everything, including a ReportLocationException from the lookup, which then
            // arrives nested inside this one.
            String reportLocationComparisonError = ResourceManager.getString(RESOURCE_BUNDLE_KEY, "error.report.location.comparison"); //$NON-NLS-1$
            throw new ReportLocationException(reportLocationComparisonError, ex);
        }
    }

    /**
     * Gets the canonical path of the configuration location.
     * 
     * @param adaptor       the IDE adaptor.
     * @return              the canonical path.
     * @throws ReportLocationException if an error occurs.
     */
    public static String getReportDirectoryCanonicalPath(ILibraryComponentIDEAdaptor adaptor) throws ReportLocationException
    {
        if (adaptor == null)
        {
            throw new NullPointerException();
        }
        
        // Get the engine configuration file name and retrieve report location 
        // defined within that file.
        File configFile = getEngineConfigurationFile(adaptor.getWebInfClassesLocation());
        
        // Get the report locaiton, relative to the library location (which is expected
        // to be the webapp base).
        // Note:  This path is dependent upon the IDE, and therefore the adaptor is required.
        return ReportLocationUtil.getReportDirectoryCanonicalPath(configFile, adaptor.getLibraryLocation());
    }
    
    /**
     * Gets the canonical path of the configuration location.
     * 
     * @param engineConfigFile      the engine configuration file.
     * @param libraryLocation       the library location.
     * @return                      the canonical path.
     * @throws ReportLocationException if an error occurs.
     */
    public static String getReportDirectoryCanonicalPath(File engineConfigFile, File libraryLocation) throws ReportLocationException
    {
        if ((engineConfigFile == null) || (libraryLocation == null))
        {
            throw new NullPointerException();
        }
        
        try
        {
            // Get the report locaiton, relative to the library location (which is expected
            // to be the webapp base).
            String reportLocation = getReportLocation(engineConfigFile);
            
            // The configured path is resolved against the library location and then canonicalized.
            // With library /web/app and reportlocation "../reports", the result is /web/reports.
            File reportLocationFile = new File(libraryLocation, reportLocation);
            String canonicalPath = reportLocationFile.getCanonicalPath();
            return canonicalPath;
        }
        catch (Exception ex)
        {
            // Any parse, I/O or missing-element failure from getReportLocation ends up here.
            String unableToRetrieve = ResourceManager.getString(RESOURCE_BUNDLE_KEY, "error.report.location.retrieval"); //$NON-NLS-1$
            throw new ReportLocationException(unableToRetrieve, ex);
        }
    }
    
    /**
     * Performs XML document parsing to locate the report location.
     * 
     * @param engineConfigFile the engine configuration file.
     * @return  the report location defined in the engine configuration file.
     * @throws ParserConfigurationException
     * @throws IOException
     * @throws SAXException
     */
    private static String getReportLocation(File engineConfigFile) throws ParserConfigurationException, IOException, SAXException
    {
        if (engineConfigFile == null)
        {
            throw new NullPointerException();
        }
        
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities or DTDs while parsing the configuration file.
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
        factory.setXIncludeAware(false);
        factory.setExpandEntityReferences(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        org.w3c.dom.Document xmlDoc = builder.parse(engineConfigFile);
        NodeList reportLocationList = xmlDoc.getElementsByTagName(REPORT_LOCATION_TAG_NAME);
        // Only the first reportlocation element is used. If that element is missing or empty,
        // item(0) yields null and a NullPointerException follows, which the caller wraps.
        NodeList reportLocationNode = reportLocationList.item(0).getChildNodes();
        String reportLocation = reportLocationNode.item(0).getNodeValue();
        // Whitespace and line breaks around the element text are dropped, so indented XML still
        // gives a usable path.
        reportLocation = reportLocation.trim();
        return reportLocation;
    }

    /**
     * Locates the engine configuration file.
     * 
     * @param webInfClassesLocation the WEB-INF classes directory location.
     * @return the engine configuration file.
     */
    private static File getEngineConfigurationFile(File webInfClassesLocation) 
    {
        if (webInfClassesLocation == null)
        {
            throw new NullPointerException();
        }
        
        File configFile = new File(webInfClassesLocation, ENGINE_CONFIG_FILE_NAME);
        // Only logs the problem. The File is returned either way.
        if (!configFile.exists())
        {
            // Log the error but throw no exception here.  Note that an exception will
            // be thrown to the caller when attempting to open a file.
            LogManager.getInstance().message(LogManager.TRACE_LEVEL, 
                    ReportLocationUtil.class.getName(), "Web project error: " + ENGINE_CONFIG_FILE_NAME + " cannnot be found."); //$NON-NLS-1
        }
        return configFile;
    }

    /**
     * Copy the given Report File to an other location.
     * It will use the same file name of the source file.
     * 
     * @param chosenReport source report local file location
     * @param newLocation new location relative to report location
     * @param isMove indicate that to move or copy the file
     * @param adaptor the IDE adaptor
     * @param overwrite indicate that it overwrite the report file
     * @return return the new location 
     * @throws IOException if the file cannot be moved or copied
     */
    public static String copyReportFile(String chosenReport, String newLocation, boolean isMove, ILibraryComponentIDEAdaptor adaptor, boolean overwrite) throws IOException
    {
        // Keeps the source file's own last path segment as the target name.
        return copyReportFile(chosenReport, newLocation, new File(chosenReport).getName(), isMove, adaptor, overwrite);
    }

    /**
     * Copy the given Report File to an other location
     * under the given file name.
     * 
     * @param chosenReport source report local file location
     * @param newLocation   relative to report location
     * @param newName new name of report file
     * @param isMove indicate that to move or copy the file
     * @param adaptor the IDE adaptor
     * @param overwrite indicate that it overwrite the report file
     * @return return the new location 
     * @throws IOException if the file cannot be moved or copied
     */
    public static String copyReportFile(String chosenReport,
                                        String newLocation,
                                        String newName,
                                        boolean isMove,
                                        ILibraryComponentIDEAdaptor adaptor,
                                        boolean overwrite) throws IOException
    {
        File reportFile = new File(chosenReport);

        // This depends upon the Engine configuration.
        String configuredReportLocation;
        
        try
        {
            configuredReportLocation = getReportDirectoryCanonicalPath(adaptor);
        }
        catch (ReportLocationException ex)
        {
            // Converted to IOException to fit this method's signature. Only the message is carried
            // over.
            throw new IOException(ex.getLocalizedMessage());
        }

        StringBuffer locFromReportLocation = new StringBuffer();
        locFromReportLocation.append(newLocation);
        // A '/' is added only when newLocation lacks a trailing separator. "sub" + "a.rpt" gives
        // "sub/a.rpt", and "sub/" is not doubled.
        if(!newLocation.endsWith("/") && !newLocation.endsWith(File.separator)) //$NON-NLS-1$
        {    
            locFromReportLocation.append("/"); //$NON-NLS-1$
        }
        locFromReportLocation.append(newName);
        File targetFile = new File(configuredReportLocation, locFromReportLocation.toString());

        // Copy and / or move file
        FileSystemManager.copy(reportFile, targetFile, overwrite);

        // Deletion runs only after copy returns normally. If copy throws, the source file stays in
        // place.
        if (isMove)
        {
            // Delete the original file.
            FileSystemManager.delete(reportFile);        
        }
        // Returns the path relative to the report directory, not the absolute target file path.
        return locFromReportLocation.toString();
    }
}
