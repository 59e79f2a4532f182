package com.torvevia.integration.eclipse.crdesigner.internal;

import com.torvevia.integration.eclipse.crdesigner.CrystalReportsDesignerPlugin;
import com.torvevia.integration.eclipse.shared.Tracer;
import com.torvevia.integration.report.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Helper class for interacting with old-style INI files, with sections and name/values pairs inside those sections.
 */
public class CRDBJavaServerINIFile
{
	 /**
	 * Filename to store content
	 */
	private String m_filePath;	
	
	/** 
	 * Mapping of section names to section values.
	 */
	private Map m_contents = new LinkedHashMap();
	
	/** 
	 * flag indicating that this INIFile object needs to have save()
	 */
	private boolean m_isDirty = false;

	  /***
	   * Constructs an INIFile object for crdb_javaserver.ini and fills it with the default preferences.
	   * 
	   * @throws ParserConfigurationException
	   * @throws SAXException
	   * @throws IOException
	   */
	 public CRDBJavaServerINIFile() throws ParserConfigurationException, SAXException, IOException{
	 
	 	// Uses the default folder, so no copy step happens: a missing file there stays missing.
	 	this(Utils.getJavaServerINIFileLocation(new WebSphereReportDesignerIDEAdaptor()),false);
	 }
	 
	 /***
	   * Constructs an INIFile object for crdb_javaserver.ini in the given folder and fills it with the default preferences.
	   * If the file does not exist there, it is copied from the default location when that one exists.
	   * 
	   * @throws ParserConfigurationException
	   * @throws SAXException
	   * @throws IOException
	   */
	 public CRDBJavaServerINIFile(String path, boolean location) throws ParserConfigurationException, SAXException, IOException{
	 		 	
	 	// The path is trimmed and given a trailing separator before the file name is appended. For
	 	// example, "C:\cfg" becomes "C:\cfg\CRDB_JavaServer.ini".
	 	m_filePath = path.trim();
	 	if (!m_filePath.endsWith(File.separator)) {
	 	    m_filePath += File.separator;
	 	}
	 	
	 	m_filePath = m_filePath + "CRDB_JavaServer.ini";		 	 //$NON-NLS-1$

	 	File fromFile = new File(m_filePath);
	 	// When the file is missing from the given folder, it is copied from the default folder if
	 	// one exists there; otherwise nothing is created until save().
	 	if (!fromFile.exists()){
		 	String toFilePath = Utils.getJavaServerINIFileLocation(new WebSphereReportDesignerIDEAdaptor());
		    if (!toFilePath.endsWith(File.separator)) {
		        toFilePath += File.separator;
		    }
		    toFilePath += "CRDB_JavaServer.ini";		 	 //$NON-NLS-1$				
		    File toFile = new File (toFilePath);
		    
		    if (toFile.exists()){
		    	InputStream instream = null;
		    	OutputStream outstream = null;
		    	
		    	try{
		    		instream = new BufferedInputStream(new FileInputStream(toFile));
		    		outstream = new BufferedOutputStream(new FileOutputStream(fromFile));
		    		byte [] buf = new byte [2048];
		    		int len = 0;
		    		while ( (len = instream.read(buf)) != -1){
		    			outstream.write(buf,0,len);
		    		}	    	
		    	}
		    	finally{
		    		if ( instream != null ) instream.close();
		    		if ( outstream != null ) outstream.close();
		    	}				    			    	
		    }
	 	}	 		 	
		 	// Only defaults are filled in here; load() must be called to read the file. Call it
		 	// after construction so file values replace these defaults.
		 	populate ("crdbJavaServer.path.preference");	    	    //$NON-NLS-1$
		    populate ("crdbJavaServer.classpath.preference");	    //$NON-NLS-1$
		 	populate ("crdbJavaServer.iofilelocation.preference");    //$NON-NLS-1$
		 	populate ("crdbJavaServer.javaservertimeout.preference");    //$NON-NLS-1$
		 	populate ("crdbJavaServer.jvmmaxheap.preference");    //$NON-NLS-1$
		 	populate ("crdbJavaServer.jvmminheap.preference");    //$NON-NLS-1$
		 	populate ("crdbJavaServer.javabeanclasspath.preference");    //$NON-NLS-1$
		 	populate ("crdbJavaServer.CacheRowSetSize.preference");    //$NON-NLS-1$
		 	populate ("crdbJavaServer.JDBCURL.preference");    //$NON-NLS-1$
		 	populate ("crdbJavaServer.JNDIURL.preference");    //$NON-NLS-1$
		 	populate ("crdbJavaServer.JDBCUserName.preference");    //$NON-NLS-1$
		 	populate ("crdbJavaServer.JDBCDriverName.preference");    //$NON-NLS-1$
		 	populate ("crdbJavaServer.JNDIUserName.preference");    //$NON-NLS-1$
		 	populate ("crdbJavaServer.JNDIConnectionFactory.preference");    //$NON-NLS-1$
		 	populate ("crdbJavaServer.JNDIInitContext.preference");    //$NON-NLS-1$
		 	populate ("crdbJavaServer.GenericJDBCDriverBehavior.preference");    //$NON-NLS-1$
		 	populate ("crdbJavaServer.prereadnbyte.preference");    //$NON-NLS-1$
		 	populate ("crdbJavaServer.xml.cacherowsetsize.preference");    //$NON-NLS-1$
		 	populate ("crdbJavaServer.xmllocalurl.preference");    //$NON-NLS-1$
		 	populate ("crdbJavaServer.schemalocalurl.preference");    //$NON-NLS-1$
		 	populate ("crdbJavaServer.xmlhttpurl.preference");    //$NON-NLS-1$
		 	populate ("crdbJavaServer.schemahttpurl.preference");    //$NON-NLS-1$
		 	populate ("crdbJavaServer.usetemp.preference");    //$NON-NLS-1$
		
	 }
	 
	/**
	 * Write the cache content to the file.
	 * @throws IOException
	 */
	public void save() throws IOException{
	    // Writes only after a real change; defaults set by populate leave the flag false, so they
	    // alone never trigger a write.
	    if (m_isDirty){
		    if (m_filePath == null) {throw new IOException();}
			
			// FileWriter truncates the file. Comment lines dropped by load() are therefore lost on
			// save.
			final FileWriter objWriter = new FileWriter(new File(m_filePath));
			try{
				Set sections = m_contents.keySet(); //Set[String]
				Iterator itrSec = sections.iterator();
				String sectionName;
				
				// Precondition: strip trailing path separator from the classpath key value if it exists
				String classPathKeyName = PreferenceUtilities.getName("crdbJavaServer.classpath.preference");    //$NON-NLS-1$
				String pathKeyName = PreferenceUtilities.getName("crdbJavaServer.path.preference");    //$NON-NLS-1$
				String jdbcClassPathKeyName = PreferenceUtilities.getName("crdbJavaServer.javabeanclasspath.preference");    //$NON-NLS-1$
				
				while ( itrSec.hasNext() ){
				    sectionName = (String)itrSec.next();
					// Sections come out in insertion order, but keys inside a section follow
					// HashMap order. Names are written upper-case because setValue stores them
					// that way.
					objWriter.write("[" + sectionName + "]" + System.getProperty("line.separator"));    //$NON-NLS-1$ //$NON-NLS-2$
					Map values = (Map)m_contents.get(sectionName);
					Set keys = values.keySet();
					Iterator itrKeys = keys.iterator();
					String keyName;
					String value;
					while ( itrKeys.hasNext() ){
					    keyName = (String)itrKeys.next();
					    value = (String)values.get(keyName);
					    
					    // write the boolean value in upper case
					    if(keyName.equalsIgnoreCase(PreferenceUtilities.getName("crdbJavaServer.usetemp.preference"))){    //$NON-NLS-1$
					        value = value.toUpperCase();
					    } // if it's one of the classpath properties
					    else if (keyName.equalsIgnoreCase(classPathKeyName) ||
									keyName.equalsIgnoreCase(jdbcClassPathKeyName) ||
									keyName.equalsIgnoreCase(pathKeyName)){
						
					        // chop off a trailing path separator
						    if (value.endsWith(System.getProperty("path.separator"))){    //$NON-NLS-1$
						        value = value.substring(0, value.length()-1);
						    }
						}
					    
						objWriter.write(keyName + "=" + value + (System.getProperty("line.separator")));    //$NON-NLS-1$ //$NON-NLS-2$
					}
					objWriter.write(System.getProperty("line.separator"));    //$NON-NLS-1$
				}
			}
			catch (Exception ex){
			    Tracer.logAndDisplayError(CrystalReportsDesignerPlugin.getInstance(), WebSphereReportDesignerIDEAdaptor.getDialogParent(), this.getClass().getName(), ex);		        
			}
			finally {
				if ( objWriter != null ) objWriter.close();
			}
		}
	} 
	
	/**
	 * Read the content of the file to the cache
	 * @throws IOException
	 */
	public void load() throws IOException {
	    if (m_filePath == null){throw new IOException();}

		BufferedReader input = null;
		try {
			input = new BufferedReader(new FileReader(new File(m_filePath)));
			int iPos = -1;
			String line = null;
			String currentSectionName = null;
			// Lines are trimmed; ";" lines are comments, "[x]" starts a section, and a pair needs
			// "=" after at least one character. Splitting is at the first "=", so values may
			// contain "=". Pairs before any section header are dropped because setValue ignores a
			// null section.
			while ((line = input.readLine()) != null){ //ignore any line that starts with ;
				line = line.trim();
				if (!line.startsWith(";")){    //$NON-NLS-1$
					if (line.startsWith("[") && line.endsWith("]")   ) //deal with a section name    //$NON-NLS-1$ //$NON-NLS-2$
						currentSectionName = line.substring(1,line.length()-1).trim();
					else if ((iPos = line.indexOf("=")) > 0){   //deal with a name/value pair //$NON-NLS-1$
					    String name  = line.substring(0, iPos).trim();
					    String value = line.substring(iPos+1).trim();
					    setValue(currentSectionName,name,value);
					}					
				}
			}
			// The cache now matches the file, so nothing needs saving.
			m_isDirty = false;
		}
		catch (Exception e){
		    Tracer.logAndDisplayError(CrystalReportsDesignerPlugin.getInstance(), WebSphereReportDesignerIDEAdaptor.getDialogParent(), this.getClass().getName(), e);		        
		}
		finally {
			if ( input != null ) input.close();
		}
	}
		
	public String getValue(String sectionName, String name){
		String value = null;
		synchronized (m_contents){
			// Section and name are matched ignoring case and must not be null.
			Map values = (Map)m_contents.get(sectionName.toUpperCase());
			if (values != null){
				value = (String)values.get(name.toUpperCase());
			}
		}
		return value;
	}
	
	public String getValue(String section, String name, String defaultValue){
		String val = getValue(section,name);
		if (val == null) val = defaultValue;
		return val;
	}
	
	/** 
	 * If the oldValue in the cache is different to the newValue then store the newValue in the cache and set the m_isDirty flag to true
	 * Set the m_isDirty to false when loading from the disk file.
	 * @param sectionName
	 * @param name
	 * @param newValue
	 */
	public void setValue(String sectionName, String name, String newValue){
	    // Null arguments are ignored silently, so null can never be stored.
	    if (sectionName == null) return;
		if (name == null) return;
		if (newValue == null) return;
		String oldValue = getValue(sectionName,name);
		// Storing an equal value does not mark the file dirty.
		if (!(newValue.equals(oldValue))){
			synchronized(m_contents){
				Map values = (Map)m_contents.get(sectionName.toUpperCase());
				if (values == null){
					values = new HashMap();
					m_contents.put(sectionName.toUpperCase(),values);
				}
				values.put(name.toUpperCase(),newValue);
				m_isDirty = true;
			}
		}		
	}
	
	/**
	 * Used to set default values into the INIMap
	 * @param propName
	 */
	private void populate(String propName){
	    this.setValue(PreferenceUtilities.getSectionName(propName),PreferenceUtilities.getName(propName),PreferenceUtilities.getDefaultValue(propName));		
	    // Defaults are not counted as changes, so a fresh object with no edits does not write the
	    // file.
	    m_isDirty = false;
	}
}
