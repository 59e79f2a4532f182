package com.torvevia.integration.rad.enterprise.sdkconnection;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.equinox.security.storage.EncodingUtils;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;

/**
 * Encapsulates the information needed to create and modify a connection.
 * <br><br>
 * <code>display name</code> describes the display name of this connection.<br>
 * <code>version</code> describes the version of this connection.<br>
 * <code>user name</code> describes the user name uses to logon to the remote server.<br>
 * <code>password</code> describes the password used to logon to the remote server.<br>
 * <code>authentication method</code> describes the authentication method used to logon to the remote server.<br>
 * <code>connection string</code> describes the connection string of the remote server.<br>
 */
public class ConnectionInfo implements Serializable
{
	/**
	 * writeObject and readObject define the stream layout. Changing this value makes streams
	 * written earlier fail to deserialize.
	 */
	static final long serialVersionUID = 11500001;

	/**
	 * Key of the password inside the keyring map for a realm. Saving and loading must use the same
	 * key.
	 */
	private static final String PASSWORD_KEY = "password";
	
    /**
     * Shared by every ConnectJob. connect() joins the whole family, so it also waits for connect
     * jobs of other instances.
     */
    private static final String FAMILY = "Connection.job.family"; //$NON-NLS-1$
	/**
	 * Keyring namespace for saved passwords. It is null if the URL could not be built.
	 */
	private static final URL NAMESPACE;
	private String adminLaunchpadLocation;
    private boolean hasPasswordBeenSaved;

	private String authMethod;
	/**
	 * Not written by writeObject. It survives serialization only through the platform keyring, and
	 * only when hasPasswordBeenSaved is true.
	 */
	private transient String password;
	private String serverName;
	private String displayName;
	private String userId;
	private String infoViewLocation;
	private String queryBuilderLocation;
	private String CMCLocation;	
	/**
	 * Sole identity of the object: equals and hashCode use only this id.
	 */
	private long id;
	private boolean isConnected = false;
	private boolean isServerOnline;
	/**
	 * Not part of the stream, so listeners must register again after deserialization. Access is
	 * guarded by synchronizing on the list itself.
	 */
	private List<IConnectionStatusListener> listeners;	
	private int version;

	static
	{
		URL url = null;
		
		try
		{
			url = new URL("http://www.torvevia.com/"); //$NON-NLS-1$
		}
		catch (final Exception e)
		{
			LogManager.getInstance().message(LogManager.TRACE_LEVEL, "com.torvevia.integration.rad.enterprise.sdkconnector", e); //$NON-NLS-1$
		}
		
		// NAMESPACE is final, so it is assigned once after the try. A malformed URL is only logged
		// and leaves it null.
		NAMESPACE = url;
	}
			
	
	/**
	 * Constructor for this class, used by the {@link ConnectionInfoManager}.
	 * @param _id
	 * @param _serverName
	 * @param _displayName
	 * @param _userId
	 * @param _password
	 * @param _authMethod
	 * @param _hasPasswordBeenSaved
	 * It is used to check integrity of the current object.
	 * If one of the above arguments is null, a NullPointerException is thrown; if the server name,
	 * display name, user id or authentication method is an empty String, an IllegalArgumentException is thrown.
	 * All data used by this object are also stored in this object.
	 * Before this object is created, an ID has already been created by ConnectionInfoManager.
	 */
	protected ConnectionInfo(long _id, String _serverName, String _displayName, String _userId, String _password, String _authMethod, boolean _hasPasswordBeenSaved)
	{
		// The password may be empty or blank but not null. The other four must contain at least
		// one non-whitespace character.
		if ((_serverName == null) || (_displayName == null) ||
				(_userId == null) || (_password == null) ||
				(_authMethod == null)){
			throw new NullPointerException();
		}
		
		if ((_serverName.trim().length() == 0) || (_displayName.trim().length() == 0) ||
			 (_userId.trim().length() == 0) || (_authMethod.trim().length() == 0)){
			throw new IllegalArgumentException();
		}

		
		// version stays 0 and the locations stay null until ConnectJob fills them in.
		id = _id;
		authMethod = _authMethod;
		password = _password;
		serverName = _serverName;
		displayName = _displayName;
		userId = _userId;
		hasPasswordBeenSaved = _hasPasswordBeenSaved;
		// A new connection is assumed online until setOnline(false) is called.
		isServerOnline = true;

		listeners = new ArrayList<IConnectionStatusListener>();
	}
	
	/**
	 * Construct a ConnectionInfo object with the specified values.
	 * @param _id
	 * @param _serverName
	 * @param _version
	 * @param _displayName
	 * @param _userId
	 * @param _password
	 * @param _authMethod
	 * @param _infoViewLocation
	 * @param _cmcLocation
	 * @param _qbLocation
	 * @param _alpLocation
	 * @param _isConnected
	 * @param _hasPasswordBeenSaved
	 */
	ConnectionInfo(long _id, String _serverName, int _version, String _displayName, String _userId, String _password, 
                   String _authMethod, String _infoViewLocation, String _cmcLocation, String _qbLocation, 
                   String _alpLocation, boolean _isConnected, boolean _hasPasswordBeenSaved)
	{
		// Unlike the protected constructor, this one performs no null or blank checks.
		id = _id;
		serverName = _serverName;
		version = _version;
		displayName = _displayName;
		userId = _userId;
		password = _password;
		authMethod = _authMethod;
		infoViewLocation = _infoViewLocation;
		CMCLocation = _cmcLocation;
		queryBuilderLocation = _qbLocation;		
		adminLaunchpadLocation = _alpLocation;
		// The connected flag is taken as given; no connect job is run.
		isConnected = _isConnected;
		hasPasswordBeenSaved = _hasPasswordBeenSaved;
		isServerOnline = true;
		
		listeners = new ArrayList<IConnectionStatusListener>();
	}
	
	/**
	 * Gets the unique id assigned to this <code>ConnectionInfo</code>.
	 * @return a <code>long</code> value representing the unique id assigned to this connection info.
	 */
	public long getId()
	{
		return id;
	}

	/**
	 * Check whether the password should be saved between sessions.
	 * @return  true   save the password between sessions<br>
	 *          false  do not save the password between sessions
     */
	public boolean isSavePassword()
	{
		return hasPasswordBeenSaved;
	}
	
	
	/**
	 * Checks whether the connection is connected.
	 * @return <code>true</code> if the connection is connected, otherwise
	 * <code>false</code>.
	 */
	public boolean isConnected()
	{
		// Both flags must hold, so going offline makes this false.
		return isConnected && isOnline();
	}
	
	/**
	 * Sets the connected state of this connection. 
	 * @param value a <code>boolean</code> value indicating whether this 
	 *              connection is connected.
	 */
	public void setConnected(final boolean value) throws ConnectionException
	{
		// Compares the raw flag, not isConnected(). A value equal to the current flag does nothing
		// and fires no event.
		if ( isConnected != value )
		{
			if ( value )
			{
				// The flag and the connected event are set inside ConnectJob, and only when it
				// finishes without being cancelled. A cancelled connect leaves the state unchanged
				// and throws nothing.
				connect();
			}
			else
			{
				// The accessor is picked by the version detected during connect. The server side
				// is closed before the flag flips and listeners are told.
				EnterpriseFunctionAccessor.getInstance(this.getVersion()).removeConnection( this );

				isConnected = value;
				fireChange( isConnected, false );
			}			
		}		
	}
	
	/**
	 * Returns this ConnectionInfo's version.
	 * @return the connection's version
	 */
	public int getVersion()
	{
		return version;
	}	
	
	/**
	 * Returns this connection's query builder location.
	 * @return the query builder location.
	 */
	public String getQueryBuilderLocation()
	{
		return queryBuilderLocation;
	}
	
	/**
	 * Sets the URL of the query builder to which this connection should point.
	 * @param value the new query builder URL
	 */
	public void setQueryBuilderLocation(final String value)
	{
		queryBuilderLocation = value;
	}

	/**
	 * Returns this connection's CMC location.
	 * @return the CMC location.
	 */
	public String getCMCLocation()
	{
		return CMCLocation;
	}	
	
	/**
	 * Sets the URL of the CMC to which this connection should point.
	 * @param value the new CMC URL
	 */
	public void setCMCLocation(final String value)
	{
		CMCLocation = value;
	}
	
	/**
	 * Returns this connection's InfoView location.
	 * @return the InfoView location.
	 */
	public String getInfoViewLocation()
	{
		return infoViewLocation;
	}
	
	/**
	 * Sets the URL of the infoview repository to which this connection should point.
	 * @param value the new infoview URL
	 */
	public void setInfoViewLocation(final String value)
	{
		infoViewLocation = value;
	}
	
	/**
	 * Returns this connection's admin launchpad location.
	 * @return the admin Launchpad location.
	 */
	public String getAdminLaunchpadLocation()
	{
		return adminLaunchpadLocation;
	}
	
	/**
	 * Sets the URL of the admin launchpad to which this connection should point.
	 * @param value the new admin Launchpad URL
	 */
	public void setAdminLaunchpadLocation(final String value)
	{
		adminLaunchpadLocation = value;
	}	
	
	/**
	 * Sets the connection's authentication method.
	 * @param authMethod a <code>String</code> representing the connection's authentication method.
	 */
	public void setAuthMethod(final String authMethod) 
	{
		this.authMethod = authMethod;
	}		

	/**
	 * Sets the connection's password.
	 * @param password a <code>String</code> representing the connection's password.
	 */
	public void setPassword(final String password) 
	{
		this.password = password;
	}		
	
	/**
	 * Sets the connection's repository.
	 * @param serverName a <code>String</code> representing the connection's repository.
	 */
	public void setServerName(final String serverName) 
	{
		this.serverName = serverName;
	}		
	
	/**
	 * Sets the connection's user id.
	 * @param userId a <code>String</code> representing the connection's user id.
	 */
	public void setUserId(final String userId) 
	{
		this.userId = userId;
	}		
	
	/**
	 * Gets the connection's authentication method.
	 * @return a <code>String</code> representing the connection's authentication method.
	 */
	public String getAuthMethod() 
	{
		// These getters map null to an empty string; getDisplayName and the location getters
		// return null as stored.
		return authMethod == null ? "" : authMethod; //$NON-NLS-1$
	}		

	/**
	 * Gets the connection's password, or an empty string if none is set.
	 * @return a <code>String</code> representing the connection's password.
	 */
	public String getPassword() 
	{
		return password == null ? "" : password; //$NON-NLS-1$
	}		
	
	/**
	 * Gets the connection's repository.
	 * @return a <code>String</code> representing the connection's repository.
	 */
	public String getServerName() 
	{
		return serverName == null ? "" : serverName; //$NON-NLS-1$
	}		
	
	/**
	 * Returns the server name without the port number (everything from the first colon on is removed).
	 * @return the cms without the port
	 */
	public String getServerNameWithoutPort()
	{
		// For example, "cms01:6400" gives "cms01".
		return removePortNumberFromServerName(getServerName());
	}
	
	/**
	 * Gets the connection's user id.
	 * @return a <code>String</code> representing the connection's user id.
	 */
	public String getUserId() 
	{
		return userId == null ? "" : userId; //$NON-NLS-1$
	}		
	
	/**
	 * Indicates whether the machine representing this connection's connection string is 
	 * available for establishing a connection.
	 * @return <code>true</code> if the server is online and available, otherwise
	 * <code>false</code>
	 */
	public boolean isOnline()
	{
		return isServerOnline;
	}
	
	/**
	 * Sets the on-line status of this connection's connection string.
	 * @param isOnline a <code>boolean</code> value indicating whether the server is 
	 *                 online.
	 */
	public void setOnline( final boolean isOnline )
	{
		// Only a real change updates state and notifies listeners.
		if ( isServerOnline != isOnline )
		{
			isServerOnline = isOnline;
			
			if ( !isOnline )
			{
				// Going offline also clears the connected flag, but only the online-status event
				// is fired.
				isConnected = false;
			}
			
			fireChange( isOnline, true );
		}
	}

    /**
	 * This method returns the folder id for the favorites folder.
	 * @return int: the folder id for the favorites folder.
	 */
    public int getFavoritesFolder() throws ConnectionException
    {
        // isConnected() already includes isOnline(). Without a live connection this throws
        // IllegalStateException rather than ConnectionException.
        if ( isConnected() && isOnline() )
        {
            return EnterpriseFunctionAccessor.getInstance(this.getVersion()).getFavoritesFolder(this);
        }
        else
        {
            throw new IllegalStateException();
        }
    }

    /**
	 * This method returns the folder id for the Inbox folder.
	 * @return int: the folder id for the Inbox folder.
	 */
    public int getInboxFolder() throws ConnectionException
    {
        if ( isConnected() && isOnline() )
        {
            // Same precondition as getFavoritesFolder.
            return EnterpriseFunctionAccessor.getInstance(this.getVersion()).getInboxFolder(this);
        }
        else
        {
            throw new IllegalStateException();
        }
    }
	
	/**
	 * Gets this connection's display name, the name assigned to connections in the
	 * connection UI.
	 * @return a <code>String</code> representing the display name of this connection.
	 */
	public String getDisplayName()
	{
		return displayName;
	}

	/**
	 * Sets the new display name of the connection.
	 * @param value a <code>String</code> that represents the new name of this connection.
	 */
	public void setDisplayName(String value)
	{
		displayName = value;
	}
	
	@Override
	public boolean equals(Object obj) 
	{
		// Two infos with the same id are equal, whatever their names, server or credentials.
		if (!(obj instanceof ConnectionInfo)|| (obj == null))
			return false;
		return ((ConnectionInfo) obj).getId() == this.getId();
	}

	@Override
	public int hashCode()
	{
		// Keeps the low 32 bits of the id, so equal ids still give equal hashes, as equals
		// requires.
		return ((int) (getId()));
	}
	
	/**
	 * Write out the object according to the element's 
	 * declaration order.
	 * 
	 * @param out
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// Field order must match readObject exactly. The password is never written to the stream.
		out.writeLong(id);
		out.writeUTF(serverName);		
		out.writeInt(version);
		out.writeUTF(displayName);
		out.writeUTF(userId);
		out.writeUTF(authMethod);
		out.writeUTF(infoViewLocation == null ? "" : infoViewLocation); //$NON-NLS-1$
		out.writeUTF(CMCLocation == null ? "" : CMCLocation); //$NON-NLS-1$
		out.writeUTF(queryBuilderLocation == null ? "" : queryBuilderLocation); //$NON-NLS-1$
		out.writeUTF(adminLaunchpadLocation == null ? "" : adminLaunchpadLocation); //$NON-NLS-1$
		out.writeBoolean(isConnected);		
        out.writeBoolean(hasPasswordBeenSaved);
        
        // The password goes to the keyring under the server name plus user id. A keyring failure
        // is only logged, and the object still serializes.
        if (hasPasswordBeenSaved)
        {
            try 
            {
                savePasswordToKeyRing(userId, serverName, password);
            } 
            catch (CoreException e) 
            {
	            LogManager.getInstance().message(
	                    LogManager.LOG_LEVEL, "com.torvevia.integration.rad.enterprise.sdkconnector", e); //$NON-NLS-1$
            }
        }
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		id = in.readLong();
		serverName = in.readUTF();
		version = in.readInt();
		displayName = in.readUTF();
		userId = in.readUTF();
		authMethod = in.readUTF();
		infoViewLocation = nullIfEmpty(in.readUTF());
		CMCLocation = nullIfEmpty(in.readUTF());
		queryBuilderLocation = nullIfEmpty(in.readUTF());
		adminLaunchpadLocation = nullIfEmpty(in.readUTF());
		isConnected = in.readBoolean();
        hasPasswordBeenSaved = in.readBoolean();

        // listeners is not in the stream, so it is recreated empty.
        listeners = new ArrayList<IConnectionStatusListener>();
	        
        if (hasPasswordBeenSaved)
        {
            // Null when the keyring has no entry; getPassword then returns an empty string.
            password = getPasswordFromKeyRing(userId, serverName);
        }

        // Online state is not stored, so every restored connection starts online.
        isServerOnline = true;
	}

	private static String nullIfEmpty(final String value)
	{
		return value.length() == 0 ? null : value;
	}

    protected static void savePasswordToKeyRing(
			final String userId,
			final String serverName,
			final String password) throws CoreException
	{
    	final String realm = getRealm(serverName, userId);

		// Other entries of the realm's node are kept. A null password leaves any previously saved
		// one in place.
		if ( password != null )
		{
			try
			{
				ISecurePreferences node = getKeyRingNode(realm);
				node.put(PASSWORD_KEY, password, true);
				node.flush();
			}
			catch (StorageException | IOException e)
			{
				throw new CoreException(new Status(IStatus.ERROR, "com.torvevia.integration.rad.enterprise.sdkconnector", e.getMessage(), e)); //$NON-NLS-1$
			}
		}
	}
    
    /**
     * @param userId the user id in the connection info
     * @param serverName the server name in the connection info
     * @return the password (null if no password has been saved for the user+connection)
     */
	protected static String getPasswordFromKeyRing(final String userId,	final String serverName)
	{
		final String realm = getRealm(serverName, userId);
		try
		{
			return getKeyRingNode(realm).get(PASSWORD_KEY, null);
		}
		catch (StorageException e)
		{
			return null;
		}
	}

	/**
	 * The realm's node in Eclipse's secure storage, under the NAMESPACE. Save and read must use the same
	 * realm, or the saved entry is not found.
	 */
	private static ISecurePreferences getKeyRingNode(final String realm)
	{
		return SecurePreferencesFactory.getDefault().node(EncodingUtils.encodeSlashes(NAMESPACE + realm));
	}

	private static String getRealm(
			final String serverName,
			final String userId )
	{
		// Plain concatenation with no separator: server "cms01" and user "admin" give the realm
		// "cms01admin".
		return serverName + userId;
	}
	

	/**
	 * Registers a IConnectionStatusListener that will be notified when the 
	 * state of this connection changes.
	 * @param listener the IConnectionStatusListener to register.
	 */
	public void addListener(IConnectionStatusListener listener)
	{
		// Null is ignored, and a listener already present is not added twice.
		if ( listener != null )
		{
			synchronized ( listeners )
			{
				if ( !listeners.contains( listener ) )
				{
					listeners.add( listener );
				}
			}
		}		
	}	
	
	/**
	 * Unregisters a IConnectionStatusListener.
	 * @param listener the IConnectionStatusListener to unregister.
	 */
	public void removeListener(IConnectionStatusListener listener)
	{
		if ( listener != null )
		{
			synchronized ( listeners )
			{
				listeners.remove( listener );
			}
		}		
	}
	
	/**
	 * Notifies a IConnectionStatusListener that a state of this connection has 
	 * changed. 
	 * @param state the new state of this connection.
	 * @param onlineCheck <code>true</code> if the online state changed, <code>false</code>
	 *                    if the connected state changed.
	 */	
	private void fireChange(boolean state, boolean onlineCheck)
	{
		List<IConnectionStatusListener> listCopy = null;

		synchronized ( listeners )
		{
			// Listeners are called on a copy taken under the lock. They may add or remove
			// listeners while being notified, and the lock is not held while they run. When called
			// from ConnectJob, they run on the job's worker thread.
			listCopy = new ArrayList<IConnectionStatusListener>( listeners );
		}

		for ( IConnectionStatusListener listener : listCopy )
		{
			if(onlineCheck){
				listener.connectionOnlineStatusChanged( state );
			}
			else{
				listener.connectionConnectedStatusChanged( state );
			}
		}
	}
	
	/**
	 * Returns the CMC location by using the <code>EnterpriseFunctionAccessor</code>.
	 * @return the CMC URL.
	 */
	private String getDefaultCMCUrl()
	{
		return EnterpriseFunctionAccessor.getInstance(this.getVersion()).getDefaultCMCUrl( this );									
	}
	
	/**
	 * Returns the infoview location by using the <code>EnterpriseFunctionAccessor</code>.
	 * @return the InfoView URL.
	 */
	private String getDefaultInfoviewUrl()
	{
		return EnterpriseFunctionAccessor.getInstance(this.getVersion()).getDefaultInfoviewUrl( this );									
	}

	/**
	 * Returns the admin launch pad location by using the <code>EnterpriseFunctionAccessor</code>.
	 * @return the admin launch pad URL.
	 */
	private String getDefaultAdminLaunchpadUrl()
	{
		return EnterpriseFunctionAccessor.getInstance(this.getVersion()).getDefaultAdminLaunchPadUrl( this );									
	}
	
	/**
	 * Returns the query builder location by using the <code>EnterpriseFunctionAccessor</code>.
	 * @return the query builder URL.
	 */
	private String getDefaultQueryBuilderLocation()
	{
		return EnterpriseFunctionAccessor.getInstance(this.getVersion()).getDefaultQueryBuilderUrl( this );									
	}	
		
	
	/**
	 * Creates and establishes the connection with the enterprise system in a background
	 * job, showing a busy cursor while waiting for the job to finish.
	 * @throws ConnectionException if the job failed to connect
	 */
	private synchronized void connect() throws ConnectionException
	{
	 	// The method is synchronized, so only one connect per instance runs at a time.
	 	ConnectJob job = new ConnectJob( ResourceManager.getString( CommonStrings.COMMON_STRINGS, CommonStrings.LOGON_MESSAGE ) );
	    IProgressService progressService = PlatformUI.getWorkbench().getProgressService();
	    
	    // The job is scheduled before the wait so the join below has a job to wait for.
	    // busyCursorWhile blocks the caller behind a busy cursor.
	    job.schedule();
	    
	    try 
	    {
	      progressService.busyCursorWhile
	        (
	          new IRunnableWithProgress() 
	          {
	            public void run(IProgressMonitor pm) throws java.lang.reflect.InvocationTargetException, InterruptedException
	            {
	              // Waits for every job in FAMILY, not only this one.
	              Job.getJobManager().join( FAMILY,pm ) ;
	            }
	          }
	        );
	      }
	      catch (InterruptedException e)
	      {
	          // Interrupts, cancellation and failures of the wait are only logged. Execution
	          // continues to the exception check below.
	          LogManager.getInstance().message(
	                  LogManager.TRACE_LEVEL, "com.torvevia.integration.rad.enterprise.sdkconnector", e); //$NON-NLS-1$
	      }
	      catch (OperationCanceledException e)
	      {
	          LogManager.getInstance().message(
	                  LogManager.TRACE_LEVEL, "com.torvevia.integration.rad.enterprise.sdkconnector", e); //$NON-NLS-1$
	      }
	      catch (java.lang.reflect.InvocationTargetException e)
	      {
	          LogManager.getInstance().message(
	                  LogManager.TRACE_LEVEL, "com.torvevia.integration.rad.enterprise.sdkconnector", e); //$NON-NLS-1$
	      }      
	      
	      // If the wait ended early, the job may still be running and this may still be null.
	      Exception ex = job.getException();
	      
	      if ( (ex != null) && (ex instanceof ConnectionException) )
	      {
	        throw ((ConnectionException)ex);
	      }
	}
	
	private class ConnectJob extends Job	
	{
	    private Exception thrownException;
	    
	    public Exception getException()
	    {
	      return thrownException;
	    }
	    
	    public ConnectJob(String name)
	    {
	      super(name);
	    }


  	    public IStatus run(IProgressMonitor monitor)
	    {
	      try
	      {
	        if ( !monitor.isCanceled() )
	        {
	        	// The version is detected first with the oldest SDK accessor, because every later
	        	// accessor call is chosen by it.
	        	version = EnterpriseFunctionAccessor.getInstanceWithOldestSDK().getEnterpriseVersion(ConnectionInfo.this);
	        }
	        
	        if ( !monitor.isCanceled() )
	        {
	        	// Each step checks for cancellation again, so a cancel stops before the next
	        	// server call. Steps already done are not undone.
	        	EnterpriseFunctionAccessor.getInstance(ConnectionInfo.this.getVersion()).createConnection( ConnectionInfo.this );
	        }
	        
	        if ( !monitor.isCanceled() )
	        {
	        	// Defaults only fill locations that are still null, so values set before
	        	// connecting are kept.
	        	if ( CMCLocation == null )
	        	{
					CMCLocation = getDefaultCMCUrl();	        		
	        	}
	        }
	        
	        if ( !monitor.isCanceled() )
	        {
	        	if ( infoViewLocation == null )
	        	{
					infoViewLocation = getDefaultInfoviewUrl();	        		
	        	}
	        }
	        
	        if ( !monitor.isCanceled() )
	        {
	        	if( adminLaunchpadLocation == null )
	        	{
	        		adminLaunchpadLocation = getDefaultAdminLaunchpadUrl();  
	        	}
	        }
	        
	        if ( !monitor.isCanceled() )
	        {
	        	if ( queryBuilderLocation == null )
	        	{
					queryBuilderLocation = getDefaultQueryBuilderLocation();	        		
	        	}
	        }
	        
	        if ( !monitor.isCanceled() )
	        {
	        	// State changes and the connected event happen only if no cancel arrived during
	        	// the steps above.
	        	isConnected = true;
	        	isServerOnline = true;
				fireChange(isConnected, false);							
	        }		
	        
	        // A cancelled run still returns OK_STATUS and records no exception, so connect()
	        // returns normally while the connection stays disconnected.
	        return Status.OK_STATUS;
	      }
	      catch(ConnectionException e)
          {
            // Stored so that connect() can rethrow it on the calling thread.
            thrownException = e;
            
            LogManager.getInstance().message(
                    LogManager.LOG_LEVEL, "com.torvevia.integration.rad.enterprise.sdkconnector", e); //$NON-NLS-1$

	        return Status.CANCEL_STATUS;
          }

	    }	
	    
		/**
		 * Returns true if the job belongs to the referenced family
		 */
		public boolean belongsTo(Object family)
		{
			// This lets connect() find the job through Job.getJobManager().join(FAMILY, ...).
			return FAMILY.equals(family);
		}  	    
	  };
	
	  /**
	   * This method takes a server name String and removes the port number from it,
	   * if necessary.
	   * @param utfServerName the server name to process.
	   * @return the processed name.
	   */
	private static String removePortNumberFromServerName(String utfServerName)
	{
		// Cuts at the first colon; a name without a colon is returned unchanged. The argument must
		// not be null.
		int index = utfServerName.indexOf(":"); //$NON-NLS-1$
		return (index > -1)?( utfServerName.substring(0, index) ):( utfServerName );
	}	
}
