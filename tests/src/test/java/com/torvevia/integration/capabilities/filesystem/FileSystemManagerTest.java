/*
 * Exercises the static file-system manager, installing the Java delegate before every test that
 * touches disk. The tests cover filtered copying without overwrite, deleting a non-empty folder
 * and the file-name helpers.
 */
package com.torvevia.integration.capabilities.filesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.torvevia.integration.capabilities.filesystem.impl.JavaFileSystemDelegate;

/**
 * The file-system manager's rules as the facet and viewer plug-ins use them (they set the Java delegate, then
 * copy libraries and reports).
 */
public class FileSystemManagerTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void copyDirectoryFiltersNamesAndReportsFailures() throws Exception
	{
		FileSystemManager.setFileSystem(new JavaFileSystemDelegate());
		File source = temp.newFolder("source");
		File target = temp.newFolder("target");
		Files.writeString(new File(source, "a.jar").toPath(), "new");
		Files.writeString(new File(source, "a.jar.bak").toPath(), "bak");
		// A directory named lib.jar passes the name filter, showing the filter applies to
		// directories and that their contents are copied.
		new File(source, "lib.jar").mkdir();
		Files.writeString(new File(source, "lib.jar/b.jar").toPath(), "b");
		// An existing target a.jar creates the conflict the non-overwriting copy must report.
		Files.writeString(new File(target, "a.jar").toPath(), "old");

		// The pattern must match the whole name, so "a.jar.bak" is skipped; the result lists the
		// source files that were not copied.
		List<?> failed = FileSystemManager.copyDirectory(source, target, true, new String[] { ".*\\.jar" }, false);

		// Without overwrite the existing a.jar is a failure and keeps its content.
		assertEquals(List.of(new File(source, "a.jar")), failed);
		assertEquals("old", Files.readString(new File(target, "a.jar").toPath()));
		assertFalse(new File(target, "a.jar.bak").exists());
		assertTrue(new File(target, "lib.jar/b.jar").exists());
	}

	@Test
	public void deleteRemovesAWholeFolder() throws IOException
	{
		FileSystemManager.setFileSystem(new JavaFileSystemDelegate());
		File folder = temp.newFolder("reports");
		Files.writeString(new File(folder, "r.rpt").toPath(), "r");
		FileSystemManager.delete(folder);
		assertFalse(folder.exists());
	}

	@Test
	public void fileNameRules()
	{
		// Each of '/', '*' and '?' becomes '_'.
		assertEquals("a_b_c_", FileSystemManager.generateValidFileName("a/b*c?"));
		// Only the name's last dot counts, so the dot in "dir.v1" is ignored.
		assertEquals("rpt", FileSystemManager.getFileExtension("dir.v1/report.rpt"));
		assertEquals("", FileSystemManager.getFileExtension("README"));
		// Only the final extension is removed.
		assertEquals("report.v1", FileSystemManager.getFileNameWithoutExtension("report.v1.rpt"));
	}
}
