/*
 * Checks naming, filtering and editor order on the enterprise view and its editor registry. The
 * first test makes two folders with the suggested name and checks the second is numbered, then
 * opens the New Connection wizard, reads the name it suggests for a system a connection already
 * has, and checks that a taken name typed by hand disables Next and Finish. The second test
 * narrows the view's content filter to one kind and then to "OTHERS", refreshing the viewer after
 * each change, and widens it again in a finally block. The third asks the editor registry for the
 * ids of a test kind and checks their order and the preferred one.
 */
package com.torvevia.integration.tests.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.torvevia.integration.enterprise.editormanager.EnterpriseEditorInputManager;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.tests.Workbench;

/**
 * The rules the view's jobs rest on: unique names for new folders and connections, the content filter (shortcuts
 * follow their target's kind, "Others" covers kinds the filter does not list, containers always pass), and the order
 * of the editors registered for a kind.
 */
public class ViewRulesTest
{
	private static final String SERVER = "Rules of the view";

	@Test
	public void newFoldersAndConnectionsGetFreeNames() throws Exception
	{
		EnterpriseView view = EnterpriseViews.show();
		EnterpriseViews.connect(view, SERVER, "Administrator", "admin");
		// The first pick takes "New Folder"; the second, accepting the suggestion again, must be
		// given "New Folder(2)" since that name is now taken.
		for (int i = 0; i < 2; i++)
		{
			EnterpriseViews.select(view, SERVER, "Report Samples");
			// the suggested name is taken as it is
			Workbench.onNextDialog(InputDialog.class, shell -> Workbench.pressButton(shell, "OK"));
			EnterpriseViews.contextMenu(view, "New Folder...");
		}
		assertNotNull(EnterpriseViews.node(view, SERVER, "Report Samples", "New Folder"));
		assertNotNull(EnterpriseViews.node(view, SERVER, "Report Samples", "New Folder(2)"));

		// Holds the suggested name and the states of Next and Finish as read inside the wizard; an
		// array because the lambda can only change a captured local's contents.
		String[] shown = new String[3];
		Workbench.onNextDialog(WizardDialog.class, shell -> {
			List<Text> texts = Workbench.find(shell, Text.class);
			// a system whose name a connection already has gets a numbered connection name
			texts.get(1).setText(SERVER);
			texts.get(2).setText("Administrator");
			// Reading is put off by 300 ms so the wizard's handling of the typed system can fill
			// the name field first; the reads and the Cancel then run from the event loop while
			// the dialog is still open.
			shell.getDisplay().timerExec(300, () -> {
				shown[0] = texts.get(0).getText();
				// a name of one's own that is taken is refused
				Button useServerName = Workbench.find(shell, Button.class).get(0);
				// Setting the selection from code sends no Selection event in SWT, so the event is
				// sent by hand for the wizard to react to the unchecked box.
				useServerName.setSelection(false);
				useServerName.notifyListeners(SWT.Selection, new Event());
				texts.get(0).setText(SERVER);
				shown[1] = String.valueOf(enabled(shell, "Next >"));
				shown[2] = String.valueOf(enabled(shell, "Finish"));
				Workbench.pressButton(shell, "Cancel");
			});
		});
		// With no path, select picks the root itself, where New Connection is offered.
		EnterpriseViews.select(view);
		EnterpriseViews.contextMenu(view, "New Connection...");
		// SERVER is already the display name of the connection made above, so the suggestion is
		// SERVER followed by "_2".
		assertEquals(SERVER + "_2", shown[0]);
		assertEquals("false", shown[1]);
		assertEquals("false", shown[2]);
	}

	/**
	 * Returns the enabled state of the first button whose label, without mnemonic ampersands,
	 * matches; throws when no button matches.
	 */
	private static boolean enabled(Shell shell, String label)
	{
		for (Button button : Workbench.find(shell, Button.class))
		{
			if (label.equals(button.getText().replace("&", "")))
			{
				return button.isEnabled();
			}
		}
		throw new IllegalStateException("no button " + label);
	}

	@Test
	public void filterKeepsContainersAndFollowsShortcutTargets() throws Exception
	{
		EnterpriseView view = EnterpriseViews.show();
		// A connection of its own, so its nodes do not mix with the first test's.
		EnterpriseViews.connect(view, SERVER + " filtered", "Administrator", "admin");
		String server = SERVER + " filtered";
		try
		{
			// The filter is read again only when the viewer refreshes, hence the refresh after
			// each change.
			view.getContentFilter().setAllowedContentType(new HashSet<Object>(Arrays.asList("CrystalEnterprise.Report")));
			view.getViewer().refresh();
			TreeObject finance = EnterpriseViews.node(view, server, "Finance");
			List<String> shown = BrowseJobsTest.itemNames(view, finance);
			assertTrue(shown.toString(), shown.contains("Quarterly Budget"));
			assertTrue("a shortcut to a report passes with reports", shown.contains("Shortcut to Sales by Region"));
			List<String> favorites = BrowseJobsTest.itemNames(view, EnterpriseViews.node(view, server, "Favorites"));
			assertFalse("a kind the filter does not list is one of the Others", favorites.contains("My Notes"));

			// With only "OTHERS" allowed, reports and shortcuts to them drop out, while the note
			// object of a kind not listed shows.
			view.getContentFilter().setAllowedContentType(new HashSet<Object>(Arrays.asList("OTHERS")));
			view.getViewer().refresh();
			shown = BrowseJobsTest.itemNames(view, finance);
			assertFalse(shown.contains("Quarterly Budget"));
			assertFalse(shown.contains("Shortcut to Sales by Region"));
			assertTrue(BrowseJobsTest.itemNames(view, EnterpriseViews.node(view, server, "Favorites")).contains("My Notes"));
			assertNotNull("containers always pass", EnterpriseViews.node(view, server, "Report Samples"));
			assertTrue(BrowseJobsTest.itemNames(view, EnterpriseViews.node(view, server)).contains("Report Samples"));
		}
		finally
		{
			// Runs even when an assertion fails, so later tests in the same workbench see reports,
			// universes and others again.
			view.getContentFilter().setAllowedContentType(new HashSet<Object>(Arrays.asList("OTHERS",
					"CrystalEnterprise.Report", "CrystalEnterprise.Universe")));
			view.getViewer().refresh();
		}
	}

	@Test
	public void editorsOfAKindComeLowestPriorityFirstAndTheHighestIsPreferred()
	{
		EnterpriseEditorInputManager editors = EnterpriseEditorInputManager.getInstance();
		String[] ids = editors.getEditorIds("Test.Kind");
		assertEquals(Arrays.toString(ids), 4, ids.length);
		assertEquals("test.editor.low", ids[0]);
		assertEquals("test.editor.highest", ids[3]);
		// The two middle ids are compared as a set, since the test leaves their relative order
		// open.
		assertEquals(new HashSet<String>(Arrays.asList("test.editor.unset", "test.editor.normal")),
				new HashSet<String>(Arrays.asList(ids[1], ids[2])));
		assertEquals("test.editor.highest", editors.getPreferredEditor("Test.Kind"));
		// A kind with no editors gives an empty array rather than null.
		assertArrayEquals(new String[0], editors.getEditorIds("Test.Unregistered"));
	}
}
