/*
 * Provides a context-menu action that logs the servers of the selected tree nodes on or off,
 * flipping each one's current state. setSelection stores the selection, labels the item connect or
 * disconnect from the first element's connection, and enables it only for a single node that is
 * not the root. run reads the viewer's live selection instead, gathers the distinct connections
 * and calls the static setConnectState for each. To connect, that method shows a logon dialog and
 * stores a session credential; to disconnect, it drops the credential and closes that server's
 * editors. Either way it then refreshes the matching top-level tree nodes.
 */
package com.torvevia.integration.rad.enterprise.view.actions;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.enterprise.editormanager.EnterpriseEditorInputManager;
import com.torvevia.integration.enterprise.editormanager.IEnterpriseEditorInput;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfoManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.Credential;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.actions.internal.LogonDialog;
import com.torvevia.integration.rad.enterprise.view.model.RootParent;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.rad.enterprise.view.model.TreeParent;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Creates an item in the context menu for logging on and off.
 * 
 */

public class LogOnOffContextAction extends Action implements IEnterpriseViewAction
{
	/**
	 * Both labels are resolved once, at class load; populateName picks between them on every
	 * selection change.
	 */
	private static final String CONNECT = ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.CONNECT);
	private static final String DISCONNECT = ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.DISCONNECT);
	
	/**
	 * Drives only the label and enablement; run does not use it.
	 */
	private IStructuredSelection selection;

	/**
	 * Set the current selection.
	 * 
	 * @param selection
	 *          an IStructuredSelection.
	 */
	public void setSelection(IStructuredSelection selection)
	{
		this.selection = selection;
		// The label is set before enablement, and both read the selection just stored.
		populateName();
		setEnabled(isEnabledBasedOnState());
	}

	public boolean isVisible()
	{
		// Visibility follows enablement, so the item shows only for one selected non-root node.
		return isEnabled();
	}

	private void populateName()
	{
		String label = super.getText();

		if (selection != null && !selection.isEmpty())
		{
			// Only the first element decides the label: no connection info, or a connection that
			// is down, gives CONNECT; so does a null or empty selection.
			TreeObject first = (TreeObject) selection.getFirstElement();
			if (first.getConnInfo() == null)
				label = CONNECT;
			else
			{
				if (first.getConnInfo().isConnected())
					label = DISCONNECT;
				else
					label = CONNECT;
			}
		}
		else
			label = CONNECT;
		setText(label);
	}

	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run()
	{
		// run reads the viewer's current selection rather than the one stored by setSelection.
		final EnterpriseView view = EnterpriseView.getView();

		assert view != null;
		final TreeViewer viewer = view.getViewer();
		final TreeParent root = view.getRoot();

		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();

		Iterator it = selection.iterator();
		// The set collapses several selected nodes of one server into a single toggle, using
		// ConnectionInfo's equals and hashCode; nodes without connection info are skipped.
		Set<ConnectionInfo> set = new HashSet<ConnectionInfo>();
		while (it.hasNext())
		{
			TreeObject obj = (TreeObject) it.next();
			if (obj.getConnInfo() != null)
				set.add(obj.getConnInfo());
		}

		for (ConnectionInfo connInfo : set)
		{
			boolean successfullConnection = false;
			// setConnectState is called again after every ConnectionException, each failure being
			// logged at display level; the target state is re-read from connInfo on each pass. A
			// cancelled dialog returns false without an exception, so it also ends the loop.
			do
			{
				try
				{
					setConnectState(connInfo, !connInfo.isConnected(), root, viewer);
					successfullConnection = true;
				}
				catch (ConnectionException e)
				{
					LogManager.getInstance().message(LogManager.DISPLAY_LEVEL,
							"com.torvevia.integration.rad.enterprise.view", e);
					successfullConnection = false;
				}
			} 
			while (successfullConnection == false);
		}
	}

	/**
	 * Establish, or end, a connection to an enterprise repository.
	 * 
	 * Returns true when the state was changed, false when the user cancelled
	 * the logon dialog.
	 * 
	 * @param connInfo
	 * @param connState
	 * @param parent
	 * @param viewer
	 * @return
	 * @throws ConnectionException
	 */
	static public boolean setConnectState(ConnectionInfo connInfo,
			boolean connState, TreeParent parent, TreeViewer viewer)
			throws ConnectionException
	{
		boolean finalConnState = false;
		// True means log on; false means log off.
		if (connState == true)
		{
			String password = "";
			// The stored password prefills the dialog only when the connection is set to save
			// passwords.
			if (connInfo.isSavePassword())
				password = connInfo.getPassword();

			LogonDialog ld = new LogonDialog(
					UIUtilities.getShell(), connInfo.getUserId(), password, connInfo
							.getAuthMethod());

			// remember the state of finalConnState
			finalConnState = ld.open() == 0;

			// Only an accepted dialog (return code 0) stores the credential and marks the
			// connection as connected; a cancel leaves connInfo untouched and the method returns
			// false.
			if (finalConnState == true)
			{
				// create the session credential from the dialog values
				Credential credential = new Credential(ld.getUserName(), ld
						.getPassword(), ld.getAuthentication());

				// store the credential
				ConnectionInfoManager.getInstance().setSessionCredential(
						connInfo, credential);
				connInfo.setConnected(connState);
			}
		}
		else
		{
			// log off and close all editors opened from this server
			connInfo.setConnected(connState);
			// The state is flipped first and the credential removed. Then each editor input opened
			// from this server id is marked not to save to the enterprise before its editor is
			// closed with saving requested.
			ConnectionInfoManager.getInstance().removeSessionCredential(connInfo);
			IEnterpriseEditorInput[] editorInputs = EnterpriseEditorInputManager.getInstance().getAllEditorInputsOfServer(connInfo.getId());
			for (int i=0; i<editorInputs.length; i++)
			{
				editorInputs[i].setSaveToEnterprise(false);
				// With no active page, the inputs are still marked but their editors stay open.
				IWorkbenchPage page = UIUtilities.getActivePage();
				if (page != null)
				{
					IEditorPart editor = page.findEditor(editorInputs[i]);
					if (editor != null)
						page.closeEditor(editor, true);
				}
			}
			// Logging off always counts as a change, so the method returns true.
			finalConnState = true;
		}

		// Only direct children of parent whose connection equals connInfo are refreshed, to show
		// the new state; a null parent or viewer skips the refresh.
		if (parent != null && viewer != null)
		{
			TreeObject[] children = parent.getChildren();
			for (int i = 0; i < children.length; i++)
			{
				ConnectionInfo ci = children[i].getConnInfo();
				if (ci != null)
				{
					if (ci.equals(connInfo) == true)
					{
						viewer.refresh(children[i]);
					}
				}
			}
		}

		return finalConnState;
	}

	/**
	 * If there's only one item selected, and it isn't the root, then we're good
	 * to go.
	 */
	public boolean isEnabledBasedOnState()
	{
		// Enabled only when exactly one node is selected and it is not a RootParent.
		if (selection != null && selection.size() == 1)
		{
			if (selection.size() == 1)
			{
				TreeObject obj = (TreeObject) selection.getFirstElement();
				if (obj instanceof RootParent)
				{
					return false;
				}
				else
				{
					return true;
				}
			}
		}
		return false;
	}
}
