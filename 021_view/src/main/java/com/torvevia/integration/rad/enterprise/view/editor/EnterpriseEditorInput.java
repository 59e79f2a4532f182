package com.torvevia.integration.rad.enterprise.view.editor;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.enterprise.editormanager.ConnectException;
import com.torvevia.integration.enterprise.editormanager.EnterpriseEditorInputManager;
import com.torvevia.integration.enterprise.editormanager.IEnterpriseEditorInput;
import com.torvevia.integration.enterprise.editormanager.IPropertyChangeListener;
import com.torvevia.integration.rad.enterprise.objects.ObjectTypeManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfoManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionStore;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseUtilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

public class EnterpriseEditorInput implements IEnterpriseEditorInput
{
	private static final String TEMP_FILE_PREFIX = "boe";

	private String serverName;
	private String displayName;
	private String progId;
	private String token;
	private long connId;
	private int id;
	/**
	 * Starts true; it is cleared when the folder path cannot be resolved or when a caller disables
	 * saving.
	 */
	private boolean saveToEnterprise = true;
	/**
	 * Null until `load` succeeds.
	 */
	private File localFile;
	private List listeners = new ArrayList();
	/**
	 * Stays null unless exactly one folder path is found for the object.
	 */
	private String enterprisePath;

	public EnterpriseEditorInput(String _serverName, String _token, String _progId, String _displayName, long _connId, int _id)
	{
		serverName = _serverName;
		displayName = _displayName;
		token = _token;
		connId = _connId;
		id = _id;
		progId = _progId;
		ConnectionInfo connInfo = getConnInfo();
		try
		{
			// Fetches the object's parent id; with no rows `pathIds` stays empty.
			List results = EnterpriseFunctionAccessor.getInstance(connInfo.getVersion()).query(connInfo, "SELECT SI_PARENTID FROM CI_INFOOBJECTS WHERE SI_ID="
				+ getInfoObjectId());
			List pathIds = new ArrayList();
			if (results.size() > 0)
			{
				pathIds.add(((Map)results.get(0)).get("SI_PARENTID"));
			}
			Stack[] stacks = EnterpriseUtilities.findPaths(connInfo, 0, pathIds);
			// The path is built only when exactly one path comes back; otherwise `enterprisePath`
			// keeps its null default.
			if (stacks.length == 1)
			{
				Stack stack = stacks[0];
				pathIds.clear();
				for (int i = 0; i < stack.size(); i++)
				{
					pathIds.add(stack.elementAt(i));
				}
				Map namesForIdsForInfoObjects = EnterpriseUtilities.getNamesForIdsForInfoObjects(connInfo, pathIds);
				StringBuffer buffer = new StringBuffer();
				buffer.append("ceis://").append(connInfo.getServerName() + "/");
				while (!stack.isEmpty())
				{
					String name = (String)namesForIdsForInfoObjects.get((Integer)stack.pop());
					if (name == null)
					{
						// Ids with no name are skipped, so they add no segment.
						continue;
					}
					buffer.append(name).append("/");
				}
				enterprisePath = buffer.toString();
			}
		}
		catch (ConnectionException e)
		{
			// On a connection failure the input is still built, but saving back to the server is
			// turned off and the path is cleared.
			setSaveToEnterprise(false);
			enterprisePath = null;
			LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.enterprise.view", e);
		}

	}

	public boolean equals(Object object)
	{
		boolean equal = false;
		if (object instanceof EnterpriseEditorInput)
		{
			EnterpriseEditorInput rhs = (EnterpriseEditorInput)object;
			// Equality uses only the connection id and object id; name, server and token are
			// ignored.
			equal = rhs.getConnectionId() == connId && rhs.getInfoObjectId() == id;
		}
		return equal;
	}

	public int hashCode()
	{
		// The sum matches `equals`, which uses the same two fields. For example, connId 5 and id
		// 12 give 17.
		return (int)connId + id;
	}

	public IPath getPath()
	{
		// Fails until `load` has set the local file.
		if (localFile == null)
		{
			throw new IllegalStateException();
		}
		return new Path(localFile.getAbsolutePath());
	}

	public String getServerName()
	{
		return serverName;
	}

	public String getToken()
	{
		return token;
	}

	public long getConnectionId()
	{
		return connId;
	}

	public int getInfoObjectId()
	{
		return id;
	}

	public String getProgId()
	{
		return progId;
	}

	public boolean isSaveToEnterprise()
	{
		return saveToEnterprise;
	}

	public void setSaveToEnterprise(boolean b)
	{
		saveToEnterprise = b;
		// Turning saving off deletes the downloaded copy, and turning it back on does not restore
		// it.
		if (b == false && localFile != null)
		{
			localFile.delete();
		}
	}

	private ConnectionInfo getConnInfo()
	{
		// This is a linear search by connection id that returns null when no connection matches.
		ConnectionInfo[] infos = ConnectionInfoManager.getInstance().getConnections(ConnectionStore.getInstance());
		for (int i = 0; i < infos.length; i++)
		{
			ConnectionInfo info = infos[i];
			if (connId == info.getId())
			{
				return info;
			}
		}
		return null;
	}

	public String load() throws ConnectException
	{
		ConnectionInfo connInfo = getConnInfo();
		String name = null;
		if (connInfo != null)
		{
			try
			{
				// The temp file is created and deleted at once; it serves only to find the system
				// temp folder used for the download.
				File file = File.createTempFile(TEMP_FILE_PREFIX, null);
				file.delete();

				String tempfolder = file.getParentFile().getAbsolutePath();
				List filesdownloadedList = new ArrayList();
				List errorsoccuredList = new ArrayList();
				EnterpriseFunctionAccessor.getInstance(connInfo.getVersion()).download(connInfo, id,
					ObjectTypeManager.getExtensions(progId), tempfolder, filesdownloadedList, errorsoccuredList);
				// Any reported error, or no downloaded file, counts as a failed load.
				if (!errorsoccuredList.isEmpty() || filesdownloadedList.size() == 0)
				{
					throw new ConnectException();
				}
				// Only the first downloaded file becomes the local copy.
				localFile = new File((String)filesdownloadedList.get(0));
				return localFile.getAbsolutePath();
			}
			catch (IOException e)
			{
				throw new ConnectException(e);
			}
			catch (ConnectionException e)
			{
				throw new ConnectException(e);
			}
		}
		// Without a matching connection nothing is downloaded, and null is returned.
		return name;
	}

	public void save() throws ConnectException
	{
		// Requires a successful `load` with saving still enabled.
		if (localFile == null || !isSaveToEnterprise())
		{
			throw new IllegalStateException();
		}
		ConnectionInfo connInfo = getConnInfo();
		try
		{
			EnterpriseFunctionAccessor.getInstance(connInfo.getVersion()).saveReport(connInfo, localFile,
				enterprisePath, displayName);
		}
		catch (ConnectionException e)
		{
			throw new ConnectException(e);
		}
	}

	public void setName(String _name)
	{
		String oldName = displayName;
		displayName = _name;
		// Listeners receive "SI_NAME" with the old and the new name.
		firePropertyChange("SI_NAME", oldName, _name);
	}

	public void addPropertyChangeListener(IPropertyChangeListener listener)
	{
		synchronized(listeners)
		{
			listeners.add(listener);
		}
	}

	public void removePropertyChangeListener(IPropertyChangeListener listener)
	{
		synchronized(listeners)
		{
			listeners.remove(listener);
		}
	}

	protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		List clonedListeners;
		// Listeners are copied under the lock and called outside it. A listener may add or remove
		// listeners during its callback without changing the list being walked, and other threads
		// are not blocked while callbacks run.
		synchronized(listeners)
		{
			clonedListeners = new ArrayList(listeners.size());
			clonedListeners.addAll(listeners);
		}
		for (Object o : clonedListeners)
		{
			IPropertyChangeListener listener = (IPropertyChangeListener)o;
			listener.handleEvent(propertyName, oldValue, newValue);
		}
	}

	public void close()
	{
		// The local copy is deleted first, and then the input is unregistered from the manager.
		if (localFile != null)
		{
			localFile.delete();
		}
		EnterpriseEditorInputManager.getInstance().removeEditorInput(this);
	}

	public boolean exists()
	{
		boolean ret = false;
		// This is false before a load, and also after the local file has been deleted.
		if (localFile != null)
		{
			ret = localFile.exists();
		}
		return ret;
	}

	public ImageDescriptor getImageDescriptor()
	{
		return null;
	}

	public String getName()
	{
		return displayName;
	}

	public IPersistableElement getPersistable()
	{
		return null;
	}

	public String getToolTipText()
	{
		return "";
	}

	public Object getAdapter(Class adapter)
	{
		return null;
	}

}
