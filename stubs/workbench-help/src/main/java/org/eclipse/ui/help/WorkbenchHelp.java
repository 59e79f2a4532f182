// Stand-in for org.eclipse.ui.help.WorkbenchHelp (gone from Eclipse 4): hands on to the workbench's help system.
package org.eclipse.ui.help;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

public final class WorkbenchHelp {
    private WorkbenchHelp() {
    }

    /** Sets the help context of the control, shown on F1. */
    public static void setHelp(Control control, String contextId) {
        PlatformUI.getWorkbench().getHelpSystem().setHelp(control, contextId);
    }

    /** Shows the help of the context. */
    public static void displayHelp(String contextId) {
        PlatformUI.getWorkbench().getHelpSystem().displayHelp(contextId);
    }
}
