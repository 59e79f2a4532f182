/*
 * Modal error dialog that shows a supplied message in a scrollable read-only text box, between a
 * localized header and localized instructions, with an OK button only. It implements Runnable so
 * that it can be scheduled, for instance on the UI thread; run opens it and returns only after the
 * user closes it.
 */
package com.torvevia.integration.eclipse.shared;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class LibraryInstallationErrorDialog extends Dialog implements Runnable
{
    private String m_errorMessage;
    
    public LibraryInstallationErrorDialog(Shell parentShell, String errorMessage)
    {
        super(parentShell);
        m_errorMessage = errorMessage;
    }
    
    public void run()
    {
        // Blocking makes open wait until the dialog closes instead of returning at once.
        setBlockOnOpen(true);
        open();
    }
    
    protected void createButtonsForButtonBar(Composite parent)
    {
        // The button bar has only OK, so every way of closing the dialog acts as acknowledgement.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }
    
    protected Control createDialogArea(Composite parent)  
    {
        Composite area = (Composite)super.createDialogArea(parent);
        
        area.setLayout(new GridLayout());
        
        Label title = new Label(area, SWT.NULL);
        title.setText(ResourceManager.getString("err.taglib.install.error.header"));
        
        // Multi-line, scrollable and read-only, so a long message can be scrolled and selected but
        // not edited.
        Text msgArea = new Text(area, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.READ_ONLY);
        // FILL_BOTH lets the message box take up the space left by the two labels.
        msgArea.setLayoutData(new GridData(GridData.FILL_BOTH));
        msgArea.setText(m_errorMessage);
        
        Label instructions = new Label(area, SWT.NULL);
        instructions.setText(ResourceManager.getString("err.taglib.install.error.instructions"));

        return area;
    }
}
