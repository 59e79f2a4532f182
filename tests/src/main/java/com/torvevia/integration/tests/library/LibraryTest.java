/*
 * Exercises the library bundle inside a running workbench. A LogManager message is captured with a
 * platform log listener and its status tree is inspected. Separately,
 * EclipseFileSystemUtils.copyDirectory copies a temporary folder into a new project using a name
 * filter. The copy test checks that a matching jar lands in the target folder, while a text file
 * and a subfolder that matches no pattern are left behind.
 */
package com.torvevia.integration.tests.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.osgi.framework.Bundle;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.library.LibraryPlugin;
import com.torvevia.integration.eclipse.shared.EclipseFileSystemUtils;

/**
 * The library bundle as the plug-ins use it: started by the workbench, its logger registered with LogManager,
 * and files copied into the workspace.
 */
public class LibraryTest
{
	@Test
	public void loggedMessageReachesTheEclipseLog() throws Exception
	{
		List<IStatus> logged = new ArrayList<IStatus>();
		// Every status logged while the listener is attached is collected, whichever plug-in logs
		// it.
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		try
		{
			LogManager.getInstance().message(LogManager.LOG_LEVEL, "LibraryTest", "a message for the log");
		}
		finally
		{
			// Removed in finally so that a failing message call does not leave the listener
			// attached for later tests.
			Platform.removeLogListener(listener);
		}
		Bundle bundle = Platform.getBundle(LibraryPlugin.PLUGIN_ID);
		assertEquals(Bundle.ACTIVE, bundle.getState());
		assertNotNull(LibraryPlugin.getDefault());
		// Exactly one status is expected, so only one of the registered loggers may handle the
		// message.
		assertEquals(1, logged.size());
		IStatus status = logged.get(0);
		// Each plug-in's activator registers a logger of its own; whichever LogManager offers the message first logs it.
		assertTrue(status.getPlugin(), status.getPlugin().startsWith("com.torvevia.integration."));
		boolean found = false;
		// Looks for the child whose exception carries the message text. found reflects the last
		// such child, and its message must name the caller.
		for (IStatus child : status.getChildren())
		{
			if (child.getException() != null && "a message for the log".equals(child.getException().getMessage()))
			{
				found = child.getMessage().contains("LibraryTest");
			}
		}
		assertTrue("the header names the caller and carries the message", found);
	}

	@Test
	public void copiesMatchingFilesIntoTheWorkspace() throws Exception
	{
		// The tree holds a.jar, b.txt and sub/c.jar, so one file matches the pattern, one does
		// not, and one sits below a folder.
		File source = Files.createTempDirectory("lib").toFile();
		new File(source, "sub").mkdir();
		Files.writeString(new File(source, "a.jar").toPath(), "jar");
		Files.writeString(new File(source, "b.txt").toPath(), "text");
		Files.writeString(new File(source, "sub/c.jar").toPath(), "jar");
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("libraryCopy");
		// The project must exist and be open before folders inside it can be created or read.
		project.create(null);
		project.open(null);
		IFolder lib = project.getFolder("WebContent").getFolder("lib");

		// The list returned holds the files that were not copied; the test expects it to be empty.
		List<File> failed = EclipseFileSystemUtils.copyDirectory(source, lib, new String[] { ".*\\.jar" }, true, true,
				new NullProgressMonitor());

		assertTrue(failed.isEmpty());
		assertTrue(lib.getFile("a.jar").exists());
		assertFalse(lib.getFile("b.txt").exists());
		// The filter applies to folder names too: "sub" matches no pattern and is not entered.
		assertFalse(lib.getFolder("sub").exists());
	}
}
