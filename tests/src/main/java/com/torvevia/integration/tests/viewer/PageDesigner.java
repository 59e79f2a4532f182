package com.torvevia.integration.tests.viewer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.w3c.dom.Element;

import com.torvevia.integration.examples.pagedesigner.PageDesignerEditor;

/** Pages opened in the page designer example, and the tools the plug-ins register there. */
public final class PageDesigner
{
	private PageDesigner()
	{
	}

	public static IFile page(IProject project, String path, String text) throws Exception
	{
		IFile page = project.getFile(path);
		page.create(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), true, null);
		return page;
	}

	/** Opens the page in the page designer (its default editor), which makes it the active page. */
	public static PageDesignerEditor open(IFile page) throws Exception
	{
		return (PageDesignerEditor) IDE.openEditor(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), page,
				"com.torvevia.integration.examples.pagedesigner.PageDesignerEditor");
	}

	/** The registration of the point whose attribute has the value. */
	public static IConfigurationElement registered(String point, String attribute, String value)
	{
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.etools.standin", point))
		{
			if (value.equals(e.getAttribute(attribute)))
			{
				return e;
			}
		}
		throw new AssertionError("nothing registered on " + point + " with " + attribute + "=" + value);
	}

	/** The page's first element of the name. */
	public static Element element(PageDesignerEditor editor, String name)
	{
		return (Element) editor.getModel().getDocument().getElementsByTagName(name).item(0);
	}
}
