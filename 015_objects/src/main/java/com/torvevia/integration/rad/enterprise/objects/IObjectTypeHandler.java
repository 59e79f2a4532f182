package com.torvevia.integration.rad.enterprise.objects;

import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Defines an object type handler capable of direct publishing, to the enterprise.
 */
public interface IObjectTypeHandler
{
	/**
	 * Indicates whether or not the item can be published.
	 * 
	 * @param connection
	 *            parameter object used to determine whether invoking the
	 *            {@link #publish(ConnectionInfo, Map, List)} call is allowed.
	 * @param selectedLevel
	 *            the selected level
	 * @return <code>true</code> if publishing is permitted
	 */
	public boolean isPublishable(ConnectionInfo connection, int selectedLevel);
	
	/**
	 * Perform the enterprise publishing.
	 * 
	 * @param connection
	 *            connection to publish into
	 * @param resources
	 *            collection of all resources to be published
	 * @param queued
	 *            files queued for publishing
	 * @return the list of ids
	 * @throws ConnectionException
	 *             if the connection fails
	 */
	public List<Integer> publish(ConnectionInfo connection, Map<Integer, List<File>> resources, List<File> queued)
		throws ConnectionException;
	
	/**
	 * Provides the thumbnail index of this handler.
	 * 
	 * @return the thumbnail index, or -1 if there is none
	 */
	public int getThumbnailIndex();
}
