package com.torvevia.integration.eclipse.crdesigner.internal;

import com.torvevia.integration.eclipse.shared.ResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Widget;

/**
 * A field editor for class path preferences. In addition to the path editor
 * buttons it offers a button for adding jar files.
 */
public class EnvironClassPathEditor extends EnvironPathEditor {

    /**
     * The add jar button widget.
     */
    protected Button addJarButton;


    /**
     * Creates a class path field editor.
     *
     * @param name the name of the preference this field editor works on
     * @param labelText the label text of the field editor
     * @param dirChooserLabelText the label text displayed for the directory
     * chooser
     * @param parent the parent of the field editor's control
     */
    public EnvironClassPathEditor(final String name, final String labelText, final String dirChooserLabelText, final Composite parent) {
        super(name, labelText, dirChooserLabelText, parent);
    }

    /**
     * Creates a selection listener.
     */
    public void createSelectionListener() {
        // Dispatch is by widget identity, so every button made in getButtonBoxControl needs a
        // branch here; a button without one does nothing when pressed.
        selectionListener = new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent event) {
                Widget widget = event.widget;
                if (widget == addButton) {
                    addPressed();
                } else if (widget == addJarButton) {
                    addJarPressed();
                } else if (widget == addEnvButton) {
                    addEnvPressed();
                } else if (widget == removeButton) {
                    removePressed();
                } else if (widget == upButton) {
                    upPressed();
                } else if (widget == downButton) {
                    downPressed();
                } else if (widget == list) {
                    // Selecting a list row only refreshes button enablement; it changes no value.
                    selectionChanged();
                }
            }
        };
    }

    /**
     * Returns the button box, creating it with its buttons on first use.
     */
    public Composite getButtonBoxControl(final Composite parent) {
        // The box is built once; later calls only check that the same parent is passed again.
        if (buttonBox == null) {
            buttonBox = new Composite(parent, SWT.NULL);
            GridLayout layout = new GridLayout();
            layout.marginWidth = 0;
            buttonBox.setLayout(layout);
            addButton = createPushButton(buttonBox, ResourceManager.getString("add.directory.button.text")); //$NON-NLS-1$
            // The creation order sets the top-to-bottom order of the buttons in the one-column
            // grid.
            addJarButton = createPushButton(buttonBox, ResourceManager.getString("add.jar.button.text")); //$NON-NLS-1$
            addEnvButton = createPushButton(buttonBox, ResourceManager.getString("add.env.button.text")); //$NON-NLS-1$
            removeButton = createPushButton(buttonBox, ResourceManager.getString("remove.button.text")); //$NON-NLS-1$
            upButton = createPushButton(buttonBox, ResourceManager.getString("up.button.text")); //$NON-NLS-1$
            downButton = createPushButton(buttonBox, ResourceManager.getString("down.button.text")); //$NON-NLS-1$
        } else {
            checkParent(buttonBox, parent);
        }
        // Runs on every call so the button enable states match the current list selection.
        selectionChanged();
        return buttonBox;
    }

    /**
     * Enables or disables the editor, including the add jar button.
     */
    public void setEnabled(final boolean enabled, final Composite parent) {
        super.setEnabled(enabled, parent);
        // Requires getButtonBoxControl to have run first, since addJarButton stays null until
        // then.
        addJarButton.setEnabled(enabled);
    }

    /**
     * Add jar file to classpath
     */
    private void addJarPressed() {
        // Any added entry means the field no longer shows the default value.
        setPresentsDefaultValue(false);
        FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN);
        fileDialog.setFilterExtensions(new String[]{"*.jar"}); //$NON-NLS-1$
        // open() returns null when the dialog is cancelled, and then nothing is added.
        String selectedFileName = fileDialog.open();
        if (selectedFileName != null) {
            // Insert after the current selection, or at the top if nothing is selected
            int indexToSet = list.getSelectionIndex();
            if (indexToSet >= 0) {
                // With row 2 selected, the jar goes in at index 3.
                list.add(selectedFileName, indexToSet + 1);
            } else {
                list.add(selectedFileName, 0);
            }
            // Refreshes the button states; the selection is not moved to the new row.
            selectionChanged();
        }
    }
}
