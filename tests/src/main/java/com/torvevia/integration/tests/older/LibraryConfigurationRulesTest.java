/*
 * Reads the library configuration through a LibraryConfigurationReader built on the older JRC
 * plug-in adaptor. The first test checks the versions, the default version, jar and external jar
 * lists, resource entries and web.xml entries for the JRC library id. The second test checks that
 * an unknown library id or version throws LibraryConfigurationException. Each test builds its own
 * reader.
 */
package com.torvevia.integration.tests.older;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;

import com.torvevia.integration.rad.jrc.internal.JRCPluginRADAdaptor;
import com.torvevia.integration.report.LibraryConfigurationException;
import com.torvevia.integration.report.LibraryConfigurationReader;
import com.torvevia.integration.report.ResourceFileInfo;
import com.torvevia.integration.report.ServletConfigurationInfo;
import com.torvevia.integration.report.TaglibConfigurationInfo;
import com.torvevia.integration.report.WebXmlConfigurationInfo;

/**
 * The library configuration that the older plug-ins read under their integration home (CRLibConfig.xml, its files in
 * the folder Crystal-config.xml names): versions, files for every version, web.xml entries, and the errors.
 */
public class LibraryConfigurationRulesTest
{
	/**
	 * The library id passed to every lookup.
	 */
	private static final String JRC = "com.torvevia.integration.jrc";

	@Test
	public void answersForALibraryAndItsVersion() throws Exception
	{
		LibraryConfigurationReader reader = new LibraryConfigurationReader(new JRCPluginRADAdaptor());
		// The versions are expected in this order, with 11.5.0 first.
		assertArrayEquals(new String[] { "11.5.0", "11.0.0" }, reader.getVersions(JRC));
		assertEquals("11.5.0", reader.getDefaultVersion(JRC));
		String[] jars = reader.getLibraryJARFiles(JRC, "11.0.0");
		assertEquals(2, jars.length);
		// The path must end with lib/report-engine.jar and also name a file that exists on disk.
		assertTrue(jars[0], jars[0].endsWith("lib/report-engine.jar") && new File(jars[0]).isFile());
		assertEquals(0, reader.getExternalLibraryJARFiles(JRC, "11.5.0").length);
		ResourceFileInfo[] resources = reader.getResourceFiles(JRC, "11.5.0");
		assertEquals("crystalreportviewers", resources[1].getDestPath());
		// The second resource is a directory that is copied recursively with no filters.
		assertTrue(resources[1].isDirectory() && resources[1].isRecursive() && resources[1].getFilters().length == 0);
		WebXmlConfigurationInfo[] entries = reader.getWebXmlConfiguration(JRC, "11.5.0");
		assertEquals(3, entries.length);
		// The casts depend on entry order: index 1 must be a servlet and index 2 a taglib.
		assertEquals(Integer.valueOf(1), ((ServletConfigurationInfo) entries[1]).getLoadOnStartup());
		assertEquals("/WEB-INF/crystal-tags-reportviewer.tld", ((TaglibConfigurationInfo) entries[2]).getLocation());
	}

	@Test
	public void anUnknownLibraryOrVersionIsAConfigurationError() throws Exception
	{
		LibraryConfigurationReader reader = new LibraryConfigurationReader(new JRCPluginRADAdaptor());
		try
		{
			reader.getVersions("com.torvevia.integration.none");
			// This line is reached only if no exception was thrown; the empty catch is the passing
			// path.
			fail("an unknown library was answered");
		}
		catch (LibraryConfigurationException expected)
		{
		}
		try
		{
			reader.getLibraryJARFiles(JRC, "9.0");
			fail("an unknown version was answered");
		}
		catch (LibraryConfigurationException expected)
		{
		}
	}
}
