package com.torvevia.integration.eclipse.shared;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Static access to the workbench display, shell, active page and help system, and tree tooltips
 * taken from items that implement ITreeItemWithDescription.
 */
public final class UIUtilities
{
    private UIUtilities() {}

    /**
     * @return the workbench <code>Display</code>, usable from any thread
     */
    public static Display getDisplay()
    {
        return PlatformUI.getWorkbench().getDisplay();
    }

    /**
     * @return the <code>Shell</code> of the active workbench window, or null when there is no
     *         active window (for example when called off the UI thread)
     */
    public static Shell getShell()
    {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        return (window == null) ? null : window.getShell();
    }

    /**
     * @return the active page of the active workbench window, or null when there is no active
     *         window
     */
    public static IWorkbenchPage getActivePage()
    {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        return (window == null) ? null : window.getActivePage();
    }

    /**
     * @return the workbench help system
     */
    public static IWorkbenchHelpSystem getHelpSystem()
    {
        return PlatformUI.getWorkbench().getHelpSystem();
    }

    /**
     * Shows the description of the item under the mouse as the tree's tooltip. Items whose data is
     * not an <code>ITreeItemWithDescription</code> show no tooltip.
     *
     * @param tree
     *            the tree to hook
     */
    public static void hookTooltips(final Tree tree)
    {
        tree.addListener(SWT.MouseMove, new Listener()
        {
            public void handleEvent(Event event)
            {
                TreeItem item = tree.getItem(new Point(event.x, event.y));
                Object data = (item == null) ? null : item.getData();
                String text = (data instanceof ITreeItemWithDescription)
                        ? ((ITreeItemWithDescription) data).getDescription() : null;

                // Only set on change, so the tooltip is not reset while the mouse stays on one item
                String current = tree.getToolTipText();
                if ((text == null) ? (current != null) : !text.equals(current))
                {
                    tree.setToolTipText(text);
                }
            }
        });
    }
}
