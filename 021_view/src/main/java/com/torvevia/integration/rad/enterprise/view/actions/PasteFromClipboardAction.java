/*
 * Pastes the clipboard contents into the container selected in the enterprise tree view. run
 * checks each format the clipboard offers against three transfers. Workspace resources are walked
 * and published through per-type handlers. Tree objects from the view are moved, copied or linked
 * on the server. File-system paths go to the drop listener's file handler. isEnabled applies the
 * same format test and also requires the first selected element to be a BOEObjectsTreeParent, and
 * the public static handlers take their viewer and target as arguments.
 */
package com.torvevia.integration.rad.enterprise.view.actions;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.Selection;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.objects.IObjectTypeHandler;
import com.torvevia.integration.rad.enterprise.objects.ObjectTypeManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseUtilities;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.NLSResourceManager;
import com.torvevia.integration.rad.enterprise.view.dnd.TreeObjectDropListener;
import com.torvevia.integration.rad.enterprise.view.dnd.TreeObjectTransfer;
import com.torvevia.integration.rad.enterprise.view.dnd.internal.ExportErrorDialog;
import com.torvevia.integration.rad.enterprise.view.dnd.internal.ExportErrorRecord;
import com.torvevia.integration.rad.enterprise.view.model.BOEObjectsTreeParent;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.rad.enterprise.view.model.TreeParent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.ui.part.ResourceTransfer;

public class PasteFromClipboardAction extends Action
{
	/**
	 * DND operation bits (DROP_COPY, DROP_MOVE, DROP_LINK) used only for tree-object pastes; at
	 * its default of 0 none of isMove, isCopy or isLink matches, so such a paste only refreshes
	 * the target.
	 */
	private int operation;

	public int getOperation()
	{
		return this.operation;
	}

	public void setOperation(int operation)
	{
		this.operation = operation;
	}

	/**
	 * @see Action#run()
	 */
	public void run()
	{
		// A Clipboard holds native resources, so it is disposed in the finally block whichever
		// branch returns.
		Clipboard clipboard = new Clipboard(UIUtilities.getDisplay());
		try
		{
			TransferData[] transferType = clipboard.getAvailableTypes();
			// Each format the clipboard lists is tested in turn against the resource, tree-object
			// and file transfers, in that order of preference within one format.
			for (int index = 0; index < transferType.length; index++)
			{
				if (ResourceTransfer.getInstance().isSupportedType(transferType[index]))
				{
					// Resources copied inside the workspace arrive as an IResource array.
					IResource[] selectedIResources = (IResource[]) clipboard.getContents(ResourceTransfer.getInstance());

					TreeViewer viewer = null;
					EnterpriseView view = EnterpriseView.getView();
					if (view != null)
					{
						viewer = view.getViewer();
					}
					IStructuredSelection ss = (IStructuredSelection) viewer.getSelection();
					if (ss == null)
					{
						LogManager.getInstance().message(
								LogManager.TRACE_LEVEL,
								"com.torvevia.integration.rad.enterprise.view",
								"Attempted to paste into no selection...");
						return;
					}
					// Only the first selected element is used as the paste target, and it must be
					// a BOEObjectsTreeParent because the publish path creates folders and
					// publishes files into it.
					Object target = ss.getFirstElement();
					if (!(target instanceof BOEObjectsTreeParent))
					{
						LogManager.getInstance().message(
								LogManager.TRACE_LEVEL,
								"com.torvevia.integration.rad.enterprise.view",
								"Attempted to paste into an object that is not a container...");
						return;
					}

					// Hands the resources to the two-step enumerate-and-publish path below.
					handleResourceTransfer(viewer, selectedIResources, (BOEObjectsTreeParent) target, 1);
				}
				else
					if (TreeObjectTransfer.getInstance().isSupportedType(transferType[index]))
					{
						// Objects copied from the enterprise tree itself; the operation field
						// decides whether they are moved, copied or linked.
						TreeObject[] selectedTreeObjects = (TreeObject[]) clipboard.getContents(TreeObjectTransfer
								.getInstance());

						TreeViewer viewer = null;
						EnterpriseView view = EnterpriseView.getView();
						if (view != null)
						{
							viewer = view.getViewer();
						}
						IStructuredSelection ss = (IStructuredSelection) viewer.getSelection();
						if (ss == null)
						{
							LogManager.getInstance().message(
									LogManager.TRACE_LEVEL,
									"com.torvevia.integration.rad.enterprise.view",
									"Attempted to paste into no selection...");
							return;
						}
						Object target = ss.getFirstElement();
						if (!(target instanceof BOEObjectsTreeParent))
						{
							LogManager.getInstance().message(
									LogManager.TRACE_LEVEL,
									"com.torvevia.integration.rad.enterprise.view",
									"Attempted to paste into an object that is not a container...");
							return;
						}

						handleTreeObjectTransfer(viewer, selectedTreeObjects, (BOEObjectsTreeParent) target, operation);
					}
					else
						if (FileTransfer.getInstance().isSupportedType(transferType[index])
								&& clipboard.getContents(ResourceTransfer.getInstance()) == null)
						{
							// Files copied from the file system are published like dropped ones, once.
							Object target = ((IStructuredSelection) EnterpriseView.getView().getViewer().getSelection()).getFirstElement();
							// The file branch runs only when the clipboard has no ResourceTransfer
							// contents, so a copy that also carries workspace resources is
							// published through the resource path instead; a non-container
							// selection pastes nothing here but still returns.
							if (target instanceof BOEObjectsTreeParent)
							{
								TreeObjectDropListener.handleFileTransfer(EnterpriseView.getView().getViewer(),
										(String[]) clipboard.getContents(FileTransfer.getInstance()), (BOEObjectsTreeParent) target);
							}
							return;
						}
			}
		}
		finally
		{
			clipboard.dispose();
		}
	}

	/**
	 * @see Action#isEnabled()
	 */
	public boolean isEnabled()
	{
		// Enabled when any supported format is present and the first selected element is a
		// container; a missing view or viewer, or no supported format, leaves it false.
		Clipboard clipboard = new Clipboard(UIUtilities.getDisplay());
		try
		{
			boolean enabled = false;
			TransferData[] transferType = clipboard.getAvailableTypes();
			for (int index = 0; index < transferType.length; index++)
			{
				if (ResourceTransfer.getInstance().isSupportedType(transferType[index])
						|| TreeObjectTransfer.getInstance().isSupportedType(transferType[index])
						|| FileTransfer.getInstance().isSupportedType(transferType[index]))
				{
					EnterpriseView view = EnterpriseView.getView();
					if (view != null)
					{
						TreeViewer viewer = view.getViewer();
						if (viewer != null)
						{
							// Every matching format evaluates the same selection, so repeated
							// assignments give the same result.
							enabled = ((IStructuredSelection) viewer.getSelection()).getFirstElement() instanceof BOEObjectsTreeParent;
						}
					}
				}
			}
			return enabled;
		}
		finally
		{
			clipboard.dispose();
		}
	}

	/**
	 * Walks the resources depth first, filling filesOnLocalDrive as program id -> target folder id
	 * -> local files and adding to errorRecords each resource that is inaccessible, has no
	 * extension, maps to no program id or handler, or whose handler refuses to publish into that
	 * folder; the walk goes on after each error. Each container becomes a new folder under the
	 * target and its members are walked with that folder as target. Example: folder "sales"
	 * holding x.e1 pasted into folder 10 creates a folder, say id 42, and x.e1 is stored under
	 * filesOnLocalDrive[P][42], where P is the program id for "e1".
	 */
	private static void getAllResourcesRecursively(
			BOEObjectsTreeParent target,
			IResource[] selectedIResources,
			Map<String, Map<Integer, List<File>>> filesOnLocalDrive,
			List<ExportErrorRecord> errorRecords) throws CoreException, ConnectionException
	{
		for (int i = 0; i < selectedIResources.length; i++)
		{
			if (!selectedIResources[i].isAccessible())
			{
				errorRecords.add(new ExportErrorRecord(selectedIResources[i].getFullPath()
						.toString()));
			}
			else if (selectedIResources[i] instanceof IContainer)
			{
				String folderName = selectedIResources[i].getName();
				// The folder is created on the server during the walk, before any file is
				// published, so it is created even if every file inside later fails; its name
				// comes from generateUniqueNameOnEnterprise so it does not clash with existing
				// names under the target.
				BOEObjectsTreeParent parent = (BOEObjectsTreeParent) target.getChild(target.createFolder(EnterpriseUtilities
						.generateUniqueNameOnEnterprise(
								target.getId(),
								target.getConnInfo(),
								folderName)));

				IResource childrenResources[] = ((IContainer) selectedIResources[i]).members();
				getAllResourcesRecursively(parent, childrenResources, filesOnLocalDrive, errorRecords);
			}
			else
			{
				// get publisher for this type of object
				String fileExtension = selectedIResources[i].getFileExtension();
				if (fileExtension == null)
				{
					errorRecords.add(new ExportErrorRecord(selectedIResources[i].getFullPath()
							.toString()));
				}
				else
				{
					// The program id is both the outer map key and the key used in step 2 to fetch
					// the handler again.
					String progId = ObjectTypeManager.getProgramId(fileExtension);
					if (progId == null)
					{
						errorRecords.add(new ExportErrorRecord(selectedIResources[i].getFullPath()
								.toString()));
					}
					else
					{
						IObjectTypeHandler handler = ObjectTypeManager.getHandler(progId);
						if (handler == null)
						{
							errorRecords.add(new ExportErrorRecord(selectedIResources[i].getFullPath()
									.toString()));
						}
						else
						{
							if (handler.isPublishable(target.getConnInfo(), target.getId()))
							{
								// Get-or-create for both map levels; the two put calls below are
								// needed because a newly created map or list is not yet stored.
								Map foldersOfObjectType = (Map) filesOnLocalDrive.get(progId);
								if (foldersOfObjectType == null)
								{
									foldersOfObjectType = new HashMap(); // key is the folder
																			// id, value is a list of
																			// files
								}
								List filesToPublish = (List) foldersOfObjectType.get(new Integer(
										target.getId()));
								if (filesToPublish == null)
								{
									filesToPublish = new ArrayList();
								}
								// The local file-system path is stored, since publishing works
								// from java.io.File objects rather than workspace resources.
								filesToPublish.add(new File(selectedIResources[i].getLocation()
										.toOSString()));
								foldersOfObjectType.put(new Integer(target.getId()), filesToPublish);
								filesOnLocalDrive.put(progId, foldersOfObjectType);
							}
							else
							{
								errorRecords.add(new ExportErrorRecord(selectedIResources[i].getFullPath()
										.toString()));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Enumerates the selection into filesOnLocalDrive, then calls each program id's handler once
	 * with its whole folder-id-to-files map. It collects the returned ids for selection and turns
	 * the files reported as failed into error records. The refresh and selection are queued on the
	 * UI thread, and the error dialog lists everything skipped or rejected. It returns false on
	 * every path.
	 */
	public static boolean handleResourceTransfer(
			final TreeViewer viewer,
			IResource[] selectedIResources,
			final BOEObjectsTreeParent target,
			int operation)
	{
		List errorRecords = new ArrayList();

		// Step 1 Enumerate the files in the to be exported list folder by folder
		Map filesOnLocalDrive = new HashMap(); // the first key is objectTypeProgId, the second is
												// targetId, the list is the files to be published

		try
		{
			// A CoreException or ConnectionException from the walk or from publishing ends the
			// method here, skipping the refresh and the error dialog, and is logged at display
			// level.
			getAllResourcesRecursively(target, selectedIResources, filesOnLocalDrive, errorRecords);

			// Step 2 publish the files folder by folder, collecting the published ids and the
			// files which caused an error
			final List ids = new ArrayList();
			for (Iterator i = filesOnLocalDrive.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry entry = (Map.Entry) i.next();
				String progId = (String) entry.getKey();
				Map foldersOfObjectTypes = (Map) entry.getValue(); // the second is targetId, the
																	// list of files to be published
				IObjectTypeHandler handler = ObjectTypeManager.getHandler(progId);

				if (handler != null)
				{
					// failed files are part to be added to the errorRecords
					final List failedFilesToPublish = new ArrayList();

					// The handler fills failedFilesToPublish with File objects it could not
					// publish and returns the ids it created, which are kept for selecting the new
					// items.
					ids.addAll(handler.publish(
							target.getConnInfo(),
							foldersOfObjectTypes,
							failedFilesToPublish));

					for (Iterator it = failedFilesToPublish.iterator(); it.hasNext();)
					{
						// Failed files are mapped from absolute OS paths back to workspace files,
						// so the dialog shows workspace paths like the records made during the
						// walk.
						IFile file = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(
								new Path(((File) it.next()).getAbsolutePath()));
						errorRecords.add(new ExportErrorRecord(file.getFullPath().toString()));
					}
				}
			}

			// refresh the target and select the published items in the view
			if (viewer != null)
			{
				// The refresh and selection run later on the UI thread; ids is final and complete
				// before the runnable is posted.
				UIUtilities.getDisplay().asyncExec(new Runnable()
				{
					public void run()
					{
						viewer.refresh(target);
						EnterpriseView view = EnterpriseView.getView();
						if (view != null)
						{
							view.getHelper().selectItemsInView(target.getConnInfo(), ids);
						}
					}
				});
			}

			// display errors for the ones that could not be published
			if (!errorRecords.isEmpty())
			{
				// Lists resources skipped during the walk together with those a handler reported
				// as failed.
				new ExportErrorDialog(UIUtilities.getShell(), errorRecords).open();
			}
		}
		catch (CoreException e)
		{
			LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.enterprise.view", e);
		}
		catch (ConnectionException e)
		{
			LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.enterprise.view", e);
		}

		return false;
	}

	/**
	 * First checks every object. Pasting an object onto itself (for move or copy) or a container
	 * into its own descendant shows an error. An object from another connection than the target's
	 * offers a BIAR export instead. Both cases return false. Otherwise it sends the ids to
	 * EnterpriseFunctionAccessor for the target connection's version, refreshes the affected nodes
	 * and returns true; a ConnectionException is logged and returns false.
	 */
	public static boolean handleTreeObjectTransfer(
			final TreeViewer viewer,
			final TreeObject[] selectedTreeObjects,
			final TreeParent target,
			int operation)
	{
		for (int i = 0; i < selectedTreeObjects.length; i++)
		{
			// && binds tighter than ||, so the self-target test applies only to move or copy,
			// while the descendant test applies to any operation.
			if (selectedTreeObjects[i].equals(target) && (isMove(operation) || isCopy(operation))
					|| (selectedTreeObjects[i] instanceof TreeParent && target
							.hasParent((TreeParent) selectedTreeObjects[i])))
			{
				// can not move the 'item' (container row object) under itself!
				UIUtilities.getDisplay().asyncExec(new Runnable()
				{
					public void run()
					{
						// The dialog is posted with asyncExec, so the method has already returned
						// false when the user sees it.
						MessageDialog.openError(
								viewer.getControl().getShell(),
								NLSResourceManager.move_item_under_itself_error_title,
								NLSResourceManager.move_item_under_itself_error_message);
					}
				});

				return false;
			}
			else
				if (target.getConnInfo() != null
						&& target.getConnInfo().getId() != selectedTreeObjects[i].getConnInfo().getId())
				{
					// cross system transfer!
					UIUtilities.getDisplay().asyncExec(new Runnable()
					{
						public void run()
						{
							// The selection holds every pasted object, not only the one whose
							// connection differs, so the export covers the whole paste.
							Selection selection = new Selection();
							for (int i = 0; i < selectedTreeObjects.length; i++)
							{
								selection.addItem(selectedTreeObjects[i]);
							}
							ExportToBIARContextAction exportAction = new ExportToBIARContextAction();
							exportAction.setSelection(selection);
							// The export is offered only when the export action accepts this
							// selection; otherwise an error with the import-wizard message is
							// shown.
							if (exportAction.isEnabled())
							{
								if (MessageDialog.openQuestion(
										viewer.getControl().getShell(),
										NLSResourceManager.obj_transfer_across_systems_title,
										NLSResourceManager.obj_transfer_across_systems_biar))
								{
									exportAction.run();
								}
							}
							else
							{
								MessageDialog.openError(
										viewer.getControl().getShell(),
										NLSResourceManager.obj_transfer_across_systems_title,
										NLSResourceManager.obj_transfer_across_systems_import_wiz);
							}
						}
					});

					return false;
				}
		}

		// Sized for all objects, but only the first itemCount entries are filled; skipping happens
		// only for moves, so for copy and link itemCount equals the length and the whole array is
		// passed.
		int[] objectIdsToDrop = new int[selectedTreeObjects.length];
		int itemCount = 0;
		for (int i = 0; i < selectedTreeObjects.length; i++)
		{
			// Example: moving objects 5 and 7 where 5 already sits under the target leaves
			// objectIdsToDrop = [7, 0] with itemCount 1, so objectIdsToMove = [7].
			if (isMove(operation) && target.equals(selectedTreeObjects[i].getParent()))
			{
				// don't drop on the same parent (identity)
			}
			else
			{
				objectIdsToDrop[itemCount++] = selectedTreeObjects[i].getId();
			}
		}

		if (isMove(operation)) // is moving an object
		{
			int[] objectIdsToMove = new int[itemCount];
			System.arraycopy(objectIdsToDrop, 0, objectIdsToMove, 0, itemCount);
			// When every object already sits under the target nothing is sent to the server and
			// nothing is refreshed.
			if (objectIdsToMove.length > 0)
			{
				try
				{
					// do the actual move!
					EnterpriseFunctionAccessor.getInstance(
							target.getConnInfo().getVersion()).moveObjects(
							target.getConnInfo(),
							objectIdsToMove,
							target.getId());
				}
				catch (ConnectionException e1)
				{
					LogManager.getInstance().message(
							LogManager.DISPLAY_LEVEL,
							"com.torvevia.integration.rad.enterprise.view",
							e1);

					return false;
				}

				// The false argument refreshes structure without updating existing labels; each
				// pasted object's parent is refreshed as well, so moved rows leave their old
				// containers.
				viewer.refresh(target, false);

				// since we have removed items, we may need to update those parents as well
				for (int i = 0; i < selectedTreeObjects.length; i++)
				{
					TreeParent parent = selectedTreeObjects[i].getParent();
					if (parent != null)
					{
						viewer.refresh(parent, false);
					}
				}
			}
		}
		else
		// is copying an existing object - or linking another object to the existing folder
		{
			try
			{
				if (isCopy(operation))
				{
					EnterpriseFunctionAccessor.getInstance(
							target.getConnInfo().getVersion()).copyObjects(
							target.getConnInfo(),
							objectIdsToDrop,
							target.getId());
				}
				else
					if (isLink(operation))
					{
						EnterpriseFunctionAccessor.getInstance(
								target.getConnInfo().getVersion()).linkObjects(
								target.getConnInfo(),
								objectIdsToDrop,
								target.getId());
					}
			}
			catch (ConnectionException e1)
			{
				LogManager.getInstance().message(
						LogManager.DISPLAY_LEVEL,
						"com.torvevia.integration.rad.enterprise.view",
						e1);

				return false;
			}

			// Copy and link add children only under the target, so only the target is refreshed.
			viewer.refresh(target);
		}

		return true;
	}

	/**
	 * Bits are masked, so a combined value such as 3 (DROP_COPY 1 | DROP_MOVE 2) counts as both
	 * copy and move; handleTreeObjectTransfer tests isMove first, so a move is performed.
	 */
	private static boolean isMove(int op)
	{
		return (op & DND.DROP_MOVE) > 0;
	}

	private static boolean isCopy(int op)
	{
		return (op & DND.DROP_COPY) > 0;
	}

	private static boolean isLink(int op)
	{
		return (op & DND.DROP_LINK) > 0;
	}
}
