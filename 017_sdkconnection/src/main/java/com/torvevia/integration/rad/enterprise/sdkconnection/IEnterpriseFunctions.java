package com.torvevia.integration.rad.enterprise.sdkconnection;

import java.io.File;
import java.util.List;

/**
 * 
 * An Enterprise version independent set of API that can be used to communicate
 * with the Enterprise SDK directly.
 */
public interface IEnterpriseFunctions {

	/**
	 * Failures here surface as ConnectionException, as they do for every method in this interface
	 * that declares it.
	 */
	public void createConnection(ConnectionInfo connInfo) throws ConnectionException;

	public void removeConnection(ConnectionInfo connInfo);

	public int getEnterpriseVersion(ConnectionInfo connInfo) throws ConnectionException;

	/**
	 * Folders come back as int ids, the same id type that remove, rename, createNewFolder and the
	 * move, copy and link methods take.
	 */
	public int getFavoritesFolder(ConnectionInfo connInfo) throws ConnectionException;

	public int getInboxFolder(ConnectionInfo connInfo) throws ConnectionException;

	public int getUniverseFolder(ConnectionInfo connInfo) throws ConnectionException;

	public int getUsersFolder(ConnectionInfo connInfo) throws ConnectionException;

	public String getDefaultInfoviewUrl(ConnectionInfo connInfo);

	public String getDefaultCMCUrl(ConnectionInfo connInfo);

	public String getDefaultAdminLaunchPadUrl(ConnectionInfo connInfo);

	public String getDefaultQueryBuilderUrl(ConnectionInfo connInfo);

	public String getWCALogonToken(ConnectionInfo connInfo);

	/**
	 * Returns the default token that the the ConnectionInfo likes to use
	 * (It could be a logged in token, a TGT token etc.)
	 */
	public String getDefaultToken(ConnectionInfo connInfo);

	/**
	 * This method and getAuthenticationMethodsId take no ConnectionInfo, so they apply to the SDK
	 * as a whole rather than to one connection.
	 */
	public String getAuthenticationMethodName(String authMethodID) throws ConnectionException;

	public String[] getAuthenticationMethodsId() throws ConnectionException;

	/**
	 * The returned List is untyped, so its element type is set by the implementation.
	 */
	public List query(ConnectionInfo connInfo, String queryString) throws ConnectionException;

	public byte[] getThumbnailData(ConnectionInfo connInfo, int objectId, int height) throws ConnectionException;

	/**
	* Removes an object from enterprise
	*/
	public void remove(ConnectionInfo connInfo, int objectId) throws ConnectionException;

	/**
	* Renames an object in enterprise
	*/
	public void rename(ConnectionInfo connInfo, int objectId, String newName) throws ConnectionException;

	/**
	* Moves an object in enterprise
	*/
	public void moveObjects(ConnectionInfo connInfo, int[] objectIds, int destinationFolderId) throws ConnectionException;

	/**
	* Copies an object in enterprise
	*/
	public void copyObjects(ConnectionInfo connInfo, int[] objectIds, int destinationFolderId) throws ConnectionException;
	
	/**
	* Links objects in enterprise
	*/
	public void linkObjects(ConnectionInfo connInfo, int[] objectIds, int destinationFolderId) throws ConnectionException;

	/**
	* Creates a new Folder
	*/
	public int createNewFolder(ConnectionInfo connInfo, int parentFolderId, String folderName) throws ConnectionException;

	/**
	 * reportDataFileNames, exportRptObjsRes and rptDataFilters are passed through untyped; the
	 * implementation decides how they are used.
	 */
	public void download(ConnectionInfo connInfo, int objectId, String reportDataFileNames[], String filePath, List exportRptObjsRes, List rptDataFilters) throws ConnectionException;

	/**
	* Checks in a file to the repository
	*/
	public int upload(ConnectionInfo connInfo, int parent, String srcFileNamePath, String filePath, String label, String description) throws ConnectionException;

	/**
	 * value is a plain Object, so the implementation decides which value types each key accepts.
	 */
	public void setProperty(ConnectionInfo connInfo, int objectId, String key, Object value) throws ConnectionException;

	/**
	 * Takes no ConnectionInfo, so it ends SDK use for every connection, not just one.
	 */
	public void shutdown();

	public void setReportLogonProperties(ConnectionInfo connInfo, int rptId, String[] newDBServerName, String[] newDBName, String[] newDBUserName, String[] newDBPassword, boolean[] windowsAuthenticated) throws ConnectionException;

	public void setReportToUseOriginalDS(ConnectionInfo connInfo, int rptId) throws ConnectionException;
	
	public void saveReport(ConnectionInfo connInfo, File reportFile, String newName, String fileType) throws ConnectionException;
	
}
