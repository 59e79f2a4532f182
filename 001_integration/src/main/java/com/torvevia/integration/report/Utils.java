/*
 * Static helpers for the integration layer: an operating-system check, a file-extension check,
 * reading a small report template into memory, locating the Java server INI file from the
 * integration XML configuration, and comparing dotted version strings.
 * getJavaServerINIFileLocation chains getIntegrationXMLFile, which builds the configuration path
 * from the adaptor's integration home, with a private parser that resolves the INI path against
 * declared source locations. No state is kept beyond constants.
 */
package com.torvevia.integration.report;

import com.torvevia.integration.report.viewer.IIDEAdaptor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Utils
{
	public final static String RPT = "rpt";
	public final static String RPTEXT = ".rpt";
	
	private final static String JAVA_SERVER_INI_TAG_NAME =
                  "javaserverinifilepath";
  private final static String TAG_SOURCELOCATION = "sourcelocation";
  private final static String TAG_ATTR_ID        = "id";
  private final static String TAG_ATTR_FOLDER    = "folder";
	private final static String TAG_ATTR_SUBFOLDER = "subfolder";

	/**
	 * Returns true if host machine is Windows OS.
	 * @return
	 */
	public final static boolean isWindowsOS()
	{
		String osName = System.getProperty("os.name");
		// A case-sensitive substring check, so any os.name containing "Windows", such as "Windows
		// 10", matches.
		if (osName.indexOf("Windows") > -1)
			return true;
			
		return false;
	}
	
	/**
	 * This method returns file extension of the specified file
	 * @param f: input file
	 * @return file extension if the specified file is valid,
   *         otherwise it returns null
	 */
	public final static String getFileExtension(File f)
	{
		String ext = null;
		
		 if (f != null && f.isFile()) 
		 {
			String s = f.getName();
			int i = s.lastIndexOf('.');
			  
     	// Requires a dot after the first character and before the last: "report.RPT" gives "rpt",
     	// while ".profile" and "name." give null because i is 0 or the last index.
     	if ( i > 0 && i < s.length()-1 )
				ext = s.substring(i+1).toLowerCase();
    }
    return ext;
	}


  /**
   * This method returns system-dependant file path separator
   * @return file path separator
   */
  public static String getFileSeparator()
  {
    return System.getProperty("file.separator");
  }

  /**
   *  This method reads the template file
   */
  public static byte[] readEmptyReportData(String emptyReportPath)
  {
    if (emptyReportPath == null)
      return null;

    byte[] bytesEmptyReport = null;
    BufferedInputStream inEmptyReport = null;
    try
    {
      inEmptyReport = new BufferedInputStream(
                           new FileInputStream(emptyReportPath));
      // available() is taken as the file size, and files reporting more than 100000 bytes are
      // refused with null.
      int iLen = inEmptyReport.available();

      if (iLen > 100000)
        return null;

      bytesEmptyReport = new byte[iLen];
      // If opening or sizing throws, the swallowed IOException leaves the result null; if the read
      // itself throws, the already allocated array is still returned.
      inEmptyReport.read(bytesEmptyReport);
    }
    catch (IOException e)
    {
    }
    finally
    {
      try
      {
        if (inEmptyReport != null)
          inEmptyReport.close();
      }
      catch (IOException e)
      {
      }
    }
    return bytesEmptyReport;
  }

  /**
   *
   * @param adaptor IIDEAdaptor
   * @return String
   * @throws IOException
   * @throws SAXException
   * @throws ParserConfigurationException
   */
  public static String getJavaServerINIFileLocation(IIDEAdaptor adaptor)
  throws IOException, SAXException, ParserConfigurationException
  {
    // Throws parser and I/O exceptions, or ParserConfigurationException when the INI tag is absent
    // or names an unknown source location.
    File javaServerINIFileLocationFile = getIntegrationXMLFile(adaptor);
    return readJavaServerINITagValueFromXMLFile(javaServerINIFileLocationFile);
	}
	
  public static File getIntegrationXMLFile(IIDEAdaptor adaptor)
  {
    String integrationHome = adaptor.getIntegrationHome();
    // The configuration file is expected directly under the integration home; existence is not
    // checked here, so a missing file surfaces as an IOException when parsing.
    return (new File(integrationHome, "Crystal-config.xml"));
	}
	
  private static String
        readJavaServerINITagValueFromXMLFile(File xmlFile)
  throws ParserConfigurationException, SAXException, IOException
  {
    DocumentBuilderFactory factory =
                   DocumentBuilderFactory.newInstance();
    // do not resolve external entities or DTDs
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    DocumentBuilder docBuilder = factory.newDocumentBuilder();
    Document xmlDoc = docBuilder.parse(xmlFile);
    NodeList sourceLocLst = xmlDoc.getElementsByTagName(TAG_SOURCELOCATION);
    
    // create map of source locations and their corresponding paths
    Map locations = new HashMap();
    for(int i=0;i<sourceLocLst.getLength(); i++)
    {
      Element sourceLoc = (Element)sourceLocLst.item(i);
      
      if (sourceLoc.getAttribute(TAG_ATTR_ID) != null)
      {
        String libraryLocationPath = sourceLoc.getAttribute(TAG_ATTR_FOLDER);
        File libraryLocation = new File(libraryLocationPath);
        // A relative folder is resolved against the XML file's directory, preferring the canonical
        // form and falling back to the absolute form if canonicalisation throws, e.g. "lib" beside
        // /opt/int/config.xml becomes /opt/int/lib.
        if (!libraryLocation.isAbsolute())
        {
          try
          {
            libraryLocationPath = (new File(xmlFile.getParentFile(), libraryLocationPath)).getCanonicalPath();
          }
          catch (IOException e)
          {
            libraryLocationPath = (new File(xmlFile.getParentFile(), libraryLocationPath)).getAbsolutePath();
          }
        }
        // A later element with the same id replaces an earlier one.
        locations.put(sourceLoc.getAttribute(TAG_ATTR_ID), libraryLocationPath);
      }
    }
    
    NodeList tagNodeList = xmlDoc.getElementsByTagName(JAVA_SERVER_INI_TAG_NAME);
    // Only the first INI tag is used below; its absence is reported as
    // ParserConfigurationException.
    if(tagNodeList.getLength() < 1) {
      throw new ParserConfigurationException();
    }
    
    // find out source location for INI file location
    Element tagNode = (Element)tagNodeList.item(0);
    String sourceLocation  = tagNode.getAttribute("sourcelocation");
    if (sourceLocation == null || locations.get(sourceLocation) == null)
      throw new ParserConfigurationException();
    
    sourceLocation = String.valueOf(locations.get(sourceLocation));
    // Ensures a trailing separator so the subfolder can be appended directly: "/opt/int/lib" plus
    // "ini/server.ini" gives "/opt/int/lib/ini/server.ini".
    if (!sourceLocation.endsWith(File.separator))
        sourceLocation += File.separator;

    // append INI file relative path to source path
    String subFolder = tagNode.getAttribute(TAG_ATTR_SUBFOLDER);
    if (subFolder != null && subFolder.trim().length() > 0) {
      // Only one leading separator is dropped, so it does not double the one just added.
      if (subFolder.startsWith(File.separator))
          subFolder = subFolder.substring(1);
      sourceLocation += subFolder;
    }

    return sourceLocation;
	}
	

	// This method assumes that version string has only numbers and decimal
	//   points as its element separators.
	// Compares two versions 
	// return 1 if version 1 is greater than version 2
	// return -1 if version 1 is smaller than version 2
	// return 0 if they are equal
	public static int compareVersion(String version1, String version2)
	{
		// Treats both files as existing, so two null versions compare as equal.
		return compareVersion(version1, version2, true, true);
	}

	public static int compareVersion(String version1, String version2, 
										boolean fileExists1, boolean fileExists2)
	{
		// With no version on either side, file presence decides: existing beats missing, and equal
		// presence gives 0.
		if (version1 == null && version2 == null)
		{
			if (fileExists1 && !fileExists2)
				return 1;
			else if((fileExists1 && fileExists2) || (!fileExists1 && !fileExists2))
				return 0;
			else
				return -1;
		}
		
		// A known version always ranks above a missing one.
		if (version1 == null && version2 != null)
			return -1;
			
		if (version2 == null && version1 != null)
			return 1;
				
		StringTokenizer st1 = new StringTokenizer(version1, ".");
		StringTokenizer st2 = new StringTokenizer(version2, ".");
		// Only the parts both versions share are compared numerically in the loop.
		int numElements = st1.countTokens()>st2.countTokens() ? 
									st2.countTokens() : st1.countTokens();
		
		for (int i=0; i<numElements; ++i)
		{
			String token1 = st1.nextToken();
			String token2 = st2.nextToken();
			
			try
			{
				// parseInt throws for a part such as "1a", and the catch then reports the versions
				// as equal regardless of any later parts.
				int ver1 = Integer.parseInt(token1);
				int ver2 = Integer.parseInt(token2);
				
				// Parts compare as numbers, not text, so "1.10" against "1.9" returns 1 because 10
				// > 9.
				if (ver1 > ver2)
					return 1;
				else if (ver2 > ver1)
					return -1;
			}
			catch(Exception e)
			{
				return 0; 
			}
		}
		
		// After the loop countTokens gives the parts left over, so the longer version wins a tie:
		// "1.2.1" against "1.2" compares two equal parts, then 1 remaining against 0 returns 1.
		if (st1.countTokens() > st2.countTokens())
			return 1;
		
		if (st2.countTokens() > st1.countTokens())
			return -1;
			
		return 0;
	} // End compareVersion	

}
