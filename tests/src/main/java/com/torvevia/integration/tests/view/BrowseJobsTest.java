/*
 * Walks the enterprise view through one connected server in a single test, each step relying on
 * the tree state the one before left. It lists a folder, makes a subfolder through the model and
 * sees it only after Refresh, collapses the tree from the toolbar, hides reports through the
 * Filters dialog and restores them, builds a working set on the registered page, and edits a
 * report's and the server's properties. The checks read the labels of the tree items, so they test
 * what the view shows rather than the model. The after method clears the working set whether or
 * not the test passed.
 */
package com.torvevia.integration.tests.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.IWorkingSetNewWizard;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.junit.After;
import org.junit.Test;

import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfoManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionStore;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.actions.internal.FilterDialog;
import com.torvevia.integration.rad.enterprise.view.model.BOEObjectsTreeParent;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.tests.Workbench;

/**
 * Browse a logged-on server in the view, refresh after a change made elsewhere, collapse all, filter out reports,
 * show only a working set made on the registered page, and edit an object's and a server's properties.
 */
public class BrowseJobsTest
{
	private static final String SERVER = "Browsed server";

	@Test
	public void browseRefreshCollapseFilterWorkingSetAndProperties() throws Exception
	{
		EnterpriseView view = EnterpriseViews.show();
		// The connection info is kept to find the stored connection by its id at the end.
		ConnectionInfo info = EnterpriseViews.connect(view, SERVER, "Administrator", "admin");
		TreeObject sales = EnterpriseViews.select(view, SERVER, "Report Samples", "Sales");
		view.getViewer().expandToLevel(sales, 1);
		assertTrue(itemNames(view, sales).contains("Sales by Region"));

		// refresh: a folder made on the server behind the view's back shows after Refresh
		((BOEObjectsTreeParent) sales).createFolder("Made elsewhere");
		// Made through the model without refreshing the viewer, so the tree items do not list it
		// yet.
		assertFalse(itemNames(view, sales).contains("Made elsewhere"));
		EnterpriseViews.select(view, SERVER, "Report Samples", "Sales");
		EnterpriseViews.contextMenu(view, "Refresh");
		assertTrue(itemNames(view, sales).contains("Made elsewhere"));

		// collapse all from the view's toolbar
		assertTrue(view.getViewer().getExpandedElements().length > 0);
		// The toolbar action is run directly; afterwards no element is left expanded.
		runContribution(view.getViewSite().getActionBars().getToolBarManager().getItems(), "Collapse All");
		assertEquals(0, view.getViewer().getExpandedElements().length);

		// filters: reports unchecked in the view menu's Filters dialog leave the folders only
		Workbench.onNextDialog(FilterDialog.class, shell -> {
			// Checks every type but Report.
			for (TableItem item : Workbench.find(shell, Table.class).get(0).getItems())
			{
				item.setChecked(!"Report".equals(item.getText()));
			}
			Workbench.pressButton(shell, "OK");
		});
		runContribution(view.getViewSite().getActionBars().getMenuManager().getItems(), "Filters...");
		// Waits until the view's content filter no longer allows the report type, instead of
		// taking the dialog's close as the filter being applied.
		EnterpriseViews.waitFor("the filter", () -> !view.getContentFilter().getAllowedContentType()
				.contains("CrystalEnterprise.Report"));
		view.getViewer().expandToLevel(sales, 1);
		List<String> filtered = itemNames(view, sales);
		assertFalse(filtered.toString(), filtered.contains("Sales by Region"));
		// The folder made earlier still shows, so only reports were filtered out.
		assertTrue(filtered.toString(), filtered.contains("Made elsewhere"));
		// Select All restores every type, which the working set and properties steps rely on to
		// find reports.
		Workbench.onNextDialog(FilterDialog.class, shell -> {
			Workbench.pressButton(shell, "Select All");
			Workbench.pressButton(shell, "OK");
		});
		runContribution(view.getViewSite().getActionBars().getMenuManager().getItems(), "Filters...");
		EnterpriseViews.waitFor("the filter", () -> view.getContentFilter().getAllowedContentType()
				.contains("CrystalEnterprise.Report"));

		// working set: made on the registered page with only Finance checked
		IWorkingSetNewWizard wizard = PlatformUI.getWorkbench().getWorkingSetManager()
				.createWorkingSetNewWizard(new String[] { "com.torvevia.integration.rad.enterprise.view.WorkingSet" });
		// Created but never opened, so the page's controls exist without a modal loop blocking the
		// test.
		WizardDialog dialog = new WizardDialog(view.getSite().getShell(), wizard);
		dialog.create();
		Object page = dialog.getCurrentPage();
		Workbench.find(dialog.getShell(), Text.class).get(0).setText("Finance only");
		// The page keeps its tree in a private field named "viewer", read by reflection; renaming
		// that field breaks this step.
		Field field = page.getClass().getDeclaredField("viewer");
		field.setAccessible(true);
		CheckboxTreeViewer pageViewer = (CheckboxTreeViewer) field.get(page);
		pageViewer.expandAll();
		TreeObject finance = EnterpriseViews.node(view, SERVER, "Finance");
		// checked as the user does it, which grays the nodes above
		TreeItem financeItem = (TreeItem) pageViewer.testFindItem(finance);
		financeItem.setChecked(true);
		Event check = new Event();
		check.detail = SWT.CHECK;
		check.item = financeItem;
		// setChecked alone sends no event, so a Selection event with detail CHECK makes the page's
		// own check handling run.
		pageViewer.getTree().notifyListeners(SWT.Selection, check);
		// The finished wizard must report success before its working set is taken from
		// getSelection.
		assertTrue(((IWizard) wizard).performFinish());
		dialog.close();
		IWorkingSet workingSet = wizard.getSelection();
		PlatformUI.getWorkbench().getWorkingSetManager().addWorkingSet(workingSet);
		view.setWorkingSetUI(workingSet);
		// Three levels bring the server's folders into view, so the working set's effect on them
		// shows in the item labels.
		view.getViewer().expandToLevel(3);
		List<String> shown = itemNames(view, EnterpriseViews.node(view, SERVER));
		assertTrue(shown.toString(), shown.contains("Finance"));
		assertFalse(shown.toString(), shown.contains("Report Samples"));

		// properties: the Properties view shows the selected report; a changed description is saved on the server
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(IPageLayout.ID_PROP_SHEET);
		TreeObject report = EnterpriseViews.select(view, SERVER, "Finance", "Quarterly Budget");
		IPropertySource properties = (IPropertySource) report.getAdapter(IPropertySource.class);
		// Reading the node again shows the description set through the property source reached the
		// model.
		properties.setPropertyValue("SI_DESCRIPTION", "Edited in the Properties view");
		assertEquals("Edited in the Properties view",
				EnterpriseViews.node(view, SERVER, "Finance", "Quarterly Budget").getDescription());

		IPropertySource server = (IPropertySource) EnterpriseViews.select(view, SERVER).getAdapter(IPropertySource.class);
		for (IPropertyDescriptor descriptor : server.getPropertyDescriptors())
		{
			// Every descriptor whose display name mentions CMC or Management is given the same
			// address.
			if (descriptor.getDisplayName().contains("CMC") || descriptor.getDisplayName().contains("Management"))
			{
				server.setPropertyValue(descriptor.getId(), "http://localhost:1/edited");
			}
		}
		boolean saved = false;
		for (ConnectionInfo stored : ConnectionInfoManager.getInstance().getConnections(ConnectionStore.getInstance()))
		{
			// Once any stored connection with the same id carries the new address, the flag stays
			// true.
			saved |= stored.getId() == info.getId() && "http://localhost:1/edited".equals(stored.getCMCLocation());
		}
		assertTrue("the edited server address is stored with the connection", saved);
	}

	@After
	public void showAll() throws Exception
	{
		// Clears the working set so later tests in the same workbench see every node, even when
		// this test fails.
		EnterpriseViews.show().setWorkingSetUI(null);
	}

	/** The labels of the tree items shown under the node. */
	static List<String> itemNames(EnterpriseView view, TreeObject node)
	{
		List<String> names = new ArrayList<String>();
		view.getViewer().expandToLevel(node, 1);
		// Found only if the node has a tree item; the expandToLevel above creates it, and a node
		// not shown fails the assertion.
		TreeItem item = (TreeItem) view.getViewer().testFindItem(node);
		assertNotNull(item);
		for (TreeItem child : item.getItems())
		{
			names.add(child.getText());
		}
		return names;
	}

	private static void runContribution(IContributionItem[] items, String text)
	{
		for (IContributionItem item : items)
		{
			// Only action items are matched, by their action's text, and the action is run without
			// its widget; a missing entry throws.
			if (item instanceof ActionContributionItem && text.equals(((ActionContributionItem) item).getAction().getText()))
			{
				((ActionContributionItem) item).getAction().run();
				return;
			}
		}
		throw new IllegalStateException("no " + text);
	}
}
