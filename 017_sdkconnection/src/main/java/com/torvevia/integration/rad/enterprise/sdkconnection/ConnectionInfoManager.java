package com.torvevia.integration.rad.enterprise.sdkconnection;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * A Singleton class that manages the retrieval,
 * saving, and deletion of connection information.
 *
 */
public class ConnectionInfoManager 
{
	/**
	 * Created eagerly, so getInstance needs no locking.
	 */
	private static ConnectionInfoManager instance = new ConnectionInfoManager();
	/**
	 * Null until the first getConnections call. The credential methods throw IllegalStateException
	 * until then. makeConnection calls getConnections first, so the set is loaded there.
	 */
	private Set<ConnectionInfo> connections = null;

	/**
	 * This Map stores session credentials on a per-<code>ConnectionInfo</code>
	 * basis.  The objects are associated with <code>ConnectionInfo</code> 
	 * objects in the map by way of their Unique ID (uid).
	 * When attempts are made to add or retreive a session credential for 
	 * particular <code>ConnectionInfo</code>, the job can be accomplished 
	 * using the <code>ConnectionInfo</code> object instead of it's uid.
	 */
	private Map<ConnectionInfo, Credential> connectionCredentialsMap = new HashMap<ConnectionInfo, Credential>();

	/**
	 * Method to return the singleton instance of this class.
	 * @return the instance for this Singleton
	 */
	public static ConnectionInfoManager getInstance()
	{
		return instance;
	}

	/**
	 * Private constructor for this Singleton class.
	 */
	private ConnectionInfoManager()
	{
	}

	/**
	 * a method to generate an id whenever connections are launched.
	 * @return a Persistent Unique ID (puid) to use as an in-memory id.
	 */
    private static synchronized long generatePUID()
    {
      Random r = new Random();        
      long time = System.currentTimeMillis();
      // Clears the two low bits of the time and adds a random 0..3. For example, time 1003 gives
      // 1000 plus 0..3. Ids made within the same 4 ms block differ only in that random part.
      return ((time >>> 2) << 2) + (r.nextInt() >>> 30);
    }
	
	
	/**
	 * Constructs a newly allocated ConnectionInfo object that represents 
	 * the specified connection credentials and connects it.
	 * @param connectionStore the store the connection is saved to.
	 * @param serverName a <code>String</code> that represents the server name of the connection.
	 * @param displayName a <code>String</code> that represents the display name of the connection.
	 * @param userId a <code>String</code> that represents the user id of the connection.
	 * @param password a <code>String</code> that represents the password of the connection.
	 * @param authMethod a <code>String</code> that represents the authentication method of the connection.
	 * @param hasPasswordBeenSaved Specifies whether the password should be saved between sessions
	 * @param adminLaunchpadLocation the admin launchpad location, or null to keep the current one
	 * @param cmcLocation the CMC location, or null to keep the current one
	 * @param infoViewLocation the InfoView location, or null to keep the current one
	 * @param queryBuilderLocation the query builder location, or null to keep the current one
	 * @param savePermanently whether the connection is saved to the store; otherwise it is disconnected again
	 * @return ConnectionInfo, a newly allocated ConnectionInfo object
	 * @exception ConnectionException
	 * When CMS repository is not responding to request to create a new session
	 */
	public ConnectionInfo makeConnection( IConnectionStore connectionStore,
			                              String serverName, 
			                              String displayName, 
			                              String userId, 
			                              String password, 
			                              String authMethod, 
			                              boolean hasPasswordBeenSaved,
			                              String adminLaunchpadLocation, 
			                              String cmcLocation,
			                              String infoViewLocation,
			                              String queryBuilderLocation, 			                              
			                              boolean savePermanently) 
		throws ConnectionException, ConnectionAlreadyExistsException
	{
		long id = generatePUID();
		// Validation in the constructor throws NullPointerException or IllegalArgumentException
		// before any server call.
		ConnectionInfo connectionInfo =  new ConnectionInfo(id,serverName,displayName,userId,password,authMethod,hasPasswordBeenSaved);
		// Connects before anything is stored. If this throws, nothing is stored and no info is
		// returned.
		connectionInfo.setConnected(true);
		// Applied after connecting, so a non-null value replaces the default the connect job
		// filled in, and null keeps that default.
		if (adminLaunchpadLocation != null)
			connectionInfo.setAdminLaunchpadLocation(adminLaunchpadLocation);
		if (cmcLocation != null)
			connectionInfo.setCMCLocation(cmcLocation);
		if (infoViewLocation != null)
			connectionInfo.setInfoViewLocation(infoViewLocation);
		if (queryBuilderLocation != null)
			connectionInfo.setQueryBuilderLocation(queryBuilderLocation);
		
		// Check to see if there are any connections with the same id
		// as the one we're trying to make
		ConnectionInfo[] array = getConnections(connectionStore);
		// Equality is by id only, so this fires only when the new generated id matches a stored
		// one.
		for ( int index = 0; index < array.length; index++ )
		{
			// If there is then throw ConnectionAlreadyExistsException
			if ( array[ index ].equals( connectionInfo ) )
			{
				throw ( new ConnectionAlreadyExistsException() );
			}
		}
		
		
		if( savePermanently ) 
		{
			//save the connection to the store
			saveConnection( connectionStore, connectionInfo );
			// saveConnection has already added it; the set ignores the duplicate.
			connections.add( connectionInfo );
		}
		else
		{
			// A temporary connection is returned disconnected, with its locations filled in.
			connectionInfo.setConnected(false);
		}

		return connectionInfo;
	}

	/**
	 * Method to return the connections stored in the Persistence store. 
	 * @return an array of connectionInfos
	 */
	public ConnectionInfo[] getConnections(IConnectionStore connectionStore)
	{
		ConnectionInfo[] connArray;
		// The store is read only once per session; later changes to the store are not read again.
		if (connections == null)
		{
			connections = new HashSet<ConnectionInfo>();
			// get the connections from the store
			connArray = connectionStore.getConnectionInfosFromStore();
			for(int i=0; i< connArray.length; i++)
			{
				try
				{
					// Every loaded connection starts disconnected. If disconnecting fails, the
					// connection is marked offline instead.
					connArray[i].setConnected( false );					
				}
				catch(ConnectionException be)
				{
					connArray[i].setOnline( false );
				}
			}
			connections.addAll(Arrays.asList(connArray));
		}
		// Returns a new array each call. Its order follows the HashSet and is unspecified.
		connArray = new ConnectionInfo[connections.size()];
		connArray = connections.toArray(connArray);
		return connArray;
	}
	
	/**
	 * Method to store connection information in the persistence store
	 * @param connectionStore the store to save to
	 * @param connectionInfo the connection to save
	 */
	public void saveConnection(IConnectionStore connectionStore, ConnectionInfo connectionInfo)
	{
		// We check if the store contains previous instance of the object
		// if it does we remove it.
		if ( isStoreContainConnInfo( connectionStore, connectionInfo ) ) 
		{
			// Removing before adding replaces the stored entry that has the same id.
			connectionStore.removeConnectionsInfoFromStore( connectionInfo );
		}
		// Store the ConnectionInfo to the persistence store
		connectionStore.addConnectionInfoToStore( connectionInfo );
		
		// Keep the known connections in sync with the store
		connections.add(connectionInfo);

	}
	
	/**
	 * Method to remove the connection from the store, closing it if it is connected.
	 * @param connectionInfo
	 */
	public void removeConnection(IConnectionStore connectionStore,ConnectionInfo connectionInfo)
	{
		connectionStore.removeConnectionsInfoFromStore(connectionInfo);
		connections.remove(connectionInfo);		
		
	    // isConnected() is false for offline connections, so those are not closed through the
	    // accessor.
	    if( connectionInfo.isConnected() )
	    {
	    	EnterpriseFunctionAccessor.getInstance(connectionInfo.getVersion()).removeConnection(connectionInfo);	        
	    }
		
	}
	
	/**
	 * Adds the session credentials object to a map keyed by this ConnectionInfo object.
	 * The provided credential is added to the session as the credential to use.
	 * @param connection the <code>ConnectionInfo</code> associated with the session credential.
	 * @param credential the session credential to be set.
	 */
	public void setSessionCredential(final ConnectionInfo connection, final Credential credential)
	{
		if ( connections == null )
		{
			// The collection of ConnectionInfo objects has not been loaded yet.
			throw new IllegalStateException();
		}
		else if ( connection == null || credential == null )
		{
			throw new NullPointerException();
		}
		else if ( connection.isConnected() )
		{
			// Cannot set the credential of an already-open connection.
			throw new IllegalStateException();
		}
		
		// Add the given credential to the map, keyed by the associated Connection Info object.
		connectionCredentialsMap.put(connection, credential);
	}

	/**
	 * Returns the session credentials associated with this <code>ConnectionInfo</code> object.
	 * The method searches a Map of credentials, keyed by <code>ConnectionInfo</code> objects, for
	 * the matching <code>ConnectionInfo</code> object's credential value.  If no such credential
	 * exists, a new one is created, stored and returned.
	 * @param connection the <code>ConnectionInfo</code> associated with a session credential. 
	 */
	public Credential getSessionCredential(final ConnectionInfo connection)
	{
		if ( connections == null )
		{
			// The collection of ConnectionInfo objects has not been loaded yet.
			throw new IllegalStateException();
		}
		else if ( connection == null )
		{
			throw new NullPointerException();
		}
		
		// Obtain the credential from the Map associated with the given ConnectionInfo object.
		Credential storedCredential = connectionCredentialsMap.get(connection);
		// Created on first request from the current user id, password and auth method, which are
		// never null. Later changes to the info are not reflected.
		if ( storedCredential == null )
		{
			storedCredential = new Credential(connection.getUserId(), 
	                                          connection.getPassword(),
											  connection.getAuthMethod());
														
			// The map key is matched by id through ConnectionInfo.equals and hashCode.
			connectionCredentialsMap.put(connection, storedCredential);
		}
				
		return storedCredential;
	}

	/**
	 * Method that allows clean up of the connectionCredentialsMap.
	 * @param connection the <code>ConnectionInfo</code> associated with the session credential to be removed.	
	 */
	public void removeSessionCredential(final ConnectionInfo connection)
	{
		if ( connections == null )
		{
			// The collection of ConnectionInfo objects has not been loaded yet.
			throw new IllegalStateException();
		}
		else if ( connection == null )
		{
			throw new NullPointerException();
		}
		
		// Remove the credential for the associated connection from the Map, if present.
		connectionCredentialsMap.remove(connection);
	}
	
	/**
	 * Checks if connection is currently represented in the store.
	 * @param connectionStore the connection store represeneting the user's stored credenetials
	 * @param connectionInfo the connection info whose presence in the store needs to be verified.
	 * @return true if connection already exists, false otherwise.
	 */
	private static boolean isStoreContainConnInfo(IConnectionStore connectionStore,
			ConnectionInfo connectionInfo) 
	{
		// Asserts are checked only when assertions are enabled.
		assert connectionInfo != null;
		assert connectionStore != null;
	    ConnectionInfo[] tmpArray = connectionStore.getConnectionInfosFromStore();
		
		for ( int index = 0; index < tmpArray.length; index++ ) 
		{
			// Matches by id only.
			if ( connectionInfo.equals( tmpArray[ index ] ) == true )
			{
				return true;
			}
		}
		
		return false;		
	}	
}
