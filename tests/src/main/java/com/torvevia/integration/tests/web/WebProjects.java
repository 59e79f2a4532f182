/*
 * Builds web projects in the workspace and opens their property dialogs for the UI tests. create
 * makes and opens a project with WebContent/WEB-INF/web.xml holding the given text. createJsf adds
 * faces-config.xml and a Java nature whose classpath has src, the default JRE and bin as output.
 * read returns a file's bytes from disk as UTF-8 text. openProperties opens a property dialog
 * without blocking, so the calling test can keep driving it.
 */
package com.torvevia.integration.tests.web;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

/** Web projects as the README has users make them (a project with WebContent/WEB-INF/web.xml), and their pages. */
public final class WebProjects
{
	/**
	 * A Servlet 2.4 web.xml that uses the schema namespace. Its display-name is "shop" whatever
	 * the project is called, and FacetJobsTest checks that it survives an uninstall.
	 */
	public static final String WEB_XML_24 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<web-app xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"2.4\">\n"
			+ "  <display-name>shop</display-name>\n</web-app>\n";
	/**
	 * The 2.3 form declares its grammar with a DOCTYPE instead of a namespace.
	 */
	public static final String WEB_XML_23 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\" "
			+ "\"http://java.sun.com/dtd/web-app_2_3.dtd\">\n"
			+ "<web-app>\n  <display-name>shop</display-name>\n</web-app>\n";

	private WebProjects()
	{
	}

	public static IProject create(String name, String webXml) throws Exception
	{
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// Creating a project whose name already exists in the workspace fails, so each test uses
		// its own project name.
		project.create(null);
		project.open(null);
		IFolder webContent = project.getFolder("WebContent");
		// The force flag is true and the folder is created locally.
		webContent.create(true, true, null);
		webContent.getFolder("WEB-INF").create(true, true, null);
		webContent.getFile("WEB-INF/web.xml").create(
				new ByteArrayInputStream(webXml.getBytes(StandardCharsets.UTF_8)), true, null);
		return project;
	}

	/**
	 * A JSF web project as the README has users make it: a Java project (source folder src) with
	 * WebContent/WEB-INF/web.xml and faces-config.xml.
	 */
	public static IProject createJsf(String name) throws Exception
	{
		IProject project = create(name, WEB_XML_24);
		project.getFile("WebContent/WEB-INF/faces-config.xml").create(new ByteArrayInputStream(
				"<?xml version=\"1.0\"?>\n<faces-config>\n</faces-config>\n".getBytes(StandardCharsets.UTF_8)), true, null);
		IProjectDescription description = project.getDescription();
		// This replaces the description's nature list with only the Java nature.
		description.setNatureIds(new String[] {JavaCore.NATURE_ID});
		project.setDescription(description, null);
		project.getFolder("src").create(true, true, null);
		// The raw classpath holds the src source entry and the default JRE container, with bin as
		// the output folder.
		JavaCore.create(project).setRawClasspath(new IClasspathEntry[] {JavaCore.newSourceEntry(project.getFullPath().append("src")),
				JavaRuntime.getDefaultJREContainerEntry()}, project.getFullPath().append("bin"), null);
		return project;
	}

	public static String read(IFile file) throws Exception
	{
		// The file is read straight from its local location, so it shows what the last save wrote
		// to disk.
		return new String(Files.readAllBytes(file.getLocation().toFile().toPath()), StandardCharsets.UTF_8);
	}

	/** Project > Properties on the page registered under the given id, without blocking. */
	public static PreferenceDialog openProperties(IProject project, String pageId)
	{
		PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), project, pageId, null, null);
		// Without this, open() would run the event loop until the dialog closed, and the test
		// could not reach its controls.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}
}
