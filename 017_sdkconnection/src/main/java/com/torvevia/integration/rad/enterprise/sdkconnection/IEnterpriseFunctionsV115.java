/*
 * Extends the general set of server operations with BIAR archive import and export, where import
 * is split into a reading call and a separate commit call.
 */
package com.torvevia.integration.rad.enterprise.sdkconnection;

import java.util.List;

/**
 * 
 * Enterprise 11.5 specific AI for exporting and importing biar files
 */
public interface IEnterpriseFunctionsV115 extends IEnterpriseFunctions {
		
	public BIARRecord importBIAR(ConnectionInfo connInfo, String fileName, String password) throws ConnectionException;
	/**
	 * The record is typed as Object, so the compiler cannot check what is passed.
	 */
	public void commitImportedItems(ConnectionInfo connInfo, Object importRecord) throws ConnectionException;
	
	/**
	 * Each boolean chooses whether one category of content goes into the written file.
	 */
	public void exportBIAR(ConnectionInfo connInfo,List theInfoObjects,String theFileName, boolean isIncludeReports, boolean isIncludeUniverses, boolean isIncludeConnections, boolean isIncludeInstances, boolean isIncludeSecurity, boolean isIncludeHistory) throws ConnectionException;
	
}
