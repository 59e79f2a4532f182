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
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IContent;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.security.ILogonTokenMgr;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract class that manages the connections that are provided
 * using the different ClientLogicWrapper classes.
 */
public abstract class AbstractEnterpriseHelper implements IEnterpriseFunctions
{
    /**
     * Prepended to the absolute path of a local report file in saveReport, so the report document
     * opens it through this scheme rather than as a plain path.
     */
    private static String rassdkPrefix = "rassdk://";


    //
    // Private constants
    //
    private static final String SI_FILES = "SI_FILES";
    /**
     * Service name passed to IEnterpriseSession.getService in getInfoStore; every InfoStore used
     * in this class is obtained through it.
     */
    private static final String INFO_STORE = "InfoStore";
    /**
     * Prefix for the numbered file-name properties; getFileExtension appends a 1-based index, so
     * the first file is read from SI_FILE1, the second from SI_FILE2.
     */
    private static final String SI_FILE = "SI_FILE";
    /**
     * Property in the SI_FILES bag that holds how many numbered SI_FILE entries getFileExtension
     * should scan.
     */
    private static final String SI_NUM_FILES = "SI_NUM_FILES";
    /**
     * Table name reused in ALL_TABLES.
     */
    private static final String CI_INFOOBJECTS = "CI_INFOOBJECTS";
    /**
     * Table name reused in ALL_TABLES; getUniverseFolder spells it out in its own query.
     */
    private static final String CI_APPOBJECTS = "CI_APPOBJECTS";
    /**
     * Expands to "CI_INFOOBJECTS, CI_SYSTEMOBJECTS, CI_APPOBJECTS", so the queries in remove,
     * download, setProperty and getThumbnailData find an id no matter which of the three tables
     * holds it.
     */
    private static final String ALL_TABLES = CI_INFOOBJECTS + ", CI_SYSTEMOBJECTS, " + CI_APPOBJECTS;
    /**
     * Key under which query nests the scheduling-info property map of each object.
     */
    private static final String SCHEDULING_INFO = "SchedulingInfo";
    /**
     * Key under which query nests the processing-info property map of each object.
     */
    private static final String PROCESSING_INFO = "ProcessingInfo";

    //
    // Private variables;
    //
    private Map connectionsMap = new Hashtable();
    /**
     * Shared by every call on this helper; moveObjects, copyObjects, createNewFolder, linkObjects
     * and rename hand it an InfoStore and let it do the actual object manipulation.
     */
    private ClientLogicWrapper wrapper = new ClientLogicWrapper();

    /* A token is valid only if it is used within a specified interval of time. */
    private static final int TOKEN_EXPIRY = 60;
    /* Sets the number of times a user can connect using the token */
    private static final int TOKEN_NUM_CONNECTIONS = 10;
    /* Token for the default domain */
    private static final String TOKEN_DOMAIN = "";

    /**
     * Returns the id of the current user's personal favorites folder as reported by the session's
     * user info; getUsersFolder also calls it as a fallback.
     */
    public int getFavoritesFolder(ConnectionInfo connectionInfo) throws ConnectionException
    {
        IEnterpriseSession session = null;

        try
        {
            // Reuses the cached session for this ConnectionInfo if one exists, otherwise logs on
            // and caches it.
            session = getConnection(connectionInfo);

            return session.getUserInfo().getPersonalObjectID("FavoritesFolder");
        }
        catch (IManagedService.ManagedExpiredException ex)
        {
            // An expired session is reported by clearing the connected flag, so callers can tell a
            // lapsed logon apart from an unreachable server.
            connectionInfo.setConnected(false);
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (SDKRuntimeException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (IManagedService.ManagedServiceFatalException ex)
        {
            // A fatal managed-service error is treated as the server being unreachable, so the
            // online flag is cleared and the offline-specific exception is thrown.
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException.OCAFramework ex)
        {
            // Caught before the general SDKException so that framework failures mark the server
            // offline instead of surfacing as a plain connection error.
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException ex)
        {
            // Any remaining SDK error is passed on with its localized message only; neither the
            // connected nor the online flag changes.
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * Same flow as getFavoritesFolder, but asks the user info for the personal "Inbox" object id.
     */
    public int getInboxFolder(ConnectionInfo connectionInfo) throws ConnectionException
    {
        IEnterpriseSession session = null;

        try
        {
            session = getConnection(connectionInfo);

            return session.getUserInfo().getPersonalObjectID("Inbox");
        }
        catch (IManagedService.ManagedExpiredException ex)
        {
            connectionInfo.setConnected(false);
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (SDKRuntimeException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (IManagedService.ManagedServiceFatalException ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException.OCAFramework ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * Finds the universes folder by a fixed CUID in CI_APPOBJECTS and returns its SI_ID, or -1
     * when the server has no object with that CUID.
     */
    public int getUniverseFolder(ConnectionInfo connectionInfo) throws ConnectionException
    {
        IInfoStore is = null;
        String UNIVERSES_FOLDER_UUID = "AWcPjwbDdBxPoXPBOUCsKkk";

        try
        {
            is = getInfoStore(connectionInfo);


            // Only SI_ID is selected because the caller needs nothing but the id; the CUID is
            // concatenated straight into the query text.
            IInfoObjects infoObjs = is.query("SELECT SI_ID FROM CI_APPOBJECTS" +
                                             " WHERE SI_CUID='" + UNIVERSES_FOLDER_UUID + "'");

            // When several rows match, the first is used; an empty result yields the -1 sentinel
            // rather than an exception.
            if(infoObjs.size() > 0)
                return ((IInfoObject)infoObjs.get(0)).getID();
            else
                return -1;

        }
        catch (IManagedService.ManagedExpiredException ex)
        {
            connectionInfo.setConnected(false);
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (SDKRuntimeException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (IManagedService.ManagedServiceFatalException ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException.OCAFramework ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * Locates the users folder in two steps: first by a fixed CUID in CI_INFOOBJECTS, then, if
     * that finds nothing, as the parent folder of the current user's favorites folder. Returns -1
     * when both steps fail.
     */
    public int getUsersFolder(ConnectionInfo connectionInfo) throws ConnectionException
    {
        // Fixed CUID looked up in CI_INFOOBJECTS; it is used only in the first query below.
        String USERS_FOLDER_UUID = "AWigQI18AAZJoXfRHLzWJ2c";

        try
        {
            IInfoStore is = getInfoStore(connectionInfo);

            IInfoObjects infoObjs;

            infoObjs = is.query("SELECT SI_ID FROM CI_INFOOBJECTS " +
                                "WHERE SI_CUID='" + USERS_FOLDER_UUID + "'");

            // A CUID hit ends the lookup at once; the favorites fallback runs only on an empty
            // result.
            if(infoObjs.size() > 0)
                return ((IInfoObject)infoObjs.get(0)).getID();
            else
            {
                //
                //  Users folder not found by its CUID. Retrieve Favorites folder
                //   and find Favorite folder's parent folder.
                //
                int favoritesFolderId = getFavoritesFolder(connectionInfo);
                // A favorites id of 0 or below is treated as not found, so the method returns -1
                // without running a second query.
                if (favoritesFolderId > 0)
                {
                    // Reads SI_PARENT_FOLDER of the favorites folder; for example, favorites id
                    // 512 whose parent is 300 makes the method return 300.
                    infoObjs = is.query("SELECT SI_PARENT_FOLDER FROM CI_INFOOBJECTS "
                                        + "WHERE SI_ID=" + favoritesFolderId);
                    // The parent folder value is cast to Integer, so the property must hold an
                    // Integer for the unboxing to work.
                    if (infoObjs.size() > 0)
                        return  (
                                    (Integer) ((IInfoObject) infoObjs.get(0)).properties().getProperty(
                                                                                                                              "SI_PARENT_FOLDER").getValue()).intValue();
                    else
                        return -1;
                }
                else
                    return -1;


            }
        }
        catch (IManagedService.ManagedExpiredException ex)
        {
            connectionInfo.setConnected(false);
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (SDKRuntimeException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (IManagedService.ManagedServiceFatalException ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException.OCAFramework ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }

    }


    /**
     * Moves the given objects into destinationFolderId through the wrapper, passing a true flag
     * and the locale from ResourceManager. Unlike copyObjects, it does no argument checks of its
     * own.
     */
    public void moveObjects(ConnectionInfo connectionInfo, int[] objectIds, int destinationFolderId) throws ConnectionException
    {
        try
        {
            //
            // Get InfoStore and move the objects there
            //
            IInfoStore is = getInfoStore(connectionInfo);
            // All ids go to the wrapper in one call; how partial failures are handled is up to
            // ClientLogicWrapper.
            wrapper.moveInfoObjects(is, objectIds, destinationFolderId, true, ResourceManager.getLocale());

        }
        catch (IManagedService.ManagedExpiredException ex)
        {
            connectionInfo.setConnected(false);
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (SDKRuntimeException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (IManagedService.ManagedServiceFatalException ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException.OCAFramework ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * Copies the objects into the destination folder through the wrapper after rejecting null
     * arguments.
     */
    public void copyObjects(ConnectionInfo connectionInfo, int[] objectIds, int destinationFolderId) throws ConnectionException
    {
        // The arguments are checked before any connection is opened; a destination of 0 passes,
        // only negative ids are rejected.
        if(connectionInfo == null || objectIds == null || destinationFolderId < 0)
        {
            throw new IllegalArgumentException();
        }

        try
        {
            //
            // Get InfoStore and copy the objects there
            //
            IInfoStore is = getInfoStore(connectionInfo);
            wrapper.copyInfoObjects(is, objectIds, destinationFolderId);
        }
        catch (IManagedService.ManagedExpiredException ex)
        {
            connectionInfo.setConnected(false);
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (SDKRuntimeException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (IManagedService.ManagedServiceFatalException ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException.OCAFramework ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * Opens (or reuses) the cached session for this ConnectionInfo without returning it, so later
     * calls find the logon already in place.
     */
    public void createConnection(ConnectionInfo connectionInfo) throws ConnectionException
    {
        if(connectionInfo == null)
        {
            throw new IllegalArgumentException();
        }

        try
        {
            // Any SDKException during logon, including an expired session, is mapped to offline
            // here, unlike the finer split used by the other methods.
            getConnection(connectionInfo);
        }
        catch (SDKException ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
    }

    /**
     * Uploads a local report file by opening it in a ReportClientDocument on the report
     * application server and saving it under reportName in destinationFolder, authenticating with
     * the default logon token of the connection.
     */
    public void saveReport(ConnectionInfo connectionInfo, File reportFile, String destinationFolder, String reportName) throws ConnectionException
    {
        // Created outside the try block so the finally block can close it whether or not opening
        // succeeded.
        ReportClientDocument document = new ReportClientDocument();
        try
        {
            // The report application server is given the server name without its port.
            document.setReportAppServer(connectionInfo.getServerNameWithoutPort());
            // The token comes from the EnterpriseFunctionAccessor instance for this connection's
            // version, not necessarily from this object; getDefaultToken in this class returns an
            // empty string on SDK failure, which is why an empty token is treated as a failed
            // logon.
            String token = EnterpriseFunctionAccessor.getInstance(connectionInfo.getVersion()).getDefaultToken(connectionInfo);
            if ("".equals(token))
            {
                // Thrown inside the try block, but it is not one of the caught types, so it
                // propagates after the finally block closes the document.
                throw new ConnectionException("Unable to obtain a logon token for " + connectionInfo.getServerName());
            }
            // The token must be set on the session's security context before open, because open is
            // the first call that contacts the server with it.
            document.getReportAppSession().getSecurityContext()
                    .setToken(token);
            document.open(rassdkPrefix + reportFile.getAbsolutePath(), 0);
            // Saves the opened document into the given folder with 1 as the save option.
            document.saveAs(reportName, destinationFolder, 1);
        }
        catch (ReportSDKException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (IOException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        finally
        {
            try
            {
                // Runs after success and after every failure; an error while closing is swallowed
                // so it cannot hide the original exception.
                document.close();
            }
            catch (ReportSDKException ex)
            {
                // Nothing more can be done if closing the document fails.
            }
        }
    }

    /**
     * Deletes the object with the given id from whichever of the three tables holds it; ids of 0
     * or below are rejected before any connection is made.
     */
    public void remove(ConnectionInfo connectionInfo, int objectId) throws ConnectionException
    {
        if(connectionInfo == null || objectId <= 0)
        {
            throw new IllegalArgumentException();
        }

        try
        {
            //                1. get the InfoStore
            //                2. query for the object
            //                3. Delete the object (mark it as deleted)

                //
                // Get InfoStore and delete the object in the store
                //
                IInfoStore is = getInfoStore(connectionInfo);
                IInfoObjects infoObjs;
                // SI_PROGID is selected alongside SI_ID, so each returned object carries its type
                // when it is marked for deletion.
                infoObjs = is.query("SELECT SI_ID, SI_PROGID FROM " + ALL_TABLES
                                               +" WHERE SI_ID=" + objectId);
                // Each returned object is marked deleted in the collection; nothing reaches the
                // server until the commit below.
                for(int j = 0; j < infoObjs.size(); j++)
                {
                    infoObjs.delete((IInfoObject) infoObjs.get(j));
                }
                // One commit applies all deletions; when the query returns nothing, an empty
                // collection is committed and nothing is removed.
                is.commit(infoObjs);

        }
        catch (IManagedService.ManagedExpiredException ex)
        {
            connectionInfo.setConnected(false);
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (SDKRuntimeException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (IManagedService.ManagedServiceFatalException ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException.OCAFramework ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * @param connectionInfo
     *                       the connection information.
     * @param parentFolderId
     * @param newFolderName
     * @return the Id of newly created folder
     * @throws ConnectionException
     */
    public int createNewFolder(ConnectionInfo connectionInfo, int parentFolderId, String newFolderName) throws ConnectionException
         {
             // Check for invalid arguments
             if(connectionInfo == null || parentFolderId < 0 || newFolderName == null)
                throw new IllegalArgumentException();

         // Delegates folder creation to the wrapper and returns the id of the object it creates;
         // parentFolderId 0 is accepted, negative ids and a null name are rejected beforehand.
         try
            {
                IInfoStore is = getInfoStore(connectionInfo);
                IInfoObject folder = wrapper.newFolder(is, newFolderName, parentFolderId);
                return folder.getID();
            }
            catch (IManagedService.ManagedExpiredException ex)
            {
                connectionInfo.setConnected(false);
                throw new ConnectionException(ex.getLocalizedMessage());
            }
            catch (SDKRuntimeException ex)
            {
                throw new ConnectionException(ex.getLocalizedMessage());
            }
            catch (IManagedService.ManagedServiceFatalException ex)
            {
                connectionInfo.setOnline(false);
                throw new ServerOfflineException(ex.getLocalizedMessage());
            }
            catch (SDKException.OCAFramework ex)
            {
                connectionInfo.setOnline(false);
                throw new ServerOfflineException(ex.getLocalizedMessage());
            }
            catch (SDKException ex)
            {
                throw new ConnectionException(ex.getLocalizedMessage());
            }
         }

    /**
     * Writes the content of the object with the given id into destinationFolderPath. Objects that
     * are not content are added to failedDownloads; written files have their absolute paths added
     * to filesToOpen, so both lists are outputs supplied by the caller.
     */
    public void download(ConnectionInfo connectionInfo, int objectId, String[] extensions, String destinationFolderPath, List filesToOpen, List failedDownloads) throws ConnectionException
    {
        // All six arguments are checked before any server access; objectId 0 passes this check.
        if(connectionInfo == null || objectId < 0 || extensions == null || destinationFolderPath == null || filesToOpen == null || failedDownloads == null)
        {
            throw new IllegalArgumentException();
        }

        try
        {
            //
            //  1. Get InfoStore from ConnectionInfo
            //  2. Retrieve InfoObject by using the objectId
            //  3. Write the content of each object to
            //     destinationFolder
            //

            IInfoStore is = getInfoStore(connectionInfo);

            //
            // Query - retrieve the selected IInfoObject
            //
            IInfoObjects infoObjs;
            // SI_FILES and SI_PROCESSINFO are selected so the file list needed to pick an
            // extension is available; SI_NAME is selected along with them.
            infoObjs = is.query("SELECT SI_ID, SI_FILES, SI_PROCESSINFO, SI_NAME FROM " + ALL_TABLES + " WHERE SI_ID = " + objectId);

            // Normally at most one object matches a single SI_ID, but the loop handles every
            // returned row the same way.
            for (int i = 0; i < infoObjs.size(); i++)
            {
                IInfoObject curInfoObj = (IInfoObject) infoObjs.get(i);
                // Objects that do not implement IContent cannot deliver bytes, so they are
                // recorded in failedDownloads with id, title and progId instead of raising an
                // error.
                if(!(curInfoObj instanceof IContent))
                {
                    addToFailedDownloadList(failedDownloads,
                                                                            curInfoObj.getID(),
                                                                            curInfoObj.getTitle(),
                                                                            curInfoObj.getProgID());
                }
                else
                {
                    // The object is cast once here; getContent on this reference later supplies
                    // the bytes written to disk.
                    IContent curInfoObjAsContent = (IContent) curInfoObj;
                    // The object's title becomes the base of the local file name.
                    String objectName = curInfoObj.getTitle();

                // Each link of the chain processing info, its properties, SI_FILES and its value
                // must be non-null; if any is missing, the object is skipped silently and appears
                // in neither filesToOpen nor failedDownloads.
                IProcessingInfo processingInfo = curInfoObj.getProcessingInfo();
                if (processingInfo != null)
                {
                    IProperties processingInfoProps = processingInfo.properties();
                    if(processingInfoProps != null)
                    {
                        IProperty fileProperty = processingInfoProps.getProperty(SI_FILES);
                        if(fileProperty != null)
                        {
                            //
                            //  This is a list of URLs or multiple files for the report
                            //
                            IProperties filesProps = (IProperties) fileProperty.getValue();
                            if(filesProps != null)
                            {

                                    // Picks the extension from the caller's list that matches the
                                    // report's stored files; see getFileExtension for how one,
                                    // none or several extensions are resolved.
                                    String ext = getFileExtension(extensions, filesProps);

                                //
                                // Remove all invalid characters in file name, and make the file name
                                //  as report name
                                //
                                objectName = FileSystemManager.generateValidFileName(objectName);
                                // An extension is appended only when the caller supplied at least
                                // one; for example, title "Q1 Sales" with extensions {"pdf"} is
                                // written as "Q1 Sales.pdf".
                                if(extensions.length > 0)
                                {
                                    objectName = objectName + "." + ext;
                                }

                                // The file is created directly in the destination folder, so an
                                // existing file with the same name is truncated and overwritten by
                                // the stream below.
                                File f = new File(destinationFolderPath, objectName);
                                FileOutputStream fos = null;
                                try
                                {
                                    fos = new FileOutputStream(f);
                                    // Read the file into the fos
                                    fos.write( curInfoObjAsContent.getContent() );
                                    // Flushing before recording the path means filesToOpen only
                                    // lists files whose bytes were fully handed to the stream.
                                    fos.flush();
                                    // The path is added only after a successful write; if writing
                                    // throws, this line is skipped and the finally block still
                                    // closes the stream.
                                    filesToOpen.add(f.getAbsolutePath());
                                    }
                                finally
                                {
                                    // close the file
                                    if (fos != null)
                                        fos.close();
                                }

                        } // filesProp not null
                    } //processingInfoProps not null
                } //processingInfo != null
                }
                }

            } //for (int i = 0; i < infoObjs.size(); i++)
        } //try
        catch (IOException e)
        {
            // A local write failure becomes a ConnectionException; files written before the
            // failure stay on disk and remain listed in filesToOpen.
            throw new ConnectionException(e.getLocalizedMessage());
        }
        catch (IManagedService.ManagedExpiredException ex)
        {
            connectionInfo.setConnected(false);
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (SDKRuntimeException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (IManagedService.ManagedServiceFatalException ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException.OCAFramework ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }

        catch (SDKException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * Appends one failure record to the caller's list as a map with the keys "id", "title" and
     * "progId". The asserts only run when assertions are enabled, so in normal runs null values go
     * into the map unchecked.
     */
    private void addToFailedDownloadList(List failedDownloads,
                                                                                                               int objectId,
                                                                                                               String objectTitle,
                                                                                                               String objectProgId)
    {
        // Capacity 3 matches the three keys put below.
        Map failedDownload = new HashMap(3);
        assert failedDownloads != null;
        assert objectId >= 0;
        assert objectTitle != null;
        assert objectProgId != null;


        // The id is boxed as an Integer so the record holds only objects.
        failedDownload.put("id", new Integer(objectId));
        failedDownload.put("title", objectTitle);
        failedDownload.put("progId", objectProgId);

        failedDownloads.add(failedDownload);
    }

    /**
     * Chooses the download extension. With no extensions it returns "", with exactly one it
     * returns that one without looking at the files, and with several it scans SI_FILE1 to
     * SI_FILEn in order and returns the first file extension that appears in the list, or "" when
     * none does.
     */
    private String getFileExtension(String[] extensions, IProperties filesProps)
    {
        // An empty list means the caller wants no extension, so the files bag is never read.
        if(extensions.length == 0)
        {
            return "";
        }

        // A single requested extension is trusted as is, even if no stored file carries it.
        if(extensions.length == 1)
        {
            return extensions[0];
        }

        //
        // Property "SI_NUM_FILES" determins number of report parts
        //
        IProperty numFilesProp = filesProps.getProperty(SI_NUM_FILES);
        // The count is read as a Long; for example, a value of 3 makes the loop check SI_FILE1,
        // SI_FILE2 and SI_FILE3.
        long numFiles = ((Long) numFilesProp.getValue()).longValue();

        // The file order decides the winner: with extensions {"pdf", "rpt"}, if SI_FILE1 yields
        // "rpt" and SI_FILE2 yields "pdf", the result is "rpt".
        for (long i = 0; i < numFiles; i++)
        {
            //
            // Look for report name property "SI_FILE1", "SI_FILE2" etc.
            //
            IProperty fileNameProp = filesProps.getProperty(SI_FILE + (i + 1));
            // The stored file name is converted to a string and FileSystemManager extracts its
            // extension for the comparison below.
            String ext = FileSystemManager.getFileExtension(fileNameProp.getValue().toString());

            // The extensions are searched linearly, so their order does not matter. The match is
            // case-sensitive.
            if(Arrays.asList(extensions).indexOf(ext) >= 0)
            {
                return ext;
            }
        }
        // Reached when several extensions were given and none matched any stored file.
        return "";

    }

    /**
     * Each call fetches the InfoStore service again from the cached session, so all InfoStore work
     * for one ConnectionInfo runs over the same logon.
     */
    protected IInfoStore getInfoStore(ConnectionInfo info) throws ConnectionException, SDKException
    {
        IEnterpriseSession session = getConnection(info);
        return (IInfoStore) session.getService(INFO_STORE);
    }

    /**
     * Creates shortcuts to the given objects in the destination folder through the wrapper, after
     * the same argument checks as copyObjects.
     */
    public void linkObjects(ConnectionInfo connectionInfo, int[] objectIds, int destinationFolderId) throws ConnectionException
    {
        if(connectionInfo == null || objectIds == null || destinationFolderId < 0)
        {
            throw new IllegalArgumentException();
        }

        try
        {
            //
            // Get InfoStore and create shortcuts to the objects there
            //
            IInfoStore is = getInfoStore(connectionInfo);
            // The wrapper receives the InfoStore and all ids in one call.
            wrapper.createShortcuts(is, objectIds, destinationFolderId);
        }
        catch (IManagedService.ManagedExpiredException ex)
        {
            connectionInfo.setConnected(false);
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (SDKRuntimeException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (IManagedService.ManagedServiceFatalException ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException.OCAFramework ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }

    }

    /**
     * Renames one object through the wrapper, passing the locale from ResourceManager; unlike
     * remove, an objectId of 0 is allowed here.
     */
    public void rename(ConnectionInfo connectionInfo, int objectId, String newObjectName) throws ConnectionException
    {
        if(newObjectName == null || connectionInfo == null || objectId < 0)
        {
            throw new IllegalArgumentException();
        }

        try
        {
            //
            // Get InfoStore and rename the object there
            //
            IInfoStore is = getInfoStore(connectionInfo);
            // The wrapper does the lookup and update on the given InfoStore.
            wrapper.renameInfoObject(is, objectId, newObjectName, ResourceManager.getLocale());
        }
        catch (IManagedService.ManagedExpiredException ex)
        {
            connectionInfo.setConnected(false);
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (SDKRuntimeException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (IManagedService.ManagedServiceFatalException ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException.OCAFramework ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * Runs the caller's query text unchanged and converts each result object into a map from
     * property name to value, so callers never handle SDK objects. Processing and scheduling
     * properties are nested under their own keys when the object has them.
     */
    public List query(ConnectionInfo connectionInfo, String query) throws ConnectionException
    {
        // An empty query string is rejected up front, the same as a null one.
        if (connectionInfo == null || query == null || query.length() == 0)
        {
            throw new IllegalArgumentException();
        }


        try
        {
            IInfoStore is = getInfoStore(connectionInfo);

            IInfoObjects infoObjs = is.query(query);

            // The list keeps the order in which the InfoStore returned the objects.
            List infoObjsList = new ArrayList();

            for (int i = 0; i < infoObjs.size(); i++)
            {
                Map objProperties = new HashMap();
                IInfoObject curObj = (IInfoObject) infoObjs.get(i);
                // The top-level properties go straight into the object's map; nested property sets
                // become nested maps through loadProperties.
                IProperties cms_prop = curObj.properties();
                loadProperties(cms_prop, objProperties);

                // The nested map is added only when processing info exists, so a missing
                // ProcessingInfo key means the object has none rather than an empty set.
                HashMap processingInfoMap = new HashMap();
                if(curObj.getProcessingInfo() != null)
                {
                    IProperties processingInfo = curObj.getProcessingInfo().properties();
                    loadProperties(processingInfo, processingInfoMap);
                    objProperties.put(PROCESSING_INFO, processingInfoMap);
                }

                // Same rule as for processing info: the SchedulingInfo key is present only when
                // the object has scheduling info.
                HashMap schedulingMap = new HashMap();
                if(curObj.getSchedulingInfo() != null)
                {
                    IProperties schedulingInfo = curObj.getSchedulingInfo().properties();
                    loadProperties(schedulingInfo, schedulingMap);
                    objProperties.put(SCHEDULING_INFO, schedulingMap);
                }
                infoObjsList.add(objProperties);
            }

            // An empty result from the server gives an empty list, not null.
            return infoObjsList;
        }
        catch (IManagedService.ManagedExpiredException ex)
        {
            connectionInfo.setConnected(false);
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (SDKRuntimeException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (IManagedService.ManagedServiceFatalException ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException.OCAFramework ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }

        catch (SDKException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * Copies a property bag into a plain map. Keys arrive as numeric property ids and are turned
     * into names with PropertyIDs.idToName; values that are themselves property bags are converted
     * recursively. A null bag leaves the map unchanged.
     */
    private void loadProperties(IProperties cms_prop, Map objProperties) throws SDKException
    {
        if(cms_prop != null)
        {
            Set entrySet = cms_prop.entrySet();
            Iterator iter = entrySet.iterator();

            while(iter.hasNext())
            {
                Map.Entry entry = (Map.Entry) iter.next();
                // The entry key must be an Integer id; its name becomes the map key.
                String propName = PropertyIDs.idToName(((Integer) entry.getKey()).intValue());
                Object propertyValue = ((IProperty) entry.getValue()).getValue();

                // Nested bags are replaced by nested maps, so the recursion goes as deep as the
                // property nesting; leaf values are stored as returned by the SDK.
                if(propertyValue instanceof IProperties)
                {
                    Map propertySetHashMap = new HashMap();
                    loadProperties((IProperties) propertyValue, propertySetHashMap);
                    propertyValue = propertySetHashMap;
                }
                objProperties.put(propName, propertyValue);
            }
        }
    }

    /**
     * Updates one property of one object by querying for that property, setting the new value and
     * committing. Ids of 0 or below and null names or values are rejected before any connection is
     * made.
     */
    public void setProperty(ConnectionInfo connectionInfo, int objectId, String propertyName, Object propertyValue) throws ConnectionException
    {
        if(connectionInfo == null || objectId <= 0 || propertyName == null || propertyValue == null)
        {
            throw new IllegalArgumentException();
        }

        // If no object matches the id, nothing is changed and no error is raised.
        try
        {
            //                1. retrieve the InfoStore
            //                2. query for the object
            //                3. Set the property for the object
            //                4. commit the changes

            //
            // Get InfoStore and get the information object there
            //
            IInfoStore is = getInfoStore(connectionInfo);

            //
            // Query InfoStore for the single object
            //
            IInfoObjects infoObjs = is.query("SELECT " + propertyName + " FROM " + ALL_TABLES + " WHERE SI_ID = " + objectId);
            // Only the property being changed is selected, so the object loaded below carries just
            // that value plus what the InfoStore adds itself.
            if(infoObjs.size() > 0)
            {
                //
                // Update the property value and commit the change
                //
                IInfoObject o = ((IInfoObject) infoObjs.get(0));
                // The property is set on the object's own properties, so the commit of the whole
                // collection carries the change.
                IProperties iProperties = o.properties();
                iProperties.setProperty(propertyName, propertyValue);
                // The commit writes the change back to the server; without it the new value would
                // stay local to this collection.
                is.commit(infoObjs);
            }
        }
        catch (IManagedService.ManagedExpiredException ex)
        {
            connectionInfo.setConnected(false);
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (SDKRuntimeException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (IManagedService.ManagedServiceFatalException ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException.OCAFramework ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }


    }

    /**
     * Creates a new object of the type named by pluginName inside folderIdToUploadTo, sets its
     * title and description, attaches the local file, commits, and returns the new id. No argument
     * checks are done before the server is contacted.
     */
    public int upload(ConnectionInfo connectionInfo, int folderIdToUploadTo, String pluginName, String objectTitle, String objectDescription, String pathToFile) throws ConnectionException
    {
        try
        {
            IInfoStore store = getInfoStore(connectionInfo);
            // The new object must belong to a collection created by this InfoStore so that the
            // commit below can save it.
            IInfoObjects objects = store.newInfoObjectCollection();
            // The plugin info fixes the type of the object that the collection creates.
            IInfoObject newInfoObject = (IInfoObject) objects.add(store.getPluginMgr().getPluginInfo(pluginName));
            newInfoObject.setTitle(objectTitle);
            newInfoObject.setDescription(objectDescription);
            // The parent id places the new object in the target folder.
            newInfoObject.setParentID(folderIdToUploadTo);
            IFiles files = newInfoObject.getFiles();
            File file = new File(pathToFile);
            // The full path is the source of the file and File.getName supplies the name stored on
            // the server; the other arguments are null or false.
            files.addFile(pathToFile, null, null, file.getName(),null , false);

            // The object exists on the server only after this commit, which is why the id is read
            // afterwards.
            store.commit(objects);

            return newInfoObject.getID();

        }
        catch (IManagedService.ManagedExpiredException ex)
        {
            connectionInfo.setConnected(false);
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (SDKRuntimeException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (IManagedService.ManagedServiceFatalException ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException.OCAFramework ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }


    /**
     * @param connectionInfo
     * @return an IEnterpriseSession corresponding to the provided connectionInfo
     * @throws SDKException
     */
    protected IEnterpriseSession getConnection(ConnectionInfo connectionInfo) throws SDKException
    {
        // The lookup, logon and insertion happen under one lock, so two threads asking for the
        // same ConnectionInfo cannot both log on; the cost is that logons to different servers
        // also wait for each other. Lookups rely on the equals and hashCode of ConnectionInfo.
        synchronized(connectionsMap)
        {

            if(connectionsMap.keySet().contains(connectionInfo))
            {
                return (IEnterpriseSession) connectionsMap.get(connectionInfo);
            }

            // Credentials come from the ConnectionInfoManager singleton, not from the
            // ConnectionInfo itself.
            Credential credential = ConnectionInfoManager.getInstance().getSessionCredential(connectionInfo);

            ISessionMgr sessionMgr = CrystalEnterprise.getSessionMgr();

            // Logs on with user id, password, the server name from the ConnectionInfo and the
            // credential's authentication method.
            IEnterpriseSession enterpriseSession = sessionMgr.logon(credential.getUserId(),
                                                                    credential.getPassword(),
                                                                    connectionInfo.getServerName(),
                                                                    credential.getAuthMethod());

            // Only successful logons are cached; a failed logon throws before this line, so the
            // next call tries again.
            connectionsMap.put(connectionInfo, enterpriseSession);
            return enterpriseSession;
        }
    }


    /**
     * Logs off every cached session under the map lock, so no logon can be added while the
     * sessions are being closed.
     */
    public void shutdown()
    {
        synchronized(connectionsMap)
        {
            Collection col = connectionsMap.values();
            for(Iterator it = col.iterator(); it.hasNext();)
            {
                ((IEnterpriseSession) it.next()).logoff();
            }
        }
    }

    /**
     * Drops the cached session for this ConnectionInfo and logs it off; calling it for a
     * ConnectionInfo that has no session does nothing.
     */
    public void removeConnection(ConnectionInfo connectionInfo)
    {
        if(connectionInfo == null)
        {
            throw new IllegalArgumentException();
        }
        synchronized(connectionsMap)
        {
            IEnterpriseSession session = (IEnterpriseSession) connectionsMap.get(connectionInfo);
            // The entry is removed before logoff, so even if logoff throws, later calls will log
            // on afresh instead of reusing this session.
            connectionsMap.remove(connectionInfo);
            // An already expired session cannot be logged off; that case is ignored because the
            // entry has already been removed.
            try
            {
                if(session != null)
                    session.logoff();
            }
            catch(IManagedService.ManagedExpiredException ex)
            {
                //ok, we just log off, so that's ok
            }

        }
    }

    /**
     * @return the name of the authentication method with the given id
     * @throws ConnectionException
     */
    public String getAuthenticationMethodName(String authMethodId) throws ConnectionException
    {
        // Resolves an authentication id to its display name through the session manager; no
        // ConnectionInfo or logon is needed.
        try
        {
            return CrystalEnterprise.getSessionMgr().nameFromProgID(authMethodId);
        }

        catch (SDKException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }

    }

    /**
     * @return an array of authentication ID representing the different authentication methods available
     * @throws ConnectionException
     */
    public String[] getAuthenticationMethodsId() throws ConnectionException
    {
        try
        {
            // Lists the authentication ids installed on the session manager, again without logging
            // on.
            return CrystalEnterprise.getSessionMgr().getInstalledAuthIDs();
        }

        catch (SDKException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * Reads the server version over a session and then always drops that session for this
     * ConnectionInfo, even if it was already cached before the call, so the next operation logs on
     * again.
     */
    public int getEnterpriseVersion(ConnectionInfo connectionInfo) throws ConnectionException
    {
        if(connectionInfo == null)
        {
            throw new IllegalArgumentException();
        }

        IEnterpriseSession session = null;
        try
        {
            // The finally block runs removeConnection whenever a session was obtained, whether the
            // version read succeeded or not.
            session = getConnection(connectionInfo);
            return session.getEnterpriseVersion();
        }
        catch (SDKException ex)
        {
            // Any SDK error here, including an expired session, is reported as the server being
            // offline.
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        finally
        {
            if(session != null)
            {
                this.removeConnection(connectionInfo);
            }
        }
    }

    /**
     * Returns the default logon token of the session, or an empty string on any SDK error;
     * saveReport treats that empty string as a failed logon.
     */
    public String getDefaultToken(ConnectionInfo connectionInfo)
    {
        try
        {
            IEnterpriseSession session = getConnection(connectionInfo);
            ILogonTokenMgr mgr = session.getLogonTokenMgr();

            return mgr.getDefaultToken();
        }
        catch (SDKException ex)
        {
            return "";
        }
    }

    /**
     * Creates a token for the default domain that expires after TOKEN_EXPIRY and allows
     * TOKEN_NUM_CONNECTIONS logons; SDK errors give an empty string instead of an exception.
     */
    public String getWCALogonToken(ConnectionInfo connectionInfo)
    {
        try
        {
            IEnterpriseSession session = getConnection(connectionInfo);

            ILogonTokenMgr mgr = session.getLogonTokenMgr();



            return mgr.createWCAToken(TOKEN_DOMAIN, TOKEN_EXPIRY, TOKEN_NUM_CONNECTIONS);

        }
        catch (SDKException ex)
        {
            return "";
        }

    }

    /**
     * Returns the thumbnail bytes of an object, or null when the id does not match exactly one
     * object or the thumbnail setting is off or missing; hierarchyPos selects which of the
     * object's files is downloaded.
     */
    public byte[] getThumbnailData(ConnectionInfo connectionInfo, int hierarchyPos, int objectId) throws ConnectionException
    {
        if ((connectionInfo == null) || (hierarchyPos < 0) || (objectId <= 0))
        {
            // Invalid argument exception
            throw new IllegalArgumentException();
        }

        try
        {
            IInfoStore infoStore = getInfoStore(connectionInfo);

            // Stays null on every path that skips the download, so a null result means no
            // thumbnail is available rather than an error.
            byte[] thumbnailData = null;

            // Retrieve thumnail content
            IInfoObjects infoObjs = infoStore.query("SELECT SI_TURNONTHUMBNAIL, SI_FILES FROM " + ALL_TABLES + " WHERE SI_ID=" + objectId);

            // If exactly one object found
            if (infoObjs.size() == 1)
            {
                IInfoObject infoObj = (IInfoObject) infoObjs.get(0);
                // Thumbnail setting turned on?
                IProperty enablePreviewProp = infoObj.properties().getProperty(CePropertyID.SI_TURNONTHUMBNAIL);
                // A missing thumbnail property counts as disabled; when present, its value is cast
                // to Boolean.
                if ((enablePreviewProp != null) && ((Boolean)enablePreviewProp.getValue()).booleanValue())
                {
                    // Download thumbnail content
                    IRemoteFile thumbnailFile = (IRemoteFile) infoObj.getFiles().get(hierarchyPos);
                    // The buffer size comes from the remote file size cast to int, so the whole
                    // file is read into memory in one array.
                    thumbnailData = new byte[(int)thumbnailFile.getSize()];
                    // Fills the buffer with the file's bytes, then the commit below tells the SDK
                    // the remote file is done.
                    thumbnailFile.download(thumbnailData);

                    // Done with the downloaded thumbnail file
                    thumbnailFile.commit();
                }
            }

            // Returned as null when zero or several objects match the id.
            return thumbnailData;
        }
        catch (IManagedService.ManagedExpiredException ex)
        {
            connectionInfo.setConnected(false);
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (SDKRuntimeException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
        catch (IManagedService.ManagedServiceFatalException ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException.OCAFramework ex)
        {
            connectionInfo.setOnline(false);
            throw new ServerOfflineException(ex.getLocalizedMessage());
        }
        catch (SDKException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * Overrides the database logons of a report. The arrays are parallel, one slot per report
     * logon, and are applied only when their length equals the report's logon count. Only
     * SDKException is caught, so the connected and online flags are never changed here.
     */
    public void setReportLogonProperties(ConnectionInfo connectionInfo, int objectId, String[] serverName, String[] databaseName, String[] userName, String[] password, boolean[] reportLogonIsUserPrompted) throws ConnectionException
    {
        try
        {
            IInfoStore infoStore = getInfoStore(connectionInfo);
            IInfoObjects infoObjs = infoStore.query("SELECT SI_PROCESSINFO FROM CI_INFOOBJECTS WHERE SI_ID=" + objectId);
            // When an object is found, the collection is committed whether or not it is a report
            // that needs logons, so an unchanged object is still written back.
            if (infoObjs.size() > 0)
            {
                // Retrieve and check dictionary for requested object
                IInfoObject reportInfoObj = (IInfoObject) infoObjs.get(0);
                if (reportInfoObj instanceof IReport)
                {
                    // Refer the object as a IReport
                    IReport reportSdkObj = (IReport) reportInfoObj;
                    // Reports that need no logon are left unchanged, but the commit still runs.
                    if (reportSdkObj.isLogonNeeded())
                    {
                        ISDKList reportLogons = reportSdkObj.getReportLogons();
                        // Check that the requested number of logons matches the configured number
                        if (reportLogons.size() == serverName.length)
                        {
                            // Apply server, database, user name, password, and user prompt property for every logon in the report
                            for (int i = 0; i < reportLogons.size(); i++)
                            {
                                IReportLogon reportLogon = (IReportLogon) reportLogons.get(i);
                                // Server and database must both be given for a custom logon;
                                // otherwise that logon falls back to the report's original data
                                // source. For example, {"db1", null} as server names leaves logon
                                // 1 custom and logon 2 original.
                                if ((serverName[i] != null) && (databaseName[i] != null))
                                {
                                    reportLogon.setCustomServerName(serverName[i]);
                                    reportLogon.setCustomDatabaseName(databaseName[i]);
                                    if (userName[i] != null)
                                        reportLogon.setCustomUserName(userName[i]);
                                    if (password[i] != null)
                                        reportLogon.setCustomPassword(password[i]);
                                    // The prompt flag is applied only on the custom branch; after
                                    // it, the logon is switched to an ODBC driver and a fixed
                                    // server type.
                                    reportLogon.setPromptOnDemandViewing(reportLogonIsUserPrompted[i]);
                                    // Override the original datasource
                                    reportLogon.setOriginalDataSource(false);

                                    // driver name to use to database
                                    reportLogon.setCustomDatabaseDLLName("crdb_odbc");

                                    // Set the type of connection to odbc
                                    reportLogon.setCustomServerType(1);
                                }
                                else
                                {
                                    // Use default datasource of the report
                                    reportLogon.setOriginalDataSource(true);
                                }
                            }
                        }
                    }
                }
                // Save report override
                infoStore.commit(infoObjs);
            }
        }
        catch (SDKException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }

    /**
     * Switches every logon of a report back to its original data source and commits, using the
     * same lookup and commit flow as setReportLogonProperties.
     */
    public void setReportToUseOriginalDS(ConnectionInfo connectionInfo, int objectId) throws ConnectionException
    {
        try
        {
            IInfoStore infoStore = getInfoStore(connectionInfo);
            IInfoObjects infoObjs = infoStore.query("SELECT SI_PROCESSINFO FROM CI_INFOOBJECTS WHERE SI_ID=" + objectId);
            if (infoObjs.size() > 0)
            {
                // Retrieve and check dictionary for requested object
                IInfoObject reportInfoObj = (IInfoObject) infoObjs.get(0);
                if (reportInfoObj instanceof IReport)
                {
                    // Refer the object as a IReport
                    IReport reportSdkObj = (IReport) reportInfoObj;
                    // Only reports that need a logon have their logons reset; the commit below
                    // runs for any object that was found.
                    if (reportSdkObj.isLogonNeeded())
                    {
                        ISDKList reportLogons = reportSdkObj.getReportLogons();

                        // Apply original DS usageon the report logon.
                        for (int i = 0; i < reportLogons.size(); i++)
                        {
                            IReportLogon reportLogon = (IReportLogon) reportLogons.get(i);
                            // Use default datasource of the report
                            reportLogon.setOriginalDataSource(true);
                        }
                    }
                }
                // Save report override
                infoStore.commit(infoObjs);
            }
        }
        catch (SDKException ex)
        {
            throw new ConnectionException(ex.getLocalizedMessage());
        }
    }


}
