/*
 * Drives the workbench Search dialog's Enterprise page against a connected server and checks the
 * hits each query returns. Every search call arms a handler for the next SearchDialog that chooses
 * the server, types the text into the page's second combo, runs the caller's extra setup and
 * presses Search a second later. The call then pumps the display until the Search view holds a
 * new, finished result and returns that result's elements as property sources. The last search's
 * single hit is then opened and shown in the enterprise view through the result table's context
 * menu, and a final dialog checks Search stays disabled for empty text.
 */
package com.torvevia.integration.tests.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.search.internal.ui.SearchDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.ISearchResultViewPart;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.search.ui.text.AbstractTextSearchViewPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.torvevia.integration.enterprise.search.SearchResult;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.PropertySource;
import com.torvevia.integration.rad.enterprise.view.actions.internal.FilterDialog;
import com.torvevia.integration.tests.Workbench;
import com.torvevia.integration.tests.view.EnterpriseViews;

/**
 * Search > Search... > Enterprise on a logged-on server: by title with and without wildcards, by owner, with a
 * type filter, top N; a hit opened and shown in the enterprise view from the result's context menu; an empty search
 * text keeps Search off.
 */
public class SearchJobsTest
{
	private static final String SERVER = "Searched server";

	/**
	 * Id of the search page handed to NewSearchUI.openSearchDialog, so the dialog opens on the
	 * Enterprise page.
	 */
	private static final String PAGE = "com.torvevia.integration.enterprise.search.page.SearchPage";

	@Test
	public void searchOpenAndShowInTheView() throws Exception
	{
		EnterpriseViews.connect(EnterpriseViews.show(), SERVER, "Administrator", "admin");

		// The exact title finds one hit, "?" and "*" match one and any characters, and a partial
		// title with no wildcard finds nothing.
		assertEquals(List.of("Top Customers"), names(search("Top Customers", shell -> { })));
		assertEquals(List.of("Top Customers"), names(search("T?p Cust*", shell -> { })));
		assertEquals(List.of(), names(search("Top Cust", shell -> { })));

		// The owner is typed into the page's first Text once "Owned by:" is checked; every hit
		// must then carry that owner.
		for (PropertySource hit : search("*", shell -> {
			check(shell, "Owned by:");
			Text owner = Workbench.find(shell, Text.class).get(0);
			owner.setText("Analyst");
		}))
		{
			assertEquals("Analyst", hit.getProps().get("SI_OWNER"));
		}

		List<PropertySource> reports = search("*", shell -> {
			// The filter handler is armed before Choose... is pressed, so it catches the dialog
			// that button opens and leaves only the Report row checked.
			Workbench.onNextDialog(FilterDialog.class, filter -> {
				for (TableItem item : Workbench.find(filter, Table.class).get(0).getItems())
				{
					item.setChecked("Report".equals(item.getText()));
				}
				Workbench.pressButton(filter, "OK");
			});
			Workbench.pressButton(shell, "Choose...");
		});
		assertFalse(reports.isEmpty());
		for (PropertySource hit : reports)
		{
			assertEquals("CrystalEnterprise.Report", hit.getProps().get("SI_PROGID"));
		}

		// With "Return only the first:" checked, the page's third Text holds N; with "2" exactly
		// two hits come back.
		assertEquals(2, search("*", shell -> {
			check(shell, "Return only the first:");
			Workbench.find(shell, Text.class).get(2).setText("2");
		}).size());

		// open a hit and show it in the view, from the result's context menu
		search("Top Customers", shell -> { });
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// Closing every editor first means the active editor after Open can only be the one the
		// hit opened.
		page.closeAllEditors(false);
		Table table = resultTable(page);
		table.setSelection(0);
		// setSelection sends no event, so a Selection event is sent for the view to take up the
		// chosen row before the menu acts on it.
		table.notifyListeners(SWT.Selection, new Event());
		resultMenu(table, "Open");
		assertEquals("Top Customers", page.getActiveEditor().getTitle());
		resultMenu(table, "Show in Enterprise View");
		EnterpriseView view = EnterpriseView.getView();
		Object selected = ((IStructuredSelection) view.getViewer().getSelection()).getFirstElement();
		assertEquals("Top Customers", String.valueOf(selected));

		// an empty search text is refused by the page
		boolean[] enabled = new boolean[1];
		// The handler reads the Search button's state and cancels; the flag is checked after
		// openSearchDialog returns.
		Workbench.onNextDialog(SearchDialog.class, shell -> {
			chooseServer(shell);
			Workbench.find(shell, Combo.class).get(1).setText("");
			enabled[0] = searchButton(shell).isEnabled();
			Workbench.pressButton(shell, "Cancel");
		});
		NewSearchUI.openSearchDialog(page.getWorkbenchWindow(), PAGE);
		assertFalse(enabled[0]);
	}

	/** Runs a search for the text on the chosen server, the page set up further by the given action. */
	private static List<PropertySource> search(String text, Consumer<Shell> setUp) throws Exception
	{
		// The result shown before the search, kept so a leftover result is not taken for the new
		// one.
		ISearchResult before = current();
		Workbench.onNextDialog(SearchDialog.class, shell -> {
			chooseServer(shell);
			Workbench.find(shell, Combo.class).get(1).setText(text);
			setUp.accept(shell);
			// the type filter's dialog opens after the button's event
			shell.getDisplay().timerExec(1000, () -> Workbench.pressButton(shell, "Search"));
		});
		NewSearchUI.openSearchDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow(), PAGE);
		// Waits up to 20 seconds, dispatching UI events and sleeping 20 ms when none are queued,
		// until the view shows a result other than before whose query has stopped.
		long end = System.currentTimeMillis() + 20000;
		ISearchResult result = null;
		while (System.currentTimeMillis() < end)
		{
			result = current();
			if (result != null && result != before && !NewSearchUI.isQueryRunning(result.getQuery()))
			{
				break;
			}
			if (!PlatformUI.getWorkbench().getDisplay().readAndDispatch())
			{
				Thread.sleep(20);
			}
		}
		// Fails on a timeout too, since a null result is not a SearchResult.
		assertTrue("the search ran", result instanceof SearchResult && result != before);
		List<PropertySource> hits = new ArrayList<PropertySource>();
		for (Object element : ((SearchResult) result).getElements())
		{
			hits.add((PropertySource) element);
		}
		return hits;
	}

	/** The result the Search view shows. */
	private static ISearchResult current()
	{
		ISearchResultViewPart view = NewSearchUI.getSearchResultView();
		// Only text search pages expose their input; any other page, or no Search view, counts as
		// no result.
		return view != null && view.getActivePage() instanceof AbstractTextSearchViewPage
				? ((AbstractTextSearchViewPage) view.getActivePage()).getInput() : null;
	}

	private static List<String> names(List<PropertySource> hits)
	{
		List<String> names = new ArrayList<String>();
		for (PropertySource hit : hits)
		{
			names.add((String) hit.getProps().get("SI_NAME"));
		}
		// Sorting in natural String order keeps the comparison independent of the order the server
		// returns.
		names.sort(null);
		return names;
	}

	private static void chooseServer(Shell shell)
	{
		Combo servers = Workbench.find(shell, Combo.class).get(0);
		servers.select(List.of(servers.getItems()).indexOf(SERVER));
		// select sends no event, so a Selection event lets the page react to the chosen server as
		// it would for a user.
		servers.notifyListeners(SWT.Selection, new Event());
	}

	/** Checks the page's check box with the given label as the user does. */
	private static void check(Shell shell, String label)
	{
		for (Button button : Workbench.find(shell, Button.class))
		{
			// The style check skips a push button with the same label.
			if ((button.getStyle() & SWT.CHECK) != 0 && label.equals(button.getText()))
			{
				button.setSelection(true);
				button.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new IllegalStateException("no check box " + label);
	}

	private static Button searchButton(Shell shell)
	{
		for (Button button : Workbench.find(shell, Button.class))
		{
			// Mnemonic markers are dropped, so "&Search" matches "Search".
			if ("Search".equals(button.getText().replace("&", "")))
			{
				return button;
			}
		}
		throw new IllegalStateException("no Search button");
	}

	/** The Search view's table once it lists the one hit (the view fills it after the query ends). */
	private static Table resultTable(IWorkbenchPage page) throws Exception
	{
		// Same 20-second wait as the search; the result table is the only one with a context menu
		// listing exactly one item.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end)
		{
			for (Table table : Workbench.find(page.getWorkbenchWindow().getShell(), Table.class))
			{
				if (table.getMenu() != null && table.getItemCount() == 1)
				{
					return table;
				}
			}
			if (!page.getWorkbenchWindow().getShell().getDisplay().readAndDispatch())
			{
				Thread.sleep(20);
			}
		}
		throw new AssertionError("no hit listed");
	}

	private static void resultMenu(Table table, String label)
	{
		Menu menu = table.getMenu();
		// The Show event lets the menu's listeners fill it before its items are read.
		menu.notifyListeners(SWT.Show, new Event());
		for (MenuItem item : menu.getItems())
		{
			// Drops mnemonic markers and the tab-separated accelerator, so "&Open\tF3" matches
			// "Open".
			if (label.equals(item.getText().replace("&", "").replaceAll("\t.*", "")))
			{
				item.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new IllegalStateException("no menu entry " + label);
	}
}
