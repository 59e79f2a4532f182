package com.torvevia.integration.rad.enterprise.sdkconnection.helper;

import com.torvevia.integration.capabilities.filesystem.FileSystemManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfoManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.Credential;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;
import com.torvevia.integration.rad.enterprise.sdkconnection.IEnterpriseFunctions;
import com.torvevia.integration.rad.enterprise.sdkconnection.ServerOfflineException;
import com.torvevia.integration.shared.ResourceManager;
import com.dranetor.enterprise.ocaframework.IManagedService.ManagedExpiredException;
import com.dranetor.enterprise.ocaframework.IManagedService.ManagedServiceFatalException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKException.OCAFramework;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IContent;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.plugin.desktop.common.IReportLogon;
import com.dranetor.sdk.plugin.desktop.report.IReport;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.ISDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * AbstractEnterpriseHelper is an abstract class for the Primary Enterprise
 * Helper class. This class contains the frequently used codes and helper
 * utilies that will be common across the various helpers. This way, separate
 * helpers will be able to concentrate mostly on version specific
 * implementations.
 */
public abstract class AbstractEnterpriseHelper implements IEnterpriseFunctions {
    /**
     * This prefix is put in front of an absolute local path when a report is opened through the
     * report application server.
     */
    private static String rassdkPrefix = "rassdk://";
    /**
     * This maps each ConnectionInfo to its logged-on session. Access is also synchronised on the
     * map itself, so that check-then-put sequences are atomic.
     */
    private Map connectionsMap = new Hashtable();
    private ClientLogicWrapper wrapper = new ClientLogicWrapper();

    private static final String SI_FILES = "SI_FILES";
    private static final String INFO_STORE = "InfoStore";
    private static final String SI_FILE = "SI_FILE";
    private static final String SI_NUM_FILES = "SI_NUM_FILES";
    private static final String CI_INFOOBJECTS = "CI_INFOOBJECTS";
    private static final String CI_APPOBJECTS = "CI_APPOBJECTS";
    /**
     * This expands to "CI_INFOOBJECTS, CI_SYSTEMOBJECTS, CI_APPOBJECTS", so ID lookups that use it
     * search all three tables.
     */
    private static final String ALL_TABLES = CI_INFOOBJECTS + ", CI_SYSTEMOBJECTS, " + CI_APPOBJECTS;
    private static final String SCHEDULING_INFO = "SchedulingInfo";
    private static final String PROCESSING_INFO = "ProcessingInfo";

    /**
     * Limits passed to createWCAToken, together with the empty TOKEN_DOMAIN.
     */
    private static final int TOKEN_NUM_CONNECTIONS = 10;
    private static final int TOKEN_EXPIRY = 60;
    private static final String TOKEN_DOMAIN = "";

    /**
     * getWCALogonToken takes in a ConnectionInfo class and using its credential
     * and server name, generates a WCAToken and returns it.
     */
    public String getWCALogonToken(ConnectionInfo ci) {
        try {
            IEnterpriseSession session = getConnection(ci);
            ILogonTokenMgr logonTokenMgr = session.getLogonTokenMgr();
            // The token uses an empty domain and the TOKEN_EXPIRY and TOKEN_NUM_CONNECTIONS
            // limits.
            String logonToken = logonTokenMgr.createWCAToken(TOKEN_DOMAIN,
                    TOKEN_EXPIRY, TOKEN_NUM_CONNECTIONS);
            return logonToken;
        } catch (SDKException sdke) {
            // A failure is reported as an empty string, not an exception.
            return "";
        }
    }

    /**
     * getDefaultToken takes in a ConnectionInfo class and returns the default
     * token of the session's logon token manager, or an empty string if it
     * cannot be obtained.
     */
    @Override
    public String getDefaultToken(ConnectionInfo ci) {
        try {
            IEnterpriseSession session = getConnection(ci);
            ILogonTokenMgr logonTokenMgr = session.getLogonTokenMgr();
            String logonToken = logonTokenMgr.getDefaultToken();
            return logonToken;
        } catch (SDKException ex) {
            // An empty string stands for any SDK failure while fetching the token.
            return "";
        }
    }

    /**
     * getFavoritesFolder takes in a ConnectionInfo object and returns the
     * Favorites Folder ID value back to the calling function.
     */
    public int getFavoritesFolder(ConnectionInfo ci) throws ConnectionException {
        try {
            IEnterpriseSession session = getConnection(ci);
            IUserInfo userInfo = session.getUserInfo();

            // The folder is looked up by its personal object name, not by a query.
            int favoritesFolderID = userInfo.getPersonalObjectID("FavoritesFolder");
            return favoritesFolderID;
        } catch (ManagedExpiredException e) {
            ci.setConnected(false);
            throw new ConnectionException(e.getLocalizedMessage());
        } catch (SDKRuntimeException re) {
            throw new ConnectionException(re.getLocalizedMessage());
        } catch (ManagedServiceFatalException fe) {
            ci.setOnline(false);
            throw new ServerOfflineException(fe.getLocalizedMessage());
        } catch (OCAFramework ocaFrame) {
            ci.setOnline(false);
            throw new ServerOfflineException(ocaFrame.getLocalizedMessage());
        } catch (SDKException ex) {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * getInboxFolder takes in a ConnectionInfo object and returns the Inbox
     * Folder ID value back to the calling function.
     */
    public int getInboxFolder(ConnectionInfo ci) throws ConnectionException {
        try {
            IEnterpriseSession session = getConnection(ci);
            IUserInfo userInfo = session.getUserInfo();

            // Same lookup as for Favorites, using the Inbox name.
            int inboxFolderID = userInfo.getPersonalObjectID("Inbox");
            return inboxFolderID;
        } catch (ManagedExpiredException e) {
            ci.setConnected(false);
            throw new ConnectionException(e.getLocalizedMessage());
        } catch (SDKRuntimeException re) {
            throw new ConnectionException(re.getLocalizedMessage());
        } catch (ManagedServiceFatalException fe) {
            ci.setOnline(false);
            throw new ServerOfflineException(fe.getLocalizedMessage());
        } catch (OCAFramework ocaFrame) {
            ci.setOnline(false);
            throw new ServerOfflineException(ocaFrame.getLocalizedMessage());
        } catch (SDKException ex) {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * getUniverseFolder takes in a ConnectionInfo object and returns the
     * folder's ID value back to the calling function.
     */
    public int getUniverseFolder(ConnectionInfo ci) throws ConnectionException {
        final String universeFolderCUID = "AWcPjwbDdBxPoXPBOUCsKkk";
        // -1 is returned when no object has this CUID.
        int retInt = -1;

        try {
            IInfoStore infoStore = getInfoStore(ci);

            IInfoObjects objects = infoStore.query("SELECT SI_ID FROM "
                    + CI_APPOBJECTS + " WHERE SI_CUID='" + universeFolderCUID
                    + "'");

            if (objects.size() > 0) {
                // Only the first match is used.
                IInfoObject infoObject = (IInfoObject) objects.get(0);
                retInt = infoObject.getID();
            }
        } catch (ManagedExpiredException e) {
            ci.setConnected(false);
            throw new ConnectionException(e.getLocalizedMessage());
        } catch (SDKRuntimeException re) {
            throw new ConnectionException(re.getLocalizedMessage());
        } catch (ManagedServiceFatalException fe) {
            ci.setOnline(false);
            throw new ServerOfflineException(fe.getLocalizedMessage());
        } catch (OCAFramework ocaFrame) {
            ci.setOnline(false);
            throw new ServerOfflineException(ocaFrame.getLocalizedMessage());
        } catch (SDKException ex) {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        return retInt;
    }

    /**
     * getUsersFolder takes in a ConnectionInfo object and returns the folder's
     * ID value back to the calling function.
     */
    public int getUsersFolder(ConnectionInfo ci) throws ConnectionException {
        final String usersFolderCUID = "AWigQI18AAZJoXfRHLzWJ2c";
        int retInt = -1;

        try {
            IInfoStore infoStore = getInfoStore(ci);

            IInfoObjects iobjs = infoStore.query("SELECT SI_ID FROM "
                    + CI_INFOOBJECTS + " WHERE SI_CUID='" + usersFolderCUID
                    + "'");

            if (iobjs.size() > 0) {
                IInfoObject iobj = (IInfoObject) iobjs.get(0);
                return iobj.getID();
            }

            // If the above query did not return a users folder,
            // fall back to the parent folder of the user's Favorites folder
            int favoritesFolderId = getFavoritesFolder(ci);

            if (favoritesFolderId > 0) {
                iobjs = infoStore.query("SELECT SI_PARENT_FOLDER FROM "
                        + CI_INFOOBJECTS + " WHERE SI_ID="
                        + favoritesFolderId);

                if (iobjs.size() > 0) {
                    IInfoObject iobj = (IInfoObject) iobjs.get(0);
                    IProperties ips = (IProperties) iobj.properties();

                    IProperty pro = ips.getProperty("SI_PARENT_FOLDER");

                    // The parent folder property is expected to hold an Integer. Any other type
                    // makes the cast fail.
                    return ((Integer) pro.getValue()).intValue();
                }
            }
        } catch (ManagedExpiredException e) {
            ci.setConnected(false);
            throw new ConnectionException(e.getLocalizedMessage());
        } catch (SDKRuntimeException re) {
            throw new ConnectionException(re.getLocalizedMessage());
        } catch (ManagedServiceFatalException fe) {
            ci.setOnline(false);
            throw new ServerOfflineException(fe.getLocalizedMessage());
        } catch (OCAFramework ocaFrame) {
            ci.setOnline(false);
            throw new ServerOfflineException(ocaFrame.getLocalizedMessage());
        } catch (SDKException ex) {
            throw new ConnectionException(ex.getLocalizedMessage());
        }

        // -1 means neither lookup found a folder.
        return retInt;
    }

    /**
     * copyObjects takes in a ConnectionInfo object and a targetFolderID value
     * to use. It also takes in an array (int) object ids which represent the
     * range of object IDs that will be copied to the specified target folder.
     */
    public void copyObjects(ConnectionInfo ci, int[] objIds, int targetFolderID)
            throws ConnectionException {
        // Folder ID 0 passes this check, while negative IDs are rejected.
        if (ci == null || objIds == null || targetFolderID < 0) {
            throw new IllegalArgumentException();
        }

        try {
            IInfoStore infoStore = getInfoStore(ci);
            wrapper.copyInfoObjects(infoStore, objIds, targetFolderID);
        } catch (ManagedExpiredException e) {
            ci.setConnected(false);
            throw new ConnectionException(e.getLocalizedMessage());
        } catch (SDKRuntimeException re) {
            throw new ConnectionException(re.getLocalizedMessage());
        } catch (ManagedServiceFatalException fe) {
            ci.setOnline(false);
            throw new ServerOfflineException(fe.getLocalizedMessage());
        } catch (OCAFramework ocaFrame) {
            ci.setOnline(false);
            throw new ServerOfflineException(ocaFrame.getLocalizedMessage());
        } catch (SDKException ex) {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * createConnection takes in a ConnectionInfo and makes sure a session
     * exists for it, logging on with its credential and server name if
     * needed. If the logon fails, the server is marked as offline.
     */
    public void createConnection(ConnectionInfo connectionInfo)
            throws ConnectionException {
        if (connectionInfo == null) {
            throw new IllegalArgumentException();
        }

        try {
            getConnection(connectionInfo);
        } catch (SDKException ex) {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
    }

    /*
     * saveReport() opens a local report file through the report application
     * server and saves it to the given enterprise folder under the given name.
     */
    public void saveReport(ConnectionInfo connectionInfo, File inputReportFile,
            String destReportName,
            String destReportFolder) throws ConnectionException {
        ReportClientDocument reportClientDoc = new ReportClientDocument();

        try {
            // The report application server is addressed by host name only, without the port.
            reportClientDoc.setReportAppServer(connectionInfo.getServerNameWithoutPort());

            // The session token comes from the helper for this connection's version, not
            // necessarily from this instance.
            String token = EnterpriseFunctionAccessor.getInstance(
                    connectionInfo.getVersion()).getDefaultToken(connectionInfo);
            if ("".equals(token)) {
                throw new ConnectionException("Unable to obtain a logon token for " + connectionInfo.getServerName());
            }
            reportClientDoc.getReportAppSession().getSecurityContext().setToken(token);

            reportClientDoc.open(rassdkPrefix
                    + inputReportFile.getAbsolutePath(), 0);
            reportClientDoc.saveAs(destReportFolder, destReportName, 1);
        } catch (ReportSDKException re) {
            throw new ConnectionException(re.getLocalizedMessage());
        } catch (IOException ioe) {
            throw new ConnectionException(ioe.getLocalizedMessage());
        } finally {
            try {
                reportClientDoc.close();
            } catch (ReportSDKException closeEx) {
                // no need to forward the exception
            }
        }
    }

    /**
     * createNewFolder takes in a ConnectionInfo, a parent folder's ID and a
     * folder name. It then uses a general purpose wrapper method that
     * actually creates a new folder object with the data that is supplied to
     * the function, and returns the ID of the new folder.
     */
    public int createNewFolder(ConnectionInfo ci, int parentFolderID, String folderName)
            throws ConnectionException {

        // An empty folder name passes this check; only null is rejected.
        if (ci == null || parentFolderID < 0 || folderName == null) {
            throw new IllegalArgumentException();
        }

        try {
            IInfoStore store = getInfoStore(ci);

            IInfoObject folder = wrapper.newFolder(store, folderName, parentFolderID);

            return folder.getID();
        } catch (ManagedExpiredException e) {
            ci.setConnected(false);
            throw new ConnectionException(e.getLocalizedMessage());
        } catch (SDKRuntimeException re) {
            throw new ConnectionException(re.getLocalizedMessage());
        } catch (ManagedServiceFatalException fe) {
            ci.setOnline(false);
            throw new ServerOfflineException(fe.getLocalizedMessage());
        } catch (OCAFramework ocaFrame) {
            ci.setOnline(false);
            throw new ServerOfflineException(ocaFrame.getLocalizedMessage());
        } catch (SDKException ex) {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * download takes in a ConnectionInfo, an object ID, an array of Strings for
     * allowed formats, the directory to place the downloaded file in, and two
     * Lists to collect the downloaded file paths and the objects that could not
     * be downloaded. Objects without content are added to the failed list;
     * otherwise the content is written to a file named after the object's
     * title, with an extension chosen from the allowed formats, and the file's
     * path is added to the downloaded list.
     */
    public void download(ConnectionInfo ci, int objId, String[] allowedFormats,
            String destDir, List downloadedFiles, List failedDownloads) throws ConnectionException {
        // Both result lists must be supplied because this method fills them, and an empty format
        // list is allowed.
        if (ci == null || objId < 0 || allowedFormats == null || destDir == null
                || downloadedFiles == null || failedDownloads == null) {
            throw new IllegalArgumentException();
        }

        try {
            IInfoStore infoStore = getInfoStore(ci);

            String query = "SELECT SI_ID, SI_FILES, SI_PROCESSINFO, SI_NAME FROM "
                    + ALL_TABLES
                    + " WHERE SI_ID = " + objId;

            IInfoObjects objs = infoStore.query(query);

            for (int i = 0; i < objs.size(); i++) {
                IInfoObject info = (IInfoObject) objs.get(i);

                // Objects that carry no content are reported as failed instead of stopping the
                // loop.
                if (!(info instanceof IContent)) {
                    addToFailedDownloadList(failedDownloads, info.getID(),
                            info.getTitle(), info.getProgID());
                } else {
                    IContent content = (IContent) info;
                    String objName = info.getTitle();

                    // get the file extension
                    IProcessingInfo ipi = info.getProcessingInfo();
                    // Objects missing processing info or SI_FILES are skipped without being added
                    // to either list.
                    if (ipi == null) {
                        continue;
                    }
                    IProperties props = ipi.properties();
                    if (props == null) {
                        continue;
                    }
                    IProperty ip = props.getProperty(SI_FILES);
                    if (ip == null) {
                        continue;
                    }
                    props = (IProperties) ip.getValue();
                    if (props == null) {
                        continue;
                    }
                    String fileExt = getFileExtension(allowedFormats, props);
                    objName = FileSystemManager.generateValidFileName(objName);
                    // Only a non-empty format list adds an extension. If none of the object's
                    // files match, fileExt is empty and a title such as Sales becomes "Sales.".
                    if (allowedFormats.length > 0) {
                        objName = objName + "." + fileExt;
                    }

                    // save obj
                    File file = new File(destDir, objName);

                    FileOutputStream fos = null;
                    try {
                        // An existing file with the same name is overwritten. An IOException stops
                        // the whole call, and paths already added to downloadedFiles stay there.
                        fos = new FileOutputStream(file);
                        fos.write((byte[]) content.getContent());
                        fos.flush();
                        downloadedFiles.add(file.getAbsolutePath());
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                    }
                }
            }
        } catch (IOException ioe) {
            throw new ConnectionException(ioe.getLocalizedMessage());
        } catch (ManagedExpiredException e) {
            ci.setConnected(false);
            throw new ConnectionException(e.getLocalizedMessage());
        } catch (SDKRuntimeException re) {
            throw new ConnectionException(re.getLocalizedMessage());
        } catch (ManagedServiceFatalException fe) {
            ci.setOnline(false);
            throw new ServerOfflineException(fe.getLocalizedMessage());
        } catch (OCAFramework ocaFrame) {
            ci.setOnline(false);
            throw new ServerOfflineException(ocaFrame.getLocalizedMessage());
        } catch (SDKException ex) {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * Each failed entry is a Map with the keys "id", "title" and "progId". The asserts only run
     * when assertions are enabled.
     */
    private void addToFailedDownloadList(List failedDownloads, int id,
            String title, String progID) {
        Map m = new HashMap(3);
        assert failedDownloads != null;
        assert id >= 0;
        assert title != null;
        assert progID != null;

        m.put("id", new Integer(id));
        m.put("title", title);
        m.put("progId", progID);
        failedDownloads.add(m);
    }

    public int getEnterpriseVersion(ConnectionInfo ci)
            throws ConnectionException {
        if (ci == null) {
            throw new IllegalArgumentException();
        }

        IEnterpriseSession session = null;

        try {
            session = getConnection(ci);
            int version = session.getEnterpriseVersion();
            return version;
        } catch (SDKException e) {
            ci.setOnline(false);
            throw new ServerOfflineException(e.getLocalizedMessage());
        } finally {
            // The session is logged off and dropped from the cache after every call, so the next
            // operation on this ConnectionInfo logs on again. This only happens if the logon
            // succeeded.
            if (session != null) {
                removeConnection(ci);
            }
        }
    }

    /**
     * getThumbnailData takes in a ConnectionInfo, a fileIndex and an objID,
     * and returns the data of the object's file at that index if thumbnails
     * are turned on for the object, or null otherwise.
     */
    public byte[] getThumbnailData(ConnectionInfo ci, int fileIndex, int objId)
            throws ConnectionException {
        // fileIndex is checked only for being non-negative, not against the number of files.
        if (ci == null || fileIndex < 0 || objId <= 0) {
            throw new IllegalArgumentException();
        }

        try {
            IInfoStore infoStore = getInfoStore(ci);

            String query = "SELECT SI_TURNONTHUMBNAIL, SI_FILES FROM "
                    + ALL_TABLES
                    + " WHERE SI_ID=" + objId;

            IInfoObjects objs = infoStore.query(query);
            // Zero or several matches both yield null, just like thumbnails being turned off.
            if (objs.size() != 1) {
                return null;
            }

            IInfoObject info = (IInfoObject) objs.get(0);
            IProperty ip = info.properties().getProperty(
                    CePropertyID.SI_TURNONTHUMBNAIL);
            if (ip == null || !((Boolean) ip.getValue()).booleanValue()) {
                return null; // just no data
            }
            IFiles files = info.getFiles();

            IFile file = (IFile) files.get(fileIndex);
            int sizeInt = (int) file.getSize();
            // The buffer is exactly as long as the file.
            byte[] data = new byte[sizeInt];

            IRemoteFile remoteFile = (IRemoteFile) file;

            remoteFile.download(data);
            remoteFile.commit();
            return data;
        } catch (ManagedExpiredException e) {
            ci.setConnected(false);
            throw new ConnectionException(e.getLocalizedMessage());
        } catch (SDKRuntimeException re) {
            throw new ConnectionException(re.getLocalizedMessage());
        } catch (ManagedServiceFatalException fe) {
            ci.setOnline(false);
            throw new ServerOfflineException(fe.getLocalizedMessage());
        } catch (OCAFramework ocaFrame) {
            ci.setOnline(false);
            throw new ServerOfflineException(ocaFrame.getLocalizedMessage());
        } catch (SDKException ex) {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * linkObjects takes in a ConnectionInfo object, target folder, and an
     * array referring to the object IDs that should be linked into the target
     * folder. The shortcuts are created through a general purpose wrapper.
     */
    public void linkObjects(ConnectionInfo ci, int[] objIds, int targetFolderID)
            throws ConnectionException {

        // Folder ID 0 passes this check, while negative IDs are rejected.
        if (ci == null || objIds == null || targetFolderID < 0) {
            throw new IllegalArgumentException();
        }

        try {
            IInfoStore infoStore = getInfoStore(ci);
            wrapper.createShortcuts(infoStore, objIds, targetFolderID);
        } catch (ManagedExpiredException e) {
            ci.setConnected(false);
            throw new ConnectionException(e.getLocalizedMessage());
        } catch (SDKRuntimeException re) {
            throw new ConnectionException(re.getLocalizedMessage());
        } catch (ManagedServiceFatalException fe) {
            ci.setOnline(false);
            throw new ServerOfflineException(fe.getLocalizedMessage());
        } catch (OCAFramework ocaFrame) {
            ci.setOnline(false);
            throw new ServerOfflineException(ocaFrame.getLocalizedMessage());
        } catch (SDKException ex) {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * query() takes in a ConnectionInfo class, and then a query string as well,
     * and queries the InfoStore with that query. Each result object is stored
     * as a Map of its properties, with nested Maps for its processing and
     * scheduling info.
     */
    public List query(ConnectionInfo ci, String query)
            throws ConnectionException {
        // An empty query string is rejected as well as null.
        if (ci == null || query == null || query.length() == 0) {
            throw new IllegalArgumentException();
        }

        try {
            IInfoStore infoStore = getInfoStore(ci);

            IInfoObjects objs = infoStore.query(query);

            List result = new ArrayList();
            for (int i = 0; i < objs.size(); i++) {
                Map objInfo = new HashMap();
                IInfoObject info = (IInfoObject) objs.get(i);
                IProperties props = info.properties();
                loadProperties(props, objInfo);

                // add the processing info properties
                HashMap infoMap = new HashMap();
                IProcessingInfo proc = info.getProcessingInfo();
                // The PROCESSING_INFO and SCHEDULING_INFO keys are present only when the object
                // has that info, so callers must allow for them being absent.
                if (proc != null) {
                    loadProperties(proc.properties(), infoMap);
                    objInfo.put(PROCESSING_INFO, infoMap);
                }

                // add the scheduling info properties
                infoMap = new HashMap();
                ISchedulingInfo sched = info.getSchedulingInfo();
                if (sched != null) {
                    loadProperties(sched.properties(), infoMap);
                    objInfo.put(SCHEDULING_INFO, infoMap);
                }

                result.add((Map) objInfo);
            }
            return result;
        } catch (ManagedExpiredException e) {
            ci.setConnected(false);
            throw new ConnectionException(e.getLocalizedMessage());
        } catch (SDKRuntimeException re) {
            throw new ConnectionException(re.getLocalizedMessage());
        } catch (ManagedServiceFatalException fe) {
            ci.setOnline(false);
            throw new ServerOfflineException(fe.getLocalizedMessage());
        } catch (OCAFramework ocaFrame) {
            ci.setOnline(false);
            throw new ServerOfflineException(ocaFrame.getLocalizedMessage());
        } catch (SDKException ex) {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * loadProperties() copies the given properties into the map, keyed by
     * property name, converting nested property bags into nested Maps.
     */
    private void loadProperties(IProperties props, Map resultMap)
            throws SDKException {
        // A null property bag leaves the map unchanged.
        if (props != null) {
            Set keys = props.entrySet();
            Iterator keyIter = keys.iterator();
            while (keyIter.hasNext()) {
                Map.Entry entry = (Map.Entry) keyIter.next();
                // Property keys are numeric IDs, and they are stored under their names. Nested
                // property bags become nested Maps by recursion, so the result holds no SDK
                // property objects.
                String propName = PropertyIDs.idToName((Integer) entry.getKey());
                Object propValue = ((IProperty) entry.getValue()).getValue();
                if (propValue instanceof IProperties) {
                    Map tempMap = new HashMap();
                    loadProperties((IProperties) propValue, tempMap);
                    propValue = tempMap;
                }
                resultMap.put(propName, propValue);
            }
        }
    }

    /**
     * remove() takes in a ConnectionInfo and an existing objectID. It first gets
     * the object associated with that objectID. After that, it deletes that
     * object and commits it into the InfoStore.
     */
    public void remove(ConnectionInfo ci, int objId) throws ConnectionException {
        // Only positive object IDs are accepted.
        if (ci == null || objId <= 0) {
            throw new IllegalArgumentException();
        }

        try {
            IInfoStore infoStore = getInfoStore(ci);

            String query = "SELECT SI_ID, SI_PROGID FROM " + ALL_TABLES
                    + " WHERE SI_ID=" + objId;
            IInfoObjects objs = infoStore.query(query);
            // Every matching object is marked for deletion and then sent in one commit. With no
            // match, an empty collection is committed.
            for (int i = 0; i < objs.size(); i++) {
                IInfoObject info = (IInfoObject) objs.get(i);
                objs.delete(info);
            }
            infoStore.commit(objs);
        } catch (ManagedExpiredException e) {
            ci.setConnected(false);
            throw new ConnectionException(e.getLocalizedMessage());
        } catch (SDKRuntimeException re) {
            throw new ConnectionException(re.getLocalizedMessage());
        } catch (ManagedServiceFatalException fe) {
            ci.setOnline(false);
            throw new ServerOfflineException(fe.getLocalizedMessage());
        } catch (OCAFramework ocaFrame) {
            ci.setOnline(false);
            throw new ServerOfflineException(ocaFrame.getLocalizedMessage());
        } catch (SDKException ex) {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * removeConnection() removes the session of the given ConnectionInfo from
     * the connectionsMap and logs it off.
     */
    public void removeConnection(ConnectionInfo ci) {
        if (ci == null) {
            throw new IllegalArgumentException();
        }

        synchronized (connectionsMap) {
            // The entry is removed before logoff, so the ConnectionInfo is dropped from the cache
            // even if logoff throws.
            IEnterpriseSession session = (IEnterpriseSession) connectionsMap.get(ci);
            connectionsMap.remove(ci);
            try {
                if (session != null) {
                    session.logoff();
                }
            } catch (ManagedExpiredException e) {
                // no need to forward the exception
            }
        }
    }

    /**
     * rename() takes in a new name and renames the object with the given ID
     * to it, using renameInfoObject in the general purpose wrapper.
     */
    public void rename(ConnectionInfo ci, int objId, String newName)
            throws ConnectionException {
        // Object ID 0 passes here, unlike remove and setProperty, which require a positive ID.
        if (newName == null || ci == null || objId < 0) {
            throw new IllegalArgumentException();
        }

        try {
            IInfoStore infoStore = getInfoStore(ci);
            // The current locale is handed to the wrapper along with the new name.
            wrapper.renameInfoObject(infoStore, objId, newName, ResourceManager.getLocale());
        } catch (ManagedExpiredException e) {
            ci.setConnected(false);
            throw new ConnectionException(e.getLocalizedMessage());
        } catch (SDKRuntimeException re) {
            throw new ConnectionException(re.getLocalizedMessage());
        } catch (ManagedServiceFatalException fe) {
            ci.setOnline(false);
            throw new ServerOfflineException(fe.getLocalizedMessage());
        } catch (OCAFramework ocaFrame) {
            ci.setOnline(false);
            throw new ServerOfflineException(ocaFrame.getLocalizedMessage());
        } catch (SDKException ex) {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * moveObjects() takes in an array of IDs to move, a ConnectionInfo object,
     * as well as the targetFolderID to move them into, and moves them using
     * the general purpose wrapper.
     */
    public void moveObjects(ConnectionInfo ci, int[] objIds,
            int targetFolderID) throws ConnectionException {
        try {
            IInfoStore infoStore = getInfoStore(ci);
            // Moves pass the current locale and a true flag through to the wrapper.
            wrapper.moveInfoObjects(infoStore, objIds, targetFolderID,
                    true, ResourceManager.getLocale());
        } catch (ManagedExpiredException e) {
            ci.setConnected(false);
            throw new ConnectionException(e.getLocalizedMessage());
        } catch (SDKRuntimeException re) {
            throw new ConnectionException(re.getLocalizedMessage());
        } catch (ManagedServiceFatalException fe) {
            ci.setOnline(false);
            throw new ServerOfflineException(fe.getLocalizedMessage());
        } catch (OCAFramework ocaFrame) {
            ci.setOnline(false);
            throw new ServerOfflineException(ocaFrame.getLocalizedMessage());
        } catch (SDKException ex) {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * setProperty() takes a ConnectionInfo and an existing
     * objectID and uses it to query the associated internal objects. If the
     * internal object is found, then the new property name and
     * value is set as the object’s property, before it is committed into the
     * InfoStore.
     */
    public void setProperty(ConnectionInfo ci, int objId, String propName,
            Object propValue) throws ConnectionException {
        // A positive object ID and a non-null name and value are required before anything is
        // queried.
        if (ci == null || objId <= 0 || propName == null || propValue == null) {
            throw new IllegalArgumentException();
        }

        try {
            IInfoStore infoStore = getInfoStore(ci);
            String query = "SELECT " + propName + " FROM " + ALL_TABLES
                    + " WHERE SI_ID = " + objId;
            // Selecting only propName ensures the returned object carries that property. Only the
            // first match is changed, and with no match nothing is committed.
            IInfoObjects infoObjects = infoStore.query(query);
            if (infoObjects.size() > 0) {
                IInfoObject infoObject = (IInfoObject) infoObjects.get(0);
                infoObject.properties().setProperty(propName, propValue);
                infoStore.commit(infoObjects);
            }
        } catch (ManagedExpiredException e) {
            ci.setConnected(false);
            throw new ConnectionException(e.getLocalizedMessage());
        } catch (SDKRuntimeException re) {
            throw new ConnectionException(re.getLocalizedMessage());
        } catch (ManagedServiceFatalException fe) {
            ci.setOnline(false);
            throw new ServerOfflineException(fe.getLocalizedMessage());
        } catch (OCAFramework ocaFrame) {
            ci.setOnline(false);
            throw new ServerOfflineException(ocaFrame.getLocalizedMessage());
        } catch (SDKException ex) {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * upload() takes in a ConnectionInfo, parametes for uploading and the file
     * path itself, and places the supplied file under the associated parent's
     * folder.
     */
    public int upload(ConnectionInfo connectionInfo, int destFolderID,
            String docProgid, String docTitle, String docDesc, String filePath)
            throws ConnectionException {

        try {
            // Upload file to BOE
            IInfoStore infoStore = getInfoStore(connectionInfo);
            IInfoObjects infoObjects = infoStore.newInfoObjectCollection();
            IPluginInfo pluginInfo = infoStore.getPluginMgr().getPluginInfo(
                    docProgid);
            IInfoObject infoObject = infoObjects.add(pluginInfo);
            infoObject.setTitle(docTitle);
            infoObject.setDescription(docDesc);
            infoObject.setParentID(destFolderID);
            // The stored file takes the last segment of filePath, so /tmp/r.rpt is stored as
            // r.rpt.
            infoObject.getFiles().addFile(filePath, null, null,
                    new File(filePath).getName(), null, false);

            // if the upload is successful, we should get a new objectID.
            infoStore.commit(infoObjects);
            // The ID is read after the commit, because the commit is what assigns it.
            return infoObject.getID();
        } catch (ManagedExpiredException e) {
            connectionInfo.setConnected(false);
            throw new ConnectionException(e.getLocalizedMessage());
        } catch (SDKRuntimeException re) {
            throw new ConnectionException(re.getLocalizedMessage());
        } catch (ManagedServiceFatalException fe) {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(fe.getLocalizedMessage());
        } catch (OCAFramework ocaFrame) {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ocaFrame.getLocalizedMessage());
        } catch (SDKException ex) {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /*
     * getConnection() takes in a ConnectionInfo object and returns its
     * associated IEnterpriseSession object, if the associated entry is found in
     * the connectionsMap Key/Value pair structure. Otherwise, it logs on with
     * the session credential, stores the new session in the map and returns it.
     */
    protected IEnterpriseSession getConnection(ConnectionInfo connectionInfo)
            throws SDKException {
        // The lookup, the logon and the put all happen under one lock. Without it, two threads
        // asking for the same ConnectionInfo could both log on and one session would be
        // overwritten in the map. Keys are matched by ConnectionInfo's equals and hashCode, and a
        // null key makes the Hashtable throw NullPointerException.
        synchronized (connectionsMap) {
            if (connectionsMap.keySet().contains(connectionInfo)) {
                return (IEnterpriseSession) connectionsMap.get(connectionInfo);
            }

            // The stored session credential for this connection supplies the user, password and
            // authentication method.
            Credential credential = ConnectionInfoManager.getInstance().getSessionCredential(
                    connectionInfo);

            String userid = credential.getUserId();
            String password = credential.getPassword();

            IEnterpriseSession session = null;
            session = CrystalEnterprise.getSessionMgr().logon(userid, password,
                    connectionInfo.getServerName(), credential.getAuthMethod());

            connectionsMap.put(connectionInfo, session);

            return session;
        }
    }

    public void shutdown() {
        // The lock is held while iterating. Otherwise a concurrent getConnection could add an
        // entry and break the iteration of the Hashtable's values.
        synchronized (connectionsMap) {
            Iterator iter = connectionsMap.values().iterator();
            while (iter.hasNext()) {
                IEnterpriseSession session = (IEnterpriseSession) iter.next();
                session.logoff();
            }
        }
    }

    /**
     * This maps an authentication plugin's progID to its display name.
     */
    public String getAuthenticationMethodName(String progID)
            throws ConnectionException {
        try {
            return CrystalEnterprise.getSessionMgr().nameFromProgID(progID);
        } catch (SDKException ex) {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * This lists the IDs of the authentication plugins installed for the session manager.
     */
    public String[] getAuthenticationMethodsId() throws ConnectionException {
        try {
            return CrystalEnterprise.getSessionMgr().getInstalledAuthIDs();
        } catch (SDKException ex) {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    public void setReportLogonProperties(ConnectionInfo ci, int objectID,
            String[] serverNames,
            String[] databaseNames,
            String[] userNames,
            String[] passwords,
            boolean[] promptOnDemands) throws ConnectionException {
        try {
            IInfoStore infoStore = getInfoStore(ci);
            // Only CI_INFOOBJECTS is searched here, not ALL_TABLES.
            String query = "SELECT SI_PROCESSINFO FROM CI_INFOOBJECTS WHERE SI_ID=" + objectID;
            IInfoObjects objs = infoStore.query(query);
            if (objs.size() > 0) {
                IInfoObject infoObj = (IInfoObject) objs.get(0);

                if (infoObj instanceof IReport) {
                    IReport report = (IReport) infoObj;
                    boolean login = report.isLogonNeeded();

                    if (login) {
                        ISDKList reportLogons = report.getReportLogons();

                        // The arrays are read in parallel with the report's logons. Values are
                        // applied only when serverNames has exactly one entry per logon. The other
                        // arrays must be at least as long, or indexing them throws
                        // ArrayIndexOutOfBoundsException.
                        if (reportLogons.size() == serverNames.length) {
                            for (int index = 0; index < reportLogons.size();
                                    ++index) {
                                IReportLogon reportLogon =
                                        (IReportLogon) reportLogons.get(index);

                                // A logon needs both a server and a database name to be
                                // customised. Otherwise it is switched back to its original data
                                // source.
                                if (serverNames[index] != null
                                        && databaseNames[index] != null) {
                                    reportLogon.setCustomServerName(
                                            serverNames[index]);

                                    reportLogon.setCustomDatabaseName(
                                            databaseNames[index]);

                                    if (userNames[index] != null) {
                                        reportLogon.setCustomUserName(
                                                userNames[index]);
                                    }

                                    if (passwords[index] != null) {
                                        reportLogon.setCustomPassword(
                                                passwords[index]);
                                    }

                                    reportLogon.setPromptOnDemandViewing(
                                            promptOnDemands[index]);

                                    reportLogon.setOriginalDataSource(false);
                                    reportLogon.setCustomDatabaseDLLName(
                                            "crdb_odbc");
                                    reportLogon.setCustomServerType(1);
                                } else {
                                    reportLogon.setOriginalDataSource(true);
                                }
                            }
                        }
                    }
                }

                // The commit runs for any matched object, even when it is not a report or needs no
                // logon.
                infoStore.commit(objs);
            }
        } catch (SDKException ex) {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    public void setReportToUseOriginalDS(ConnectionInfo ci, int objectID) throws ConnectionException {
        try {
            IInfoStore infoStore = getInfoStore(ci);
            String query = "SELECT SI_PROCESSINFO FROM CI_INFOOBJECTS WHERE SI_ID=" + objectID;
            IInfoObjects objs = infoStore.query(query);
            if (objs.size() > 0) {
                IInfoObject infoObj = (IInfoObject) objs.get(0);
                // Objects that are not reports are still committed unchanged.
                if (infoObj instanceof IReport) {
                    IReport report = (IReport) infoObj;
                    boolean login = report.isLogonNeeded();
                    if (login) {
                        ISDKList reportLogons = report.getReportLogons();
                        // Every logon of the report is reset to its original data source, with no
                        // per-logon choice.
                        for (int index = 0; index < reportLogons.size();
                                ++index) {
                            IReportLogon reportLogon =
                                    (IReportLogon) reportLogons.get(index);

                            reportLogon.setOriginalDataSource(true);
                        }
                    }
                }

                infoStore.commit(objs);
            }
        } catch (SDKException ex) {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    private String getFileExtension(String[] allowedExtensions, IProperties p) {
        if (allowedExtensions.length == 0) {
            return "";
        }

        // A single allowed format is returned without looking at the object's files, so it is used
        // even if no file has that extension.
        if (allowedExtensions.length == 1) {
            return allowedExtensions[0];
        }

        long numFiles = ((Long) p.getProperty(SI_NUM_FILES).getValue()).longValue();
        // File properties are numbered from 1. With SI_NUM_FILES = 2 the names read are SI_FILE1
        // and then SI_FILE2. The first file whose extension is in the allowed list wins.
        for (long i = 0; i < numFiles; ++i) {
            long fileNum = i + 1;

            String filePath = p.getProperty(SI_FILE + fileNum).getValue().toString();
            String fileExtension = FileSystemManager.getFileExtension(filePath);

            // The allowed list is searched linearly, so its order does not matter.
            int index =
                    Arrays.asList(allowedExtensions).indexOf(fileExtension);
            if (index >= 0) {
                return fileExtension;
            }
        }

        return "";
    }

    /*
     * getInfoStore() takes in a ConnectionInfo object and returns the
     * InfoStore service of its session, logging on first if no session
     * exists yet.
     */
    protected IInfoStore getInfoStore(ConnectionInfo connectionInfo)
            throws ConnectionException,
            SDKException {

        // The session is taken from the cache or created by logging on, so any call that reaches
        // the InfoStore may log on.
        IEnterpriseSession connection =
                getConnection(connectionInfo);
        // The InfoStore service is looked up again on each call, not cached.
        IInfoStore infoStore = (IInfoStore) connection.getService(INFO_STORE);

        return infoStore;
    }
}
