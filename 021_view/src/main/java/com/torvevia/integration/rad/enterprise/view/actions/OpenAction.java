package com.torvevia.integration.rad.enterprise.view.actions;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.enterprise.editormanager.EnterpriseEditorInputManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.editor.EnterpriseEditorInput;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PartInitException;

/**
 * Creates an item in the context menu for opening a specific report. You can
 * use this class to provide 'builtin' reports that users can open a specific
 * way.
 */

public class OpenAction extends Action
{
	private String editorId;
	private ConnectionInfo connInfo;
	private String progId;
	private String name;
	private int id;
	// until something has called setState, this flag will be set to false.
	private boolean usePopulatedStates = false;

	/**
	 * Simple constructor.
	 */
	public OpenAction(String editorId)
	{
		this.editorId = editorId;
	}

	/**
	 * Prior to run being called, this method can be called with the report
	 * object's data.
	 * 
	 * @param progId
	 * @param name
	 * @param id
	 */
	public void setState(ConnectionInfo connInfo,
			String progId, String name, int id)
	{
		this.connInfo = connInfo;
		this.progId = progId;
		this.name = name;
		this.id = id;
		usePopulatedStates = true;

	}

	/*
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run()
	{
		// if a prior call to setState has not occured, then use the current
		// selection to populate the state.
		if (usePopulatedStates == false)
		{
			// Without setState, the first selected node supplies the state. If there is no view or
			// nothing is selected, the fields keep whatever they held before.
			EnterpriseView view = EnterpriseView.getView();
			if (view != null)
			{
				TreeObject obj = (TreeObject) ((IStructuredSelection) view
						.getViewer().getSelection()).getFirstElement();
				if (obj != null)
				{
					connInfo = obj.getConnInfo();
					progId = obj.getProgId();
					name = obj.getName();
					id = obj.getId();
				}
			}
		}
		if (connInfo != null)
		{
			// A fresh logon token is fetched for each open and passed into the editor input.
			String logontoken = EnterpriseFunctionAccessor.getInstance(
					connInfo.getVersion()).getWCALogonToken(connInfo);
			EnterpriseEditorInput input = new EnterpriseEditorInput(connInfo.getServerName(),
					logontoken, progId, name, connInfo.getId(), id);
			// Registering editorId as preferred before opening makes openEditor pick this editor
			// for the progId.
			EnterpriseEditorInputManager.getInstance().setPreferredEditor(
					progId, editorId);

			try
			{
				EnterpriseEditorInputManager.getInstance().openEditor(
						UIUtilities.getActivePage(), input, progId);
			}
			catch (PartInitException e)
			{
				LogManager.getInstance().message(LogManager.DISPLAY_LEVEL,
						"com.torvevia.integration.rad.enterprise.view", e);
			}
		}
	}
}
