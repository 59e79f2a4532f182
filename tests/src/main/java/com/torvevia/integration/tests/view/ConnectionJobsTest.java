package com.torvevia.integration.tests.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.actions.internal.LogonDialog;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.tests.Workbench;

/**
 * A connection made through the registered New Connection wizard (its Next makes the test logon), edited through
 * Edit Connection, logged off and on again from the view's context menu.
 */
public class ConnectionJobsTest
{
	@Test
	public void newEditLogOffAndOn() throws Exception
	{
		EnterpriseView view = EnterpriseViews.show();
		EnterpriseViews.select(view);
		boolean[] listedAgain = new boolean[1];
		Workbench.onNextDialog(WizardDialog.class, shell -> {
			List<Text> texts = Workbench.find(shell, Text.class);
			// name (taken from the system while "use the server name" is checked), system, user, password
			texts.get(1).setText("localhost");
			texts.get(2).setText("Administrator");
			texts.get(3).setText("admin");
			Workbench.pressButton(shell, "Next >");
			// back on the first page (shown again once the event loop has run), its lists hold each entry once
			Workbench.pressButton(shell, "< Back");
			while (shell.getDisplay().readAndDispatch())
			{
			}
			for (Combo combo : Workbench.find(shell, Combo.class))
			{
				listedAgain[0] |= new HashSet<String>(Arrays.asList(combo.getItems())).size() < combo.getItemCount();
			}
			texts.get(3).setText("admin");
			Workbench.pressButton(shell, "Next >");
			// Page 2 shows the server's web addresses once the test logon has passed.
			Workbench.pressUntilClosed(shell, "Finish");
		});
		EnterpriseViews.contextMenu(view, "New Connection...");
		assertFalse(listedAgain[0]);
		TreeObject server = EnterpriseViews.node(view, "localhost");
		assertNotNull("the new connection is listed", server);
		assertTrue(server.getConnInfo().isConnected());
		assertNotNull("logged on: the server's folders show", EnterpriseViews.node(view, "localhost", "Report Samples"));

		EnterpriseViews.select(view, "localhost");
		EnterpriseViews.contextMenu(view, "Disconnect");
		assertFalse(EnterpriseViews.node(view, "localhost").getConnInfo().isConnected());
		assertNull("logged off: no folders", EnterpriseViews.node(view, "localhost", "Report Samples"));

		EnterpriseViews.select(view, "localhost");
		Workbench.onNextDialog(LogonDialog.class, shell -> {
			// the user comes from the connection, the password is asked for since it was not saved
			Workbench.find(shell, Text.class).get(1).setText("admin");
			Workbench.pressButton(shell, "OK");
		});
		EnterpriseViews.contextMenu(view, "Connect");
		assertTrue(EnterpriseViews.node(view, "localhost").getConnInfo().isConnected());
		assertNotNull(EnterpriseViews.node(view, "localhost", "Report Samples"));

		// a connection is edited while logged off
		EnterpriseViews.select(view, "localhost");
		EnterpriseViews.contextMenu(view, "Disconnect");
		EnterpriseViews.select(view, "localhost");
		Workbench.onNextDialog(WizardDialog.class, shell -> {
			List<Text> texts = Workbench.find(shell, Text.class);
			texts.get(0).setText("Edited connection");
			// the password was not saved with the connection
			texts.get(3).setText("admin");
			Workbench.pressButton(shell, "Next >");
			Workbench.pressUntilClosed(shell, "Finish");
		});
		EnterpriseViews.contextMenu(view, "Edit Connection...");
		assertNull(EnterpriseViews.node(view, "localhost"));
		assertNotNull(EnterpriseViews.node(view, "Edited connection", "Report Samples"));

		// a Finish that fails to log on while editing keeps the connection
		EnterpriseViews.select(view, "Edited connection");
		EnterpriseViews.contextMenu(view, "Disconnect");
		EnterpriseViews.select(view, "Edited connection");
		boolean[] refused = new boolean[1];
		Workbench.onNextDialog(WizardDialog.class, shell -> {
			Workbench.find(shell, Text.class).get(3).setText("wrong");
			Workbench.onNextDialog(ErrorDialog.class, error -> {
				refused[0] = true;
				Workbench.pressButton(error, "OK");
			});
			Workbench.pressButton(shell, "Finish");
			Workbench.pressButton(shell, "Cancel");
		});
		EnterpriseViews.contextMenu(view, "Edit Connection...");
		EnterpriseViews.waitFor("the refused logon", () -> refused[0]);
		assertNotNull(EnterpriseViews.node(view, "Edited connection"));
	}
}
