/*
 * Offers a context-menu action that creates a folder under the single selected tree parent, and
 * only while its connection is up. setSelection stores the selection and updates enablement. run
 * asks for a name, prefilled with one generated for the parent on its server, then has the parent
 * create the folder and refreshes it. It then queries the server for the new folder's id and
 * selects the matching child in the viewer. A ConnectionException from any of these steps is
 * logged at display level and ends run.
 */
package com.torvevia.integration.rad.enterprise.view.actions;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.Selection;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseUtilities;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.NLSResourceManager;
import com.torvevia.integration.rad.enterprise.view.actions.internal.InputDialogEmptyStringValidator;
import com.torvevia.integration.rad.enterprise.view.model.BOEObjectsTreeParent;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.rad.enterprise.view.model.TreeParent;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;

/**
 * Creates an item in the context menu for creating a new folder.
 * 
 */

public class NewFolderContextAction extends Action implements
		IEnterpriseViewAction
{
	/**
	 * Written by setSelection and read by run, which takes its first element as the parent.
	 */
	private IStructuredSelection selections;

	/**
	 * Simple constructor.
	 */
	public NewFolderContextAction()
	{
	}

	public void run()
	{
		// run does nothing if the view or its viewer is unavailable.
		EnterpriseView view = EnterpriseView.getView();

		if (view != null)
		{
			TreeViewer viewer = view.getViewer();
			if (viewer != null)
			{
				try
				{
					// The action is only enabled when exactly one parent is selected.
					BOEObjectsTreeParent parent = (BOEObjectsTreeParent) selections
							.getFirstElement();
					// The prefilled name comes from generateUniqueNameOnEnterprise, using the
					// parent's id and connection; an empty entry is rejected by
					// InputDialogEmptyStringValidator.
					InputDialog inputDialog = new InputDialog(viewer.getControl()
							.getShell(), NLSResourceManager.new_folder_title,
							NLSResourceManager.new_folder_message, EnterpriseUtilities
									.generateUniqueNameOnEnterprise(parent.getId(),
											parent.getConnInfo(),
											NLSResourceManager.new_folder_name),
							new InputDialogEmptyStringValidator())
					{
						// Lets exactly one validateInput call bypass the validator; every later
						// call goes up to InputDialog's normal validation.
						private boolean isFirstOpen = true;

						public void validateInput()
						{
							if (isFirstOpen)
							{
							    // skip validation of the initial value
							    isFirstOpen = false;
							}
							else
							{
							    // forward all other messages up the chain
							    super.validateInput();
							}
						}
					};
					// On cancel, nothing is created and the tree is left as it was.
					int result = inputDialog.open();
					if (result == Window.OK)
					{
						String name = inputDialog.getValue();
						// The folder is created and the parent refreshed before the lookup, so the
						// children compared below already include it.
						parent.createFolder(name);
						viewer.refresh(parent);

						// Look up the id of the new folder so it can be selected.
						String query = "SELECT TOP 1 SI_PROGID, SI_NAME, SI_ID FROM CI_INFOOBJECTS"
								+ ", CI_APPOBJECTS, CI_SYSTEMOBJECTS WHERE SI_PARENTID="
								+ parent.getId()
								+ " AND SI_NAME "
								+ EnterpriseUtilities.getEncodedStringWhereClause(name);

						// The query goes through the accessor for the parent's server version and,
						// with TOP 1, returns at most one row: the child of this parent whose name
						// matches the encoded clause.
						List propList = EnterpriseFunctionAccessor.getInstance(
								parent.getConnInfo().getVersion()).query(
								parent.getConnInfo(), query);

						// With no row, or no SI_ID in it, the folder is created but the selection
						// does not change.
						if (propList.size() > 0)
						{
							Map props = (Map) propList.get(0);
							Object id = props.get("SI_ID");
							if (id != null)
							{
								TreeObject children[] = parent.getChildren();

								// SI_ID is cast to Integer and compared with each child's id; the
								// first match becomes the only selected item.
								int iD = ((Integer) id).intValue();

								for (int i = 0; i < children.length; i++)
								{
									if (iD == children[i].getId())
									{
										Selection treeSelection = new Selection();
										treeSelection.addItem(children[i]);
										viewer.setSelection(treeSelection);
										break;
									}
								}
							}
						}
					}
				}
				catch (ConnectionException e)
				{
					LogManager.getInstance().message(
							LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.enterprise.view", e);
				}
			}
		}
	}

	/**
	 * @see com.torvevia.integration.rad.enterprise.view.actions.IEnterpriseViewAction#setSelection(org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void setSelection(IStructuredSelection selections)
	{
		this.selections = selections;
		setEnabled(isEnabledBasedOnState());
	}

	public boolean isEnabledBasedOnState()
	{
		// Enabled only when exactly one element is selected, it is a TreeParent, and its
		// connection exists and is connected.
		if (selections != null && selections.size() > 0)
		{
			if (selections.size() == 1)
			{
				TreeObject first = (TreeObject) selections.getFirstElement();

				ConnectionInfo connInfo = first.getConnInfo();
				boolean bConnected = connInfo != null && connInfo.isConnected();

				// Both operands are already plain booleans, so the non-short-circuit & gives the
				// same result as &&.
				return first instanceof TreeParent & bConnected;
			}
		}

		return false;
	}

	public boolean isVisible()
	{
		// Visibility follows enablement.
		return isEnabled();
	}

}
