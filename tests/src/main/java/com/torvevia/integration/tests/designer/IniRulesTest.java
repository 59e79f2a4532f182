package com.torvevia.integration.tests.designer;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.Test;

import com.torvevia.integration.eclipse.crdesigner.CrystalReportsDesignerPlugin;
import com.torvevia.integration.eclipse.crdesigner.internal.PreferenceUtilities;

/**
 * How a changed setting is written to CRDB_JavaServer.ini (PreferenceChangeListener): paths lose a trailing
 * separator, the temporary-file flag is written upper-case, and keys of the same name stay apart by section.
 */
public class IniRulesTest
{
	@Test
	public void pathsFlagsAndSections() throws Exception
	{
		IPreferenceStore store = CrystalReportsDesignerPlugin.getInstance().getPreferenceStore();
		String separator = File.pathSeparator;
		store.setValue(PreferenceUtilities.P_COMMON_PATH, "/opt/a" + separator + "/opt/b" + separator);
		DataServerPagesJobsTest.waitForIni("COMMON", "PATH", "/opt/a" + separator + "/opt/b");

		store.setValue(PreferenceUtilities.P_XML_USETEMP, "false");
		DataServerPagesJobsTest.waitForIni("CRDB_XML", "USETEMPFILE", "FALSE");

		store.setValue(PreferenceUtilities.P_JDBC_CACHE_ROWSET_SIZE, "250");
		DataServerPagesJobsTest.waitForIni("CRDB_JDBC", "CACHEROWSETSIZE", "250");
		assertEquals("100", DataServerPagesJobsTest.ini("CRDB_XML", "CACHEROWSETSIZE"));
	}
}
