package com.torvevia.integration.tests.view;

import java.util.function.BooleanSupplier;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import java.lang.reflect.Constructor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.PlatformUI;

import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfoManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionStore;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;

/**
 * What the enterprise view tests do as a user would: open the view, select nodes by their labels, pick entries of
 * the view's context menu, wait for the background work they start.
 */
public final class EnterpriseViews
{
	private EnterpriseViews()
	{
	}

	public static EnterpriseView show() throws Exception
	{
		return (EnterpriseView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.showView(EnterpriseView.VIEW_ID);
	}

	/** A stored connection to the server replacement, logged on as the given user, as the connection wizard makes one. */
	public static ConnectionInfo connect(EnterpriseView view, String displayName, String user, String password) throws Exception
	{
		ConnectionInfoManager.getInstance().getConnections(ConnectionStore.getInstance());
		ConnectionInfo info = ConnectionInfoManager.getInstance().makeConnection(ConnectionStore.getInstance(), "localhost",
				displayName, user, password, "secEnterprise", false, null, null, null, null, true);
		view.getViewer().refresh();
		return info;
	}

	/** The node at the given path of labels under the root ("Servers"), or null; each level is read from the viewer's content. */
	public static TreeObject node(EnterpriseView view, String... path)
	{
		TreeViewer viewer = view.getViewer();
		ITreeContentProvider content = (ITreeContentProvider) viewer.getContentProvider();
		Object parent = view.getRoot();
		for (String label : path)
		{
			Object found = null;
			for (Object child : content.getChildren(parent))
			{
				if (label.equals(((TreeObject) child).getName()))
				{
					found = child;
				}
			}
			if (found == null)
			{
				return null;
			}
			parent = found;
		}
		return (TreeObject) parent;
	}

	/** Selects the node at the given path in the view (revealing it) and returns it. */
	public static TreeObject select(EnterpriseView view, String... path)
	{
		TreeObject node = node(view, path);
		if (node == null)
		{
			throw new IllegalStateException("no node " + String.join("/", path));
		}
		view.getViewer().setSelection(new StructuredSelection(node), true);
		return node;
	}

	/** Opens the view's context menu on the current selection and picks the entry with the given labels (submenus first). */
	public static void contextMenu(EnterpriseView view, String... labels)
	{
		Menu menu = view.getViewer().getControl().getMenu();
		MenuItem item = null;
		for (String label : labels)
		{
			menu.notifyListeners(SWT.Show, new Event());
			item = null;
			for (MenuItem candidate : menu.getItems())
			{
				if (label.equals(candidate.getText().replace("&", "").replaceAll("\t.*", "")))
				{
					item = candidate;
				}
			}
			if (item == null)
			{
				StringBuilder shown = new StringBuilder();
				for (MenuItem candidate : menu.getItems())
				{
					shown.append('[').append(candidate.getText()).append(']');
				}
				throw new IllegalStateException("no menu entry " + label + " in " + shown);
			}
			if (item.getMenu() != null)
			{
				menu = item.getMenu();
			}
		}
		if (!item.isEnabled())
		{
			throw new IllegalStateException("menu entry " + item.getText() + " is disabled");
		}
		item.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Drops the data on the node as the view's drop target receives it from a drag (enter, over, drop), offering the
	 * given transfer type and operation (DND.DROP_MOVE, DROP_COPY).
	 */
	public static void drop(EnterpriseView view, TreeObject target, int operation, Object data, Transfer transfer) throws Exception
	{
		Object item = view.getViewer().testFindItem(target);
		drop(view.getViewer().getControl(), item instanceof Item ? (Item) item : null, operation, data, transfer);
	}

	/** Drops the data on the item (null: none) of a control's drop target as a drag does: enter, over, drop. */
	public static void drop(Control control, Item item, int operation, Object data, Transfer transfer) throws Exception
	{
		DropTarget dropTarget = (DropTarget) control.getData(DND.DROP_TARGET_KEY);
		for (int type : new int[] { DND.DragEnter, DND.DragOver, DND.Drop })
		{
			Event event = event(dropTarget, transfer);
			event.item = item;
			event.detail = operation;
			set(event, "operations", DND.DROP_MOVE | DND.DROP_COPY | DND.DROP_LINK);
			event.data = type == DND.Drop ? data : null;
			dropTarget.notifyListeners(type, event);
		}
	}

	/** An event of a drag and drop widget offering the transfer's first type. */
	public static Event event(org.eclipse.swt.widgets.Widget widget, Transfer transfer) throws Exception
	{
		// the SWT event class that drag and drop listeners receive is internal to SWT
		Constructor<?> constructor = Class.forName("org.eclipse.swt.dnd.DNDEvent").getDeclaredConstructor();
		constructor.setAccessible(true);
		Event event = (Event) constructor.newInstance();
		event.widget = widget;
		event.display = widget.getDisplay();
		event.time = (int) System.currentTimeMillis();
		TransferData dataType = transfer.getSupportedTypes()[0];
		set(event, "dataType", dataType);
		set(event, "dataTypes", new TransferData[] { dataType });
		return event;
	}

	private static void set(Event event, String name, Object value) throws Exception
	{
		java.lang.reflect.Field field = event.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(event, value);
	}

	/** Runs the event loop until the condition holds; fails after 20 seconds. */
	public static void waitFor(String what, BooleanSupplier condition)
	{
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out waiting for " + what);
			}
			if (!display.readAndDispatch())
			{
				display.timerExec(50, () -> { });
				display.sleep();
			}
		}
	}
}
