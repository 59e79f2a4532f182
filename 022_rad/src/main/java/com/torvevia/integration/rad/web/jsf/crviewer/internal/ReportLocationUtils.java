package com.torvevia.integration.rad.web.jsf.crviewer.internal;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentIDEAdaptor;
import com.torvevia.integration.capabilities.librarycomponents.crystalreports.exceptions.ReportLocationException;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.rad.web.jsf.crviewer.NLSResourceManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Utility class methods for dealing with report locations.
 */
public class ReportLocationUtils {
	
	/**
	 * Indicates whether the report passed in the reportFile parameter is in the 'reports' location 
	 * specified in the CRConfig.xml configuration file.  If not, this method returns false.
	 * 
	 * @param reportFile The report file to be checked.
	 * @param adaptor The ILibraryComponentIDEAdaptor to supply project-related information that the 
	 *        method needs to access the config location.
	 * @return true if the reportFile is located in the 'reports' location specified in CRConfig.xml, false otherwise.
	 * @throws ReportLocationException thrown if there are errors retrieving necessary information 
	 *  from the configuration file, or if there are errors reading canonical paths from disk. 
	 */	
	public static boolean isReportInConfigLocation(File reportFile, ILibraryComponentIDEAdaptor adaptor) throws ReportLocationException {
		boolean result = false;
		
		try {
			String directory = getReportDirectoryCanonicalPath(adaptor);
			if (directory != null && reportFile != null) {
				String reportFilePath = reportFile.getCanonicalPath();
				if (reportFilePath != null) {					
					// The added separator stops a sibling folder sharing the prefix from matching.
					// The reports directory itself does not count as inside.
					if (reportFilePath.startsWith(directory + File.separator))
						result = true;
				}
			}
		} 
		catch (Exception e) {
			// Any failure, including a missing or malformed config file, is reported as
			// ReportLocationException.
			throw new ReportLocationException(NLSResourceManager.err_report_location_comparison, e);
		}
		
		return result;		
	}

	/**
	 * Returns the canonical path of the reports location.
	 * 
	 * @param adaptor The ILibraryComponentIDEAdaptor to supply project-related information to retrieve the reports location.
	 * @return The canonical path of the report location.
	 * @throws ReportLocationException Errors occur trying to retrieve the report location
	 *  from CRConfig.xml, or from disk. 
	 */
	public static String getReportDirectoryCanonicalPath(ILibraryComponentIDEAdaptor adaptor) throws ReportLocationException {
		try {
			// reportlocation is resolved against WEB-INF/lib and then canonicalized. So
			// ../../reports resolves to a reports folder in the directory that contains WEB-INF.
			String relReportDir = getReportLocation(adaptor);
			File webInfDir = adaptor.getWebInfLocation();
			File libDir = new File(webInfDir, "lib"); //$NON-NLS-1$
			File reportDir = new File(libDir, relReportDir);
			return reportDir.getCanonicalPath();			
		}
		catch (Exception e) {
			throw new ReportLocationException(NLSResourceManager.report_location_retrieval_error, e);
		}
	}

	private static String getReportLocation(ILibraryComponentIDEAdaptor adaptor) throws ParserConfigurationException, IOException, SAXException {
		final String REPORT_LOCATION_XPATH = "reportlocation"; //$NON-NLS-1$
		File configFile = getEngineConfigurationFile(adaptor);
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities or DTDs from the configuration file
		docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
		docFactory.setExpandEntityReferences(false);
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		Document doc = docBuilder.parse(configFile);
		NodeList reportLocationList = doc.getElementsByTagName(REPORT_LOCATION_XPATH);
		// Only the first reportlocation element and its first child are read, then trimmed. A
		// missing or empty element raises NullPointerException, which
		// getReportDirectoryCanonicalPath turns into ReportLocationException.
		Node reportLocationNode = reportLocationList.item(0);
		Node textNode = reportLocationNode.getChildNodes().item(0);
		String reportLocation = textNode.getNodeValue().trim();
		return reportLocation;
	}

	private static File getEngineConfigurationFile(ILibraryComponentIDEAdaptor adaptor) {
		File webInfClassesDir = adaptor.getWebInfClassesLocation();
		return new File(webInfClassesDir, "CRConfig.xml"); //$NON-NLS-1$
	}
	
	/**
	 * Copies the report found at the input location into the reports configuration location.
	 * 
	 * @param reportFilePath The path to the report to be copied
	 * @param newLocation The location where the file should be copied. This value should have no leading 
	 * 				'\' or '/' character.
	 * @param remove <code>true</code> if the original report needs to be removed
	 */
	public static String copyReportFile(String reportFilePath, String newLocation, boolean remove, ILibraryComponentIDEAdaptor adaptor) throws ReportLocationException {		
		// This form never overwrites an existing destination.
		return copyReportFile(reportFilePath, newLocation, remove, adaptor, false);
	}
	
	/**
	 * Copies the report found at the input location into the reports configuration location.
	 * 
	 * @param reportFilePath The path to the report to be copied
	 * @param newLocation The location where the file should be copied. This value should have no leading 
	 * 				'\' or '/' character.
	 * @param remove <code>true</code> if the original report needs to be removed
	 * @param adaptor the project adaptor
	 * @param overwriteExistingFiles <code>true</code> to overwrite existing files
	 */
	public static String copyReportFile(String reportFilePath, String newLocation, boolean remove, ILibraryComponentIDEAdaptor adaptor, boolean overwriteExistingFiles) throws ReportLocationException {
		File baseLocation = new File(reportFilePath);
		
		// Keep an hang on the file name to be copied
		return copyReportFile(reportFilePath, newLocation, baseLocation.getName(), remove, adaptor, overwriteExistingFiles);
	}

	/**
	 * Copies the report found at the input location into the reports configuration location.
	 * 
	 * @param reportFilePath The path to the report to be copied
	 * @param newLocation The location where the file should be copied. This value should have no leading 
	 * 				'\' or '/' character.
	 * @param newFileName The name of the new file
	 * @param remove <code>true</code> if the original report needs to be removed
	 * @param adaptor the project adaptor
	 * @param overwriteExistingFiles <code>true</code> to overwrite existing files
	 */
	public static String copyReportFile(String reportFilePath, String newLocation, String newFileName, boolean remove, ILibraryComponentIDEAdaptor adaptor, boolean overwriteExistingFiles) throws ReportLocationException {
		File baseLocation = new File(reportFilePath);
		
		// Get the root directory of all of the file
		String reportDirectory = ReportLocationUtils.getReportDirectoryCanonicalPath(adaptor);
		
		StringBuffer newFileLocation = new StringBuffer();
		newFileLocation.append(newLocation);
		
		// A slash is added unless newLocation already ends in a separator. sub and a.rpt give
		// sub/a.rpt; an empty newLocation gives /a.rpt.
		if(!newLocation.endsWith("/") && !newLocation.endsWith(File.separator)) { //$NON-NLS-1$
			newFileLocation.append("/"); //$NON-NLS-1$
		}
		newFileLocation.append(newFileName);

		File outFile = new File(reportDirectory, newFileLocation.toString());
		boolean outFileExisted = outFile.exists();
		// copy file object (or directory with it's content)
		copyFileObject(baseLocation, outFile, overwriteExistingFiles);
		
		// The source is deleted only when the copy wrote the destination. The delete result is not
		// checked, so callers test whether the source still exists.
		if (remove && outFile.exists() && (overwriteExistingFiles || !outFileExisted)) {
			baseLocation.delete();
		}
		
		// The same path that was joined to the reports directory, so it stays relative to that
		// directory.
		return newFileLocation.toString();
	}

	/**
	 * @param inputFile
	 * @param outputFile
	 * @param overwriteExistingFiles
	 */
	private static void copyFileObject(File inputFile, File outputFile, boolean overwriteExistingFiles) {
		BufferedInputStream inStream = null;
		BufferedOutputStream outStream = null;
		
		try
		{
			// A missing source copies nothing.
			if (inputFile.exists()) {
				// If the file exists and we don't want to overwrite, then exit
				if(outputFile.exists()) {
					// An existing destination is kept unless overwriting is requested; in that
					// case it is deleted first.
					if(overwriteExistingFiles) {
						outputFile.delete();
					}
					else {
						return;
					}
				}
				
				// Directories are copied recursively under the same overwrite rule.
				if (inputFile.isDirectory()) {
					// create new root output directory 
					outputFile.mkdir();
	
					// copy whole content of this directory
					File[] children = inputFile.listFiles();
					for (int i = 0; i < children.length; i++) {
						File outFile = new File(outputFile.getAbsolutePath() + File.separator + children[i].getName());
						copyFileObject(children[i], outFile, overwriteExistingFiles);
					}
				}
				else {					
					// copy file
					byte[] buffer = new byte[2048];
					
					outputFile.createNewFile();
	
					inStream = new BufferedInputStream(new FileInputStream(inputFile));
					outStream = new BufferedOutputStream(new FileOutputStream(outputFile));
	
					int bytes = 0;
					// Copies in 2048-byte chunks; read returns -1 at end of file.
					while ((bytes = inStream.read(buffer)) != -1) {
						outStream.write(buffer, 0, bytes);
					}
				}
			}
		}
		catch (IOException e) {
			// IO errors are logged and not rethrown; a partly written output file is removed.
			LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.jsf.crviewer", e); //$NON-NLS-1$
			try
			{
				if(outStream != null) outStream.close();
			}
			catch(IOException ce){}
			outputFile.delete();
		}
		finally
		{
			try
			{
				if(inStream != null) inStream.close();
			}
			catch(IOException e){}
			
			try
			{
				// Closing the output stream flushes its buffer; without it the last bytes would
				// not reach the file. Errors on close are ignored.
				if(outStream != null) outStream.close();
			}
			catch(IOException e){}
		}
	}
}
