package com.torvevia.integration.tests.search;

import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

import com.torvevia.integration.enterprise.search.internal.QueryBuilder;

/**
 * The clauses of the query the search page builds: exact or LIKE comparisons with their escapes, the fields searched,
 * the owner, top N and the object types (Others being every kind the filter does not list).
 */
public class SearchRulesTest
{
	@Test
	public void queryClauses()
	{
		String exact = query("Sales", false, true, false, false, null, 0, "CrystalEnterprise.Report");
		assertContains(exact, "SELECT * FROM CI_INFOOBJECTS WHERE (SI_NAME = 'Sales')");
		assertContains(exact, "AND (SI_PROGID IN ('CrystalEnterprise.Report') ) AND SI_INSTANCE='0' ORDER BY SI_NAME");

		// a LIKE character in the text makes a LIKE whose own characters match literally
		assertContains(query("O'Brien 50%*", false, true, false, false, null, 0, "OTHERS"),
				"SI_NAME LIKE 'O''Brien 50[%]%'");
		// wildcards only: * and ? are the only patterns, every other character is literal
		assertContains(query("a*b?", true, true, false, false, null, 0, "OTHERS"), "SI_NAME LIKE '[a]%[b]_'");

		assertContains(query("x", false, true, true, true, null, 0, "OTHERS"),
				"(SI_NAME = 'x' OR SI_DESCRIPTION = 'x' OR SI_KEYWORD = 'x')");
		assertContains(query("x", false, false, true, false, "D'Arcy", 0, "OTHERS"),
				"(SI_DESCRIPTION = 'x') AND SI_OWNER ='D''Arcy'");
		assertTrue(query("x", false, true, false, false, null, 5, "OTHERS").startsWith("SELECT TOP 5 * FROM"));

		assertContains(query("x", false, true, false, false, null, 0, "CrystalEnterprise.Report", "OTHERS"),
				"AND (SI_PROGID IN ('CrystalEnterprise.Report') OR SI_PROGID NOT IN "
						+ "('CrystalEnterprise.Report','CrystalEnterprise.Universe'))");
	}

	private static String query(String text, boolean wildCardOnly, boolean title, boolean description, boolean keywords,
			String owner, int topN, String... progIds)
	{
		return QueryBuilder.buildQueryString(text, wildCardOnly, title, description, keywords, owner != null, owner,
				topN > 0, topN, new HashSet<String>(Arrays.asList(progIds))).replaceAll("\\s+", " ");
	}

	private static void assertContains(String query, String part)
	{
		assertTrue(query, query.contains(part));
	}
}
