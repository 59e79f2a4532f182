/*
 * Handles drops onto the enterprise tree. validateDrop refuses the root and plain tree parents,
 * then accepts four transfer types plus whatever PluginDropAdapter accepts. performDrop resolves
 * the folder node to paste into and dispatches on the dropped data: workspace resources and tree
 * objects go to PasteFromClipboardAction, while file-system paths go to handleFileTransfer. That
 * method walks the paths, recreates dropped directories as enterprise folders, groups publishable
 * files by program id and target node, publishes each group through its object type handler,
 * refreshes the viewer and reports failed paths in one dialog.
 */
package com.torvevia.integration.rad.enterprise.view.dnd;

import com.torvevia.integration.capabilities.filesystem.FileSystemManager;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.objects.IObjectTypeHandler;
import com.torvevia.integration.rad.enterprise.objects.ObjectTypeManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseUtilities;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.actions.PasteFromClipboardAction;
import com.torvevia.integration.rad.enterprise.view.dnd.internal.ExportErrorDialog;
import com.torvevia.integration.rad.enterprise.view.dnd.internal.ExportErrorRecord;
import com.torvevia.integration.rad.enterprise.view.model.BOEObjectsTreeParent;
import com.torvevia.integration.rad.enterprise.view.model.RootParent;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.rad.enterprise.view.model.TreeParent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.ui.part.PluginDropAdapter;
import org.eclipse.ui.part.ResourceTransfer;

public class TreeObjectDropListener extends PluginDropAdapter {

	public TreeObjectDropListener(TreeViewer treeViewer) {
		super(treeViewer);
	}

	public boolean performDrop(Object arg0) {
		if (!(getCurrentTarget() instanceof TreeObject)) {
			return false;
		}
		// The paste target is the drop target itself when it is a BOEObjectsTreeParent, else its
		// parent when that is one, else the viewer input; for a leaf object under folder F, the
		// data goes into F.
		BOEObjectsTreeParent nodeToPaste = null;
		TreeObject tempNodeToPaste = (TreeObject) getCurrentTarget();
		if (tempNodeToPaste instanceof BOEObjectsTreeParent) {
			nodeToPaste = (BOEObjectsTreeParent) tempNodeToPaste;
		} else if (tempNodeToPaste.getParent() instanceof BOEObjectsTreeParent) {
			nodeToPaste = (BOEObjectsTreeParent) tempNodeToPaste.getParent();
		}
		if (nodeToPaste == null) {
			// This cast requires the viewer input to be a BOEObjectsTreeParent.
			nodeToPaste = (BOEObjectsTreeParent) getViewer().getInput();
		}
		int operation = getCurrentOperation();
		if (arg0 instanceof IResource[]) {
			return PasteFromClipboardAction.handleResourceTransfer(
					(TreeViewer) getViewer(), (IResource[]) arg0, nodeToPaste,
					operation);
		} else if (arg0 instanceof String[]) {
			return handleFileTransfer((String[]) arg0, nodeToPaste, operation);
		} else if (arg0 instanceof TreeObject[]) {
			return PasteFromClipboardAction.handleTreeObjectTransfer(
					(TreeViewer) getViewer(), (TreeObject[]) arg0, nodeToPaste,
					operation);
		} else if (arg0 instanceof IStructuredSelection) {
			// A local selection is turned into resources. IResource elements are taken as they
			// are, adaptable elements are asked for an IResource adapter, and elements yielding
			// neither are left out, which can leave the list empty.
			IStructuredSelection selection = (IStructuredSelection) arg0;
			List filesList = new ArrayList();
			for (Iterator iter = selection.iterator(); iter.hasNext();) {
				IResource resource = null;
				Object obj = iter.next();
				if (obj instanceof IResource) {
					resource = (IResource) obj;
				} else if (obj instanceof IAdaptable) {
					resource = ((IAdaptable) obj)
							.getAdapter(IResource.class);
				}
				if (resource != null) {
					filesList.add(resource);
				}
			}
			return PasteFromClipboardAction.handleResourceTransfer(
					(TreeViewer) getViewer(), (IResource[]) filesList
							.toArray(new IResource[filesList.size()]),
					nodeToPaste, operation);
		} else {
			// Any other data is left to PluginDropAdapter, which handles plugin transfers such as
			// the bytes built by TreeObjectDragListener, and true is reported.
			super.performDrop(arg0);
			return true;
		}
	}

	private boolean handleFileTransfer(String[] filedata,
			BOEObjectsTreeParent nodeToPasteTo, int operation) {
		return handleFileTransfer((TreeViewer) getViewer(), filedata,
				nodeToPasteTo);
	}

	public boolean validateDrop(Object target, int operation,
			TransferData transferType) {
		// Root nodes and tree parents other than BOEObjectsTreeParent can't receive objects; leaf
		// TreeObjects pass, since performDrop then picks a folder for them.
		if (target instanceof RootParent
				|| (target instanceof TreeParent && !(target instanceof BOEObjectsTreeParent)))
			return false;
		if (target instanceof IFile && !(target instanceof IContainer))
			return false;

		return TreeObjectTransfer.getInstance().isSupportedType(transferType)
				|| FileTransfer.getInstance().isSupportedType(transferType)
				|| ResourceTransfer.getInstance().isSupportedType(transferType)
				|| LocalSelectionTransfer.getTransfer().isSupportedType(
						transferType)
				|| super.validateDrop(target, operation, transferType);
	}

	/**
	 * Fills files and errorlist in place for the given paths, recursing into directories. A
	 * directory first gets a new enterprise folder under nodeToPasteTo, named uniquely from the
	 * directory name, and its entries are pasted into that folder. A file is accepted only when it
	 * has an extension, the extension maps to a program id, that id has a handler and the handler
	 * allows publishing to the node. Each other case, and each missing or unlistable path, adds
	 * one ExportErrorRecord. A ConnectionException stops the walk and propagates.
	 */
	private static void getAllFilesRecursively(
			final BOEObjectsTreeParent nodeToPasteTo, String[] filedata,
			Map<String, Map<Integer, List<File>>> files,
			List<ExportErrorRecord> errorlist) throws ConnectionException {
		String filename;
		for (int i = 0; i < filedata.length; i++) {
			File file = new File(filedata[i]);
			// If the file does not exist, don't process
			if (!file.exists()) {

				errorlist.add(new ExportErrorRecord(file.getAbsolutePath()));
				continue;
			}
			// If the file is directory then get files inside this
			if (file.isDirectory()) {
				filename = file.getName();
				BOEObjectsTreeParent folderToPasteTo = (BOEObjectsTreeParent) nodeToPasteTo
						.getChild(nodeToPasteTo.createFolder(EnterpriseUtilities
								.generateUniqueNameOnEnterprise(nodeToPasteTo
										.getId(), nodeToPasteTo.getConnInfo(),
										filename)));
				// listFiles gives null when the directory can't be read; the folder already
				// created above stays in place and the path is recorded as an error.
				File[] tempFiles = file.listFiles();
				if (tempFiles == null) {
					errorlist.add(new ExportErrorRecord(file.getAbsolutePath()));
					continue;
				}
				String[] tempFilenames = new String[tempFiles.length];
				for (int j = 0; j < tempFiles.length; j++) {
					tempFilenames[j] = tempFiles[j].getAbsolutePath();
				}
				getAllFilesRecursively(folderToPasteTo, tempFilenames, files,
						errorlist);
			} else {
				String fileextn = FileSystemManager.getFileExtension(file
						.getName());
				if (fileextn == null) {

					errorlist
							.add(new ExportErrorRecord(file.getAbsolutePath()));
					continue;
				} else {
					String programId = ObjectTypeManager
							.getProgramId(fileextn);
					if (programId == null) {

						errorlist.add(new ExportErrorRecord(file
								.getAbsolutePath()));
						continue;
					}
					IObjectTypeHandler handler = ObjectTypeManager
							.getHandler(programId);
					if (handler != null) {
						if (handler.isPublishable(nodeToPasteTo.getConnInfo(),
								nodeToPasteTo.getId())) {
							// Files are grouped first by program id and then by the id of the node
							// they go into. For example, one file with program id P dropped on
							// node 5 and another inside a dropped folder that became node 9 give
							// files = {P: {5: [first], 9: [second]}}.
							Map<Integer, List<File>> filestopublish = files
									.get(programId);
							if (filestopublish == null)
								filestopublish = new HashMap<Integer, List<File>>();

							List<File> list = filestopublish
									.get(new Integer(nodeToPasteTo.getId()));
							if (list == null)
								list = new ArrayList<File>();

							list.add(file);
							filestopublish.put(new Integer(nodeToPasteTo
									.getId()), list);

							files.put(programId, filestopublish);
						} else {

							errorlist.add(new ExportErrorRecord(file
									.getAbsolutePath()));
							continue;
						}
					} else {

						errorlist.add(new ExportErrorRecord(file
								.getAbsolutePath()));
						continue;
					}
				}

			}

		}
	}

	/**
	 * Each program id group is published in one call to its handler, and the ids it returns are
	 * collected for selection; files the handler puts into errorFiles join the error list. The
	 * viewer refresh and selection run later on the UI thread, while the error dialog opens
	 * directly. A ConnectionException is logged and skips the steps after it. The result is false
	 * on every path.
	 */
	public static boolean handleFileTransfer(final TreeViewer viewer,
			String[] filedata, final BOEObjectsTreeParent nodeToPasteTo) {
		Map<String, Map<Integer, List<File>>> files = new HashMap<String, Map<Integer, List<File>>>();
		List<ExportErrorRecord> errorlist = new ArrayList<ExportErrorRecord>();
		try {
			getAllFilesRecursively(nodeToPasteTo, filedata, files, errorlist);
			final List ids = new ArrayList();
			Set<Entry<String, Map<Integer, List<File>>>> entries = files
					.entrySet();
			for (Iterator<Entry<String, Map<Integer, List<File>>>> it = entries
					.iterator(); it.hasNext();) {
				Entry<String, Map<Integer, List<File>>> entry = it.next();
				String key = entry.getKey();
				Map<Integer, List<File>> filesList = entry.getValue();
				IObjectTypeHandler handler = ObjectTypeManager.getHandler(key);
				if (handler != null) {
					final List<File> errorFiles = new ArrayList<File>();
					ids.addAll(handler.publish(nodeToPasteTo.getConnInfo(),
							filesList, errorFiles));
					for (Iterator<File> it1 = errorFiles.iterator(); it1
							.hasNext();)
						errorlist.add(new ExportErrorRecord(it1.next()
								.getAbsolutePath()));
				}
			}
			if (viewer != null) {
				UIUtilities.getDisplay().asyncExec(new Runnable() {
					public void run() {
						// Refreshing the target node shows the new objects before they are
						// selected by id.
						viewer.refresh(nodeToPasteTo);
						EnterpriseView view = EnterpriseView.getView();
						if (view != null)
							view.getHelper().selectItemsInView(
									nodeToPasteTo.getConnInfo(), ids);
					}
				});
			}
			if (!errorlist.isEmpty()) {
				ExportErrorDialog errorDialog = new ExportErrorDialog(
						UIUtilities.getShell(), errorlist);
				errorDialog.open();
			}
		} catch (ConnectionException e) {
			LogManager.getInstance().message(LogManager.DISPLAY_LEVEL,
					"com.torvevia.integration.rad.enterprise.view", e); //$NON-NLS-1$
		}
		return false;
	}
}
