/*
 * Supplies drag data from a structured viewer whose selection holds TreeObjects. dragStart cancels
 * the drag when nothing is selected. dragSetData then hands the selection over either as a
 * TreeObject array or, for plugin transfers, as serialized bytes tagged with a drop action id.
 */
package com.torvevia.integration.rad.enterprise.view.dnd;

import com.torvevia.integration.rad.enterprise.view.model.TreeObject;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.ui.part.PluginTransfer;
import org.eclipse.ui.part.PluginTransferData;

public class TreeObjectDragListener extends DragSourceAdapter {

	private static final String PLUGIN_ACTION_ID = "com.torvevia.integration.rad.enterprise.view.dnd.TreeObjectPluginDropAdapter"; //$NON-NLS-1$

	private StructuredViewer viewer;

	public TreeObjectDragListener(StructuredViewer viewerIn) {
		this.viewer = viewerIn;

	}

	public void dragSetData(DragSourceEvent e) {
		IStructuredSelection sel = (IStructuredSelection) viewer.getSelection();
		// Every selected element must be a TreeObject; toArray throws ArrayStoreException
		// otherwise.
		TreeObject[] selection = (TreeObject[]) sel.toList().toArray(
				new TreeObject[sel.size()]);
		/*
		 * Check which transfer type we have and set our data accordingly
		 */
		if (TreeObjectTransfer.getInstance().isSupportedType(e.dataType)) {
			e.data = selection;
		} else if (PluginTransfer.getInstance().isSupportedType(e.dataType)) {
			// Plugin transfers carry bytes, so the array is serialized with TreeObjectTransfer and
			// wrapped with PLUGIN_ACTION_ID, which names the drop action that receives it.
			byte[] toTransfer = TreeObjectTransfer.getInstance().toByteArray(
					selection);

			PluginTransferData data = new PluginTransferData(
					PLUGIN_ACTION_ID, toTransfer);
			e.data = data;

		}

	}

	/*
	 * @see DragSourceListener#dragStart
	 */
	public void dragStart(DragSourceEvent event) {
		event.doit = !viewer.getSelection().isEmpty();
	}

}
