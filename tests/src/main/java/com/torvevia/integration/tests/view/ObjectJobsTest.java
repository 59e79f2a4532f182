/*
 * Drives one logged-on server connection through new folder, rename, copy and paste, cut and
 * paste, drop and delete, checking every step by looking nodes up by their label path with
 * EnterpriseViews.node. The steps build on each other: the folder made and then renamed to "Work
 * area" takes both pastes and the drop, so the final delete removes it with everything placed in
 * it. Each dialog is answered by a handler set up before the menu entry that opens it is picked.
 */
package com.torvevia.integration.tests.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.dnd.TreeObjectTransfer;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.tests.Workbench;

/**
 * Objects on the server: new folder, rename, copy and paste, cut and paste, drag and drop inside the view, and
 * delete, each from the view's context menu or drop target.
 */
public class ObjectJobsTest
{
	private static final String SERVER = "Objects server";

	@Test
	public void newRenameCopyCutDropAndDelete() throws Exception
	{
		EnterpriseView view = EnterpriseViews.show();
		// Stores and logs on a connection named SERVER, then refreshes the viewer so the server
		// node can be found by its label.
		EnterpriseViews.connect(view, SERVER, "Administrator", "admin");

		EnterpriseViews.select(view, SERVER, "Finance");
		// The answer is set up first, because the input dialog opens while the menu entry's
		// selection is being handled.
		answerInput("New area");
		EnterpriseViews.contextMenu(view, "New Folder...");
		assertNotNull(EnterpriseViews.node(view, SERVER, "Finance", "New area"));

		EnterpriseViews.select(view, SERVER, "Finance", "New area");
		answerInput("Work area");
		EnterpriseViews.contextMenu(view, "Rename...");
		// A rename is checked both ways: the old label is gone and the new one is under the same
		// folder.
		assertNull(EnterpriseViews.node(view, SERVER, "Finance", "New area"));
		assertNotNull(EnterpriseViews.node(view, SERVER, "Finance", "Work area"));

		EnterpriseViews.select(view, SERVER, "Finance", "Quarterly Budget");
		EnterpriseViews.contextMenu(view, "Copy");
		EnterpriseViews.select(view, SERVER, "Finance", "Work area");
		EnterpriseViews.contextMenu(view, "Paste");
		assertNotNull(EnterpriseViews.node(view, SERVER, "Finance", "Work area", "Quarterly Budget"));
		assertNotNull("a copy leaves the original", EnterpriseViews.node(view, SERVER, "Finance", "Quarterly Budget"));

		EnterpriseViews.select(view, SERVER, "Finance", "Budget Overview");
		EnterpriseViews.contextMenu(view, "Cut");
		EnterpriseViews.select(view, SERVER, "Finance", "Work area");
		EnterpriseViews.contextMenu(view, "Paste");
		assertNotNull(EnterpriseViews.node(view, SERVER, "Finance", "Work area", "Budget Overview"));
		// Unlike the copy above, the original must be gone after the paste.
		assertNull("a cut moves", EnterpriseViews.node(view, SERVER, "Finance", "Budget Overview"));

		// drop looks up the target's tree item with testFindItem and passes null when there is
		// none, so the tree is expanded first to make items down to Work area.
		view.getViewer().expandToLevel(4);
		TreeObject readMe = EnterpriseViews.node(view, SERVER, "Report Samples", "Read Me");
		// Sends DragEnter, DragOver and Drop to the view's drop target, with the array of nodes as
		// data only in the Drop event; DROP_MOVE means the source leaves Report Samples.
		EnterpriseViews.drop(view, EnterpriseViews.node(view, SERVER, "Finance", "Work area"), DND.DROP_MOVE,
				new TreeObject[] { readMe }, TreeObjectTransfer.getInstance());
		assertNotNull(EnterpriseViews.node(view, SERVER, "Finance", "Work area", "Read Me"));
		assertNull(EnterpriseViews.node(view, SERVER, "Report Samples", "Read Me"));

		EnterpriseViews.select(view, SERVER, "Finance", "Work area");
		// Confirms the delete dialog before the menu entry opens it.
		Workbench.onNextDialog(MessageDialog.class, shell -> Workbench.pressButton(shell, "OK"));
		EnterpriseViews.contextMenu(view, "Delete");
		assertNull(EnterpriseViews.node(view, SERVER, "Finance", "Work area"));
	}

	/**
	 * Fills the first text of the next input dialog and presses OK; each call answers one dialog,
	 * so it is called before each entry that asks.
	 */
	private static void answerInput(String text)
	{
		Workbench.onNextDialog(InputDialog.class, shell -> {
			Workbench.find(shell, Text.class).get(0).setText(text);
			Workbench.pressButton(shell, "OK");
		});
	}
}
