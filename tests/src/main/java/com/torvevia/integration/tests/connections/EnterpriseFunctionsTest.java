/*
 * Checks the helper's repository rules against one live connection that connect makes before any
 * test runs and that every test shares through the static fields. Each test picks the lowest-id
 * non-instance report, makes its own folder beside it, acts through functions, and then reads the
 * repository back with row, id, parentOf and names. These helpers send query text through
 * functions.query and take each row as a map keyed by column name.
 */
package com.torvevia.integration.tests.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.torvevia.integration.rad.enterprise.sdkconnection.BIARItem;
import com.torvevia.integration.rad.enterprise.sdkconnection.BIARRecord;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfoManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionStore;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;
import com.torvevia.integration.rad.enterprise.sdkconnection.IEnterpriseFunctionsV115;

/**
 * The helper's rules that the enterprise view rests on, through EnterpriseFunctionAccessor as the view calls it:
 * names given to copies and shortcuts, the special folders found by CUID, BIAR export then import.
 */
public class EnterpriseFunctionsTest
{
	private static ConnectionInfo info;
	private static IEnterpriseFunctionsV115 functions;

	@BeforeClass
	public static void connect() throws Exception
	{
		// Loads the stored connections first, as the view does on opening, before makeConnection
		// adds a new one.
		ConnectionInfoManager.getInstance().getConnections(ConnectionStore.getInstance());
		info = ConnectionInfoManager.getInstance().makeConnection(ConnectionStore.getInstance(), "localhost", "Rules",
				"Administrator", "admin", "secEnterprise", false, null, null, null, null, true);
		// The cast only succeeds if the accessor for the server's reported version implements the
		// V115 interface; otherwise setup fails and no test runs.
		functions = (IEnterpriseFunctionsV115) EnterpriseFunctionAccessor.getInstance(info.getVersion());
	}

	@Test
	public void copiesAndShortcutsGetUniqueNames() throws Exception
	{
		// Taking the lowest SI_ID of a report that is not an instance picks the same report on
		// each run while the repository is unchanged.
		int report = id("SELECT TOP 1 SI_ID FROM CI_INFOOBJECTS WHERE SI_KIND = 'Report' AND SI_INSTANCE = 0 ORDER BY SI_ID");
		String title = (String) row("SELECT SI_NAME FROM CI_INFOOBJECTS WHERE SI_ID = " + report).get("SI_NAME");
		int folder = functions.createNewFolder(info, parentOf(report), "Copies");

		functions.copyObjects(info, new int[] { report }, folder);
		functions.copyObjects(info, new int[] { report }, folder);
		functions.copyObjects(info, new int[] { report }, folder);
		functions.linkObjects(info, new int[] { report }, folder);

		// Traced: the folder starts empty, so the first copy keeps the plain title, the second
		// becomes "Copy of", the third "Copy (2) of", and the link becomes "Shortcut to". In the
		// sort, "Copy (2)" comes before "Copy of" because '(' sorts below 'o'.
		assertEquals(Arrays.asList("Copy (2) of " + title, "Copy of " + title, title, "Shortcut to " + title),
				names("SELECT SI_NAME FROM CI_INFOOBJECTS WHERE SI_PARENTID = " + folder + " ORDER BY SI_NAME"));
	}

	@Test
	public void copiesKeepATitleWithQuotesAndBraces() throws Exception
	{
		int report = id("SELECT TOP 1 SI_ID FROM CI_INFOOBJECTS WHERE SI_KIND = 'Report' AND SI_INSTANCE = 0 ORDER BY SI_ID");
		int folder = functions.createNewFolder(info, parentOf(report), "Quoted");
		functions.copyObjects(info, new int[] { report }, folder);
		int copy = id("SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_PARENTID = " + folder);
		// The apostrophe and braces have meaning in query text and message patterns, so the two
		// copies below show whether naming carries them through literally.
		functions.rename(info, copy, "Bob's {Q1}");

		functions.copyObjects(info, new int[] { copy }, folder);
		functions.copyObjects(info, new int[] { copy }, folder);

		// "Bob's" sorts before "Copy" because 'B' comes before 'C'; the copies follow the same
		// sequence as in the test above.
		assertEquals(Arrays.asList("Bob's {Q1}", "Copy (2) of Bob's {Q1}", "Copy of Bob's {Q1}"),
				names("SELECT SI_NAME FROM CI_INFOOBJECTS WHERE SI_PARENTID = " + folder + " ORDER BY SI_NAME"));
	}

	@Test
	public void specialFoldersAreFoundByTheirCuids() throws Exception
	{
		int favorites = functions.getFavoritesFolder(info);
		int inbox = functions.getInboxFolder(info);
		int universes = functions.getUniverseFolder(info);
		int users = functions.getUsersFolder(info);
		// Filtering out values of zero or below and then counting distinct ids requires all four
		// lookups to succeed and to land on four different objects.
		assertEquals(4, Arrays.stream(new int[] { favorites, inbox, universes, users }).filter(i -> i > 0).distinct().count());
		assertEquals("Administrator", row("SELECT SI_NAME, SI_OWNER FROM CI_INFOOBJECTS WHERE SI_ID = " + favorites).get("SI_OWNER"));
		// The universes folder is looked up among application objects, not in CI_INFOOBJECTS.
		assertEquals(1, functions.query(info, "SELECT SI_ID FROM CI_APPOBJECTS WHERE SI_ID = " + universes).size());
	}

	@Test
	public void exportedFolderComesBackByImport() throws Exception
	{
		int parent = parentOf(id("SELECT TOP 1 SI_ID FROM CI_INFOOBJECTS WHERE SI_KIND = 'Report' AND SI_INSTANCE = 0 ORDER BY SI_ID"));
		int folder = functions.createNewFolder(info, parent, "Archived");
		// A new temporary directory each run, so an archive left by an earlier run is never read
		// back.
		File biar = new File(Files.createTempDirectory("biar").toFile(), "archived.biar");

		functions.exportBIAR(info, new ArrayList<Object>(List.of(Integer.valueOf(folder))), biar.getPath(), true, false, false,
				false, false, false);
		// The folder is removed before the import, so the later lookup of 'Archived' can only find
		// the imported copy.
		functions.remove(info, folder);
		assertTrue(names("SELECT SI_NAME FROM CI_INFOOBJECTS WHERE SI_NAME = 'Archived'").isEmpty());
		assertTrue(biar.length() > 0);

		BIARRecord record = functions.importBIAR(info, biar.getPath(), "");
		List<String> imported = new ArrayList<String>();
		for (BIARItem item : record.getItems())
		{
			imported.add(item.getName());
		}
		assertTrue(imported.toString(), imported.contains("Archived"));
		// Nothing is in the repository before the import is committed.
		assertTrue(names("SELECT SI_NAME FROM CI_INFOOBJECTS WHERE SI_NAME = 'Archived'").isEmpty());
		functions.commitImportedItems(info, record.getInfoObjects());
		// The committed folder lands under its old parent again, and id fails unless exactly one
		// 'Archived' exists.
		assertEquals(parent, parentOf(id("SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_NAME = 'Archived'")));
	}

	/**
	 * Passing the query as the message makes a zero-row or many-row result fail the test with the
	 * query text shown.
	 */
	private static Map<?, ?> row(String query) throws Exception
	{
		List<?> rows = functions.query(info, query);
		assertEquals(query, 1, rows.size());
		return (Map<?, ?>) rows.get(0);
	}

	private static int id(String query) throws Exception
	{
		// Read through Number, so an Integer or a Long column value both work.
		return ((Number) row(query).get("SI_ID")).intValue();
	}

	private static int parentOf(int id) throws Exception
	{
		return ((Number) row("SELECT SI_PARENTID FROM CI_INFOOBJECTS WHERE SI_ID = " + id).get("SI_PARENTID")).intValue();
	}

	private static List<String> names(String query) throws Exception
	{
		List<String> names = new ArrayList<String>();
		// Keeps the query's order and accepts any number of rows, including none.
		for (Object row : functions.query(info, query))
		{
			names.add((String) ((Map<?, ?>) row).get("SI_NAME"));
		}
		return names;
	}
}
