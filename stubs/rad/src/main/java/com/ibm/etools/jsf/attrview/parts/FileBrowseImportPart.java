// Stand-in for the RAD page designer (a host program, not rebuilt): a text field for a file attribute with a button
// that picks a file (type 0: Browse..., other types: Import...) and writes its path.
package com.ibm.etools.jsf.attrview.parts;

import com.ibm.etools.attrview.internal.TextPart;
import com.ibm.etools.attrview.sdk.AVData;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Composite;

public class FileBrowseImportPart extends TextPart {
    /** attributePath names the attribute, which data already holds; the part needs it no further. */
    public FileBrowseImportPart(AVData data, Composite parent, String label, final int type, String attributePath) {
        super(data, parent, label, false);
        ((GridLayout) getContainer().getLayout()).numColumns = 3;
        Button button = new Button(getContainer(), SWT.PUSH);
        button.setText(type == 0 ? "Browse..." : "Import...");
        button.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                browse(type);
            }
        });
    }

    /** Lets the user pick a file and writes its path (nothing when the dialog is cancelled). */
    protected void browse(int type) {
        FileDialog dialog = new FileDialog(getParent().getShell(), SWT.OPEN);
        String result = dialog.open();
        if (result != null && result.length() > 0) {
            setString(result);
            setModified(true);
            fireValueChange();
        }
    }
}
