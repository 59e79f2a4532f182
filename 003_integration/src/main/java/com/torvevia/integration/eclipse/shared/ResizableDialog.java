package com.torvevia.integration.eclipse.shared;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog whose shell the user can resize. Subclasses that change the style must OR into
 * getShellStyle() to keep the RESIZE bit.
 */
public class ResizableDialog extends Dialog
{
    /**
     * Creates a new dialog parented by the specified shell
     *
     * @param parentShell
     */
    public ResizableDialog(Shell parentShell)
    {
        // The style is changed after super, so RESIZE is added to the default style the parent
        // constructor set.
        super(parentShell);

        // make the dialog box resizable
        setShellStyle(getShellStyle() | SWT.RESIZE );
    }

    /**
     * Constructor for ResizableDialog
     *
     * @param parentShell
     */
    public ResizableDialog(IShellProvider parentShell)
    {
        super(parentShell);

        // make the dialog box resizable
        setShellStyle(getShellStyle() | SWT.RESIZE);
    }

}
