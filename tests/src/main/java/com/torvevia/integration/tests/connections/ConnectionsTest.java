package com.torvevia.integration.tests.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.junit.Before;
import org.junit.Test;
import org.osgi.service.prefs.Preferences;

import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfoManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionStore;
import com.torvevia.integration.rad.enterprise.sdkconnection.SDKConnectorPlugin;

/**
 * Connections to the server replacement made through ConnectionInfoManager and the helper, as the view's
 * new-connection wizard makes them.
 */
public class ConnectionsTest
{
	@Before
	public void loadStoredConnections()
	{
		// As the enterprise view does when it opens, before any new connection is made.
		ConnectionInfoManager.getInstance().getConnections(ConnectionStore.getInstance());
	}

	@Test
	public void logsOnStoresTheConnectionAndKeepsThePasswordInSecureStorage() throws Exception
	{
		ConnectionInfo info = ConnectionInfoManager.getInstance().makeConnection(ConnectionStore.getInstance(), "localhost",
				"Local server", "Administrator", "admin", "secEnterprise", true, null, null, null, null, true);

		assertTrue(info.isConnected());
		assertTrue(Arrays.asList(ConnectionInfoManager.getInstance().getConnections(ConnectionStore.getInstance())).contains(info));
		// What a restart reads back: the connection in the plug-in's preferences, the password only in secure storage.
		Preferences stored = InstanceScope.INSTANCE.getNode(SDKConnectorPlugin.PLUGIN_ID);
		String all = Arrays.toString(stored.keys()) + Arrays.toString(Arrays.stream(stored.keys()).map(k -> stored.get(k, "")).toArray());
		assertTrue(all, all.contains("localhost"));
		assertFalse(all, all.contains("admin\""));
		assertEquals("admin", readSavedPassword(info));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception
	{
		try
		{
			ConnectionInfoManager.getInstance().makeConnection(ConnectionStore.getInstance(), "localhost", "Wrong",
					"Administrator", "not the password", "secEnterprise", false, null, null, null, null, false);
			fail("logged on with a wrong password");
		}
		catch (ConnectionException expected)
		{
		}
	}

	/** The connection as a restart rebuilds it: from the preferences, with its password from secure storage. */
	private static String readSavedPassword(ConnectionInfo info)
	{
		for (ConnectionInfo stored : ConnectionStore.getInstance().getConnectionInfosFromStore())
		{
			if (stored.getId() == info.getId())
			{
				return stored.getPassword();
			}
		}
		return null;
	}
}
