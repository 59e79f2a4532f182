/*
 * Provides a context-menu action that opens each selected report-like object in an editor. Its
 * state is four parallel lists, holding connection, prog id, name and id, read together by index.
 * setState can fill them before run; otherwise run rebuilds them from the stored or current
 * selection, following shortcuts to their targets. For each entry run fetches a logon token,
 * builds an EnterpriseEditorInput and opens it through EnterpriseEditorInputManager. setSelection
 * enables the action only when no selected item is a container or a shortcut to a container prog
 * id.
 */
package com.torvevia.integration.rad.enterprise.view.actions;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.enterprise.editormanager.EnterpriseEditorInputManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.editor.EnterpriseEditorInput;
import com.torvevia.integration.rad.enterprise.view.model.BOEShortcutTreeObject;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.rad.enterprise.view.model.TreeParent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.PartInitException;

/**
 * Creates an item in the context menu for opening a report.
 *
 */
public class OpenContextAction extends Action implements IEnterpriseViewAction
{
	/**
	 * Container prog ids. The array is public and is binary-searched here and in
	 * OpenWithContextAction.
	 */
	static public String CONTAINER_PROGIDS[] =
	{
			"CrystalEnterprise.Inbox",
			"CrystalEnterprise.Category",
			"CrystalEnterprise.PersonalCategory",
			"CrystalEnterprise.Folder",
			"CrystalEnterprise.FavoritesFolder" };

	static
	{
		// Arrays.binarySearch needs a sorted array, so the static block sorts it once at class
		// load, before any enablement check.
		Arrays.sort(CONTAINER_PROGIDS);
	}

	/**
	 * Parallel lists: index i of each describes the same object. run loops up to connInfo.size(),
	 * so the other lists must be at least that long.
	 */
	private List<ConnectionInfo> connInfo = new ArrayList<ConnectionInfo>();
	private List<String> progId = new ArrayList<String>();
	private List<String> name = new ArrayList<String>();
	private List<Integer> id = new ArrayList<Integer>();
	// until something has called setState, this flag will be set to false.
	private boolean usePopulatedStates = false;
	/**
	 * Stored by setSelection; run prefers it to the viewer's selection.
	 */
	private IStructuredSelection selection;


	/*
	 * @see org.eclipse.jface.action.IAction#setSelection(org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void setSelection(IStructuredSelection selection)
	{
		this.selection = selection;
		setEnabled(isEnabledBasedOnState());

	}

	/**
	 * Prior to run being called, this method can be called with the report
	 * objects' data.
	 */
	public void setState(
			List<ConnectionInfo> connInfoList,
			List<String> progIdList, List<String> nameList, List<Integer> idList)
	{
		// After this the flag stays true, so every later run reuses these lists and never reads a
		// selection again.
		this.connInfo = connInfoList;
		this.progId = progIdList;
		this.name = nameList;
		this.id = idList;
		usePopulatedStates = true;

	}

	/**
	 * if any one object being opened is a container or a shortcut to one, then
	 * the selection should not be 'openable'.
	 */
	private boolean isEnabledBasedOnState()
	{
		// A null or empty selection disables the action. Otherwise any TreeParent, or any shortcut
		// whose target prog id is in CONTAINER_PROGIDS, disables the whole selection; for example,
		// a report plus a shortcut to "CrystalEnterprise.Folder" gives false.
		if (selection != null && selection.size() > 0)
		{
			Iterator it = selection.iterator();
			while (it.hasNext())
			{
				TreeObject obj = (TreeObject) it.next();
				if (obj instanceof TreeParent)
					return false;
				if (obj instanceof BOEShortcutTreeObject)
				{
					BOEShortcutTreeObject shortcut = (BOEShortcutTreeObject) obj;
					if (Arrays.binarySearch(CONTAINER_PROGIDS, shortcut.getTargetProgId()) >= 0)
						return false;
				}
			}
			return true;
		}
		return false;
	}

	public boolean isVisible()
	{
		// Visibility follows enablement.
		return isEnabled();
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
			EnterpriseView view = EnterpriseView.getView();
			if (view != null)
			{
				TreeViewer viewer = view.getViewer();
				IStructuredSelection selection;
				
				// The viewer's selection is used only when setSelection has never supplied one.
				if (this.selection != null)
					selection = this.selection;
				else
					selection = (IStructuredSelection) viewer.getSelection();				
				
				Iterator it = selection.iterator();
				// The lists are emptied before being refilled, so objects gathered by an earlier
				// run are not opened again.
				connInfo.clear();
				progId.clear();
				id.clear();
				name.clear();

				while (it.hasNext())
				{
					TreeObject obj = (TreeObject) it.next();
					// A shortcut contributes its target's prog id and id, while the connection and
					// name still come from the shortcut node itself.
					if (obj instanceof BOEShortcutTreeObject)
					{
						BOEShortcutTreeObject shortcut = (BOEShortcutTreeObject) obj;
						progId.add(shortcut.getTargetProgId());
						id.add(new Integer(shortcut.getTargetId()));
					}
					else
					{
						progId.add(obj.getProgId());
						id.add(new Integer(obj.getId()));
					}
					connInfo.add(obj.getConnInfo());
					name.add(obj.getName());
				}
			}
		}

		// create the editor input and open the document
		for (int i = 0; i < connInfo.size(); i++)
		{
			ConnectionInfo ci = connInfo.get(i);
			String pi = progId.get(i);
			String n = name.get(i);
			int ident = id.get(i).intValue();
			// A logon token is fetched for each entry from the accessor for that connection's
			// version, even when entries share a connection.
			String logontoken = EnterpriseFunctionAccessor.getInstance(
					ci.getVersion()).getWCALogonToken(ci);
			EnterpriseEditorInput input = new EnterpriseEditorInput(
					ci.getServerName(), logontoken, pi, n,
					ci.getId(), ident);
			// The preferred editor for this prog id is read and set again unchanged before the
			// editor is opened on the active page.
			String editorId = EnterpriseEditorInputManager.getInstance().getPreferredEditor(pi);

			try
			{
				EnterpriseEditorInputManager.getInstance().setPreferredEditor(pi, editorId);
				EnterpriseEditorInputManager.getInstance().openEditor(
						UIUtilities.getActivePage(), input, pi);
			}
			catch (PartInitException e)
			{
				// A failure to open one editor is logged at display level, and the loop goes on
				// with the next entry.
				LogManager.getInstance().message(LogManager.DISPLAY_LEVEL,
						"com.torvevia.integration.rad.enterprise.view", e);
			}
		}
	}
}
