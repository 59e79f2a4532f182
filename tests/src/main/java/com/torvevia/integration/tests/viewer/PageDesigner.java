package com.torvevia.integration.tests.viewer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.ide.IDE;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.w3c.dom.Element;

import com.ibm.etools.webedit.transfers.LocalTransfer;
import com.torvevia.integration.examples.pagedesigner.PageDesignerEditor;
import com.torvevia.integration.tests.Workbench;
import com.torvevia.integration.tests.view.EnterpriseViews;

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

	/**
	 * Opens the page in the page designer (its default editor), which makes it the active page; what other tests left
	 * queued runs first (a wizard opening its editor once closed), then the editors they left open are closed, since
	 * one of them could become the active editor again.
	 */
	public static PageDesignerEditor open(IFile page) throws Exception
	{
		while (Display.getCurrent().readAndDispatch())
		{
		}
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
		return (PageDesignerEditor) IDE.openEditor(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), page,
				"com.torvevia.integration.examples.pagedesigner.PageDesignerEditor");
	}

	/** Saves the page with the workbench's Save (Ctrl+S) once the events queued by its changes have run. */
	public static void save(PageDesignerEditor editor) throws Exception
	{
		while (Display.getCurrent().readAndDispatch())
		{
		}
		editor.getSite().getService(IHandlerService.class).executeCommand("org.eclipse.ui.file.save", null);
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

	private static Control pages(PageDesignerEditor editor)
	{
		return editor.getAttributesView().getContainer();
	}

	/** Clicks the check box of the attribute on the selected tag's pages (the contents shown last). */
	public static void toggle(PageDesignerEditor editor, String attribute)
	{
		Button found = null;
		for (Button button : Workbench.find(pages(editor), Button.class))
		{
			if ((button.getStyle() & SWT.CHECK) != 0 && attribute.equals(button.getText()))
			{
				found = button;
			}
		}
		found.setSelection(!found.getSelection());
		found.notifyListeners(SWT.Selection, new Event());
	}

	/** Types the value into the attribute's field on the selected tag's pages and presses Enter. */
	public static void type(PageDesignerEditor editor, String label, String value)
	{
		Text found = null;
		boolean seen = false;
		for (Control control : Workbench.find(pages(editor), Control.class))
		{
			if (control instanceof Label && label.equals(((Label) control).getText()))
			{
				seen = true;
			}
			else if (seen && control instanceof Text)
			{
				found = (Text) control;
				seen = false;
			}
		}
		found.setText(value);
		found.notifyListeners(SWT.DefaultSelection, new Event());
	}

	/**
	 * Drags a tag of the page's tree onto another one (operation: DND.DROP_MOVE or DROP_COPY) as SWT does: the drag
	 * source gives the data, which the local transfer then holds, and the drop target takes it on the item.
	 */
	public static void drag(PageDesignerEditor editor, Element dragged, Element onto, int operation) throws Exception
	{
		Tree tags = Workbench.find(pages(editor).getShell(), Tree.class).stream()
				.filter(tree -> tree.getItemCount() > 0 && tree.getItem(0).getData() instanceof Element).findFirst().get();
		editor.select(dragged);
		DragSource source = (DragSource) tags.getData(DND.DRAG_SOURCE_KEY);
		Event start = EnterpriseViews.event(source, LocalTransfer.getInstance());
		start.doit = true;
		source.notifyListeners(DND.DragStart, start);
		Event setData = EnterpriseViews.event(source, LocalTransfer.getInstance());
		source.notifyListeners(DND.DragSetData, setData);
		LocalTransfer.getInstance().javaToNative(setData.data, LocalTransfer.getInstance().getSupportedTypes()[0]);
		EnterpriseViews.drop(tags, item(tags.getItems(), onto), operation, setData.data, LocalTransfer.getInstance());
	}

	private static TreeItem item(TreeItem[] items, Element element)
	{
		for (TreeItem item : items)
		{
			TreeItem found = item.getData() == element ? item : item(item.getItems(), element);
			if (found != null)
			{
				return found;
			}
		}
		return null;
	}
}
