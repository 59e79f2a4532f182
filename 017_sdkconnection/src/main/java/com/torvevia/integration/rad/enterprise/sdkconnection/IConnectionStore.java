package com.torvevia.integration.rad.enterprise.sdkconnection;

/**
 * Interface used by SDKConenction to get saved connection info from a external
 * Data store
 */
public interface IConnectionStore {
	
	
	/**
	 * SDKConnection reads its saved connections through these three calls, so each implementation
	 * owns where they are kept.
	 */
	public ConnectionInfo[] getConnectionInfosFromStore();
	public void addConnectionInfoToStore(ConnectionInfo conInfo);
	public void removeConnectionsInfoFromStore(ConnectionInfo conInfo);
	
}
