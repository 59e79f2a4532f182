package com.torvevia.integration.rad.enterprise.objects;

import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Provides default implementations for the core handler methods.
 */
public abstract class AbstractObjectHandler implements IObjectTypeHandler
{
	/**
	 * By default, all objects are NOT publishable.
	 * 
	 * @see com.torvevia.integration.rad.enterprise.objects.IObjectTypeHandler#isPublishable(ConnectionInfo, int)
	 */
	public boolean isPublishable(ConnectionInfo connection, int selectedLevel)
	{
		// Handlers that can publish override this; the default keeps every object type out of
		// publishing.
		return false;
	}
	
	/**
	 * By default, exception thrown.
	 * 
	 * @see com.torvevia.integration.rad.enterprise.objects.IObjectTypeHandler#publish(ConnectionInfo,
	 *      Map, List)
	 */
	public List<Integer> publish(ConnectionInfo connection, Map<Integer, List<File>> resources, List<File> queued) throws ConnectionException
    {
        // A handler that returns true from isPublishable must override this. The default fails
        // with an unchecked exception, not ConnectionException.
        throw new UnsupportedOperationException();
    }
	
	/**
	 * By default, there is no thumbnail index.
	 * 
	 * @see com.torvevia.integration.rad.enterprise.objects.IObjectTypeHandler#getThumbnailIndex()
	 */
	public int getThumbnailIndex()
	{
		// Matches the -1 "no thumbnail" value documented on the interface.
		return -1;
	}
}
