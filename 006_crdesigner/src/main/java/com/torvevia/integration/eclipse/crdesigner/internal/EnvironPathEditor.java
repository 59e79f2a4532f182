package com.torvevia.integration.eclipse.crdesigner.internal;

import com.torvevia.integration.eclipse.shared.ResourceManager;

import java.io.File;
import java.util.StringTokenizer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * A field editor for a path preference: a list of directories and environment variable references
 * (${NAME}), stored as one string joined with the path separator.
 */
public class EnvironPathEditor extends FieldEditor {

    /** The list of path entries. */
    protected List list;

    /** The box holding the buttons beside the list. */
    protected Composite buttonBox;

    protected Button addButton;

    /** Adds an environment variable reference. */
    protected Button addEnvButton;

    protected Button removeButton;

    protected Button upButton;

    protected Button downButton;

    /** Dispatches the buttons' and the list's selections. */
    protected SelectionListener selectionListener;

    /** The label of the directory chooser. */
    private String dirChooserLabelText;

    /**
     * Creates a path field editor.
     *
     * @param name the name of the preference this field editor works on
     * @param labelText the label text of the field editor
     * @param dirChooserLabelText the label text displayed for the directory chooser
     * @param parent the parent of the field editor's control
     */
    public EnvironPathEditor(final String name, final String labelText, final String dirChooserLabelText, final Composite parent) {
        init(name, labelText);
        this.dirChooserLabelText = dirChooserLabelText;
        createControl(parent);
    }

    protected void adjustForNumColumns(final int numColumns) {
        ((GridData) list.getLayoutData()).horizontalSpan = numColumns - 1;
    }

    protected void doFillIntoGrid(final Composite parent, final int numColumns) {
        Control label = getLabelControl(parent);
        GridData gd = new GridData();
        gd.horizontalSpan = numColumns;
        label.setLayoutData(gd);

        list = getListControl(parent);
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.verticalAlignment = GridData.FILL;
        gd.horizontalSpan = numColumns - 1;
        gd.grabExcessHorizontalSpace = true;
        list.setLayoutData(gd);

        buttonBox = getButtonBoxControl(parent);
        gd = new GridData();
        gd.verticalAlignment = GridData.BEGINNING;
        buttonBox.setLayoutData(gd);
    }

    protected void doLoad() {
        if (list != null) {
            setEntries(getPreferenceStore().getString(getPreferenceName()));
        }
    }

    protected void doLoadDefault() {
        if (list != null) {
            setEntries(getPreferenceStore().getDefaultString(getPreferenceName()));
        }
    }

    private void setEntries(final String value) {
        list.removeAll();
        StringTokenizer tokens = new StringTokenizer(value, File.pathSeparator);
        while (tokens.hasMoreTokens()) {
            String entry = tokens.nextToken().trim();
            if (entry.length() > 0) {
                list.add(entry);
            }
        }
        selectionChanged();
    }

    /** Stores the entries joined with the path separator. */
    protected void doStore() {
        StringBuffer value = new StringBuffer();
        String[] items = list.getItems();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                value.append(File.pathSeparator);
            }
            value.append(items[i]);
        }
        getPreferenceStore().setValue(getPreferenceName(), value.toString());
    }

    public int getNumberOfControls() {
        return 2;
    }

    /** Creates the listener that dispatches the buttons' and the list's selections. */
    public void createSelectionListener() {
        selectionListener = new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent event) {
                Widget widget = event.widget;
                if (widget == addButton) {
                    addPressed();
                } else if (widget == addEnvButton) {
                    addEnvPressed();
                } else if (widget == removeButton) {
                    removePressed();
                } else if (widget == upButton) {
                    upPressed();
                } else if (widget == downButton) {
                    downPressed();
                } else if (widget == list) {
                    selectionChanged();
                }
            }
        };
    }

    /** Returns the button box, creating it with its buttons on first use. */
    public Composite getButtonBoxControl(final Composite parent) {
        if (buttonBox == null) {
            buttonBox = new Composite(parent, SWT.NULL);
            GridLayout layout = new GridLayout();
            layout.marginWidth = 0;
            buttonBox.setLayout(layout);
            addButton = createPushButton(buttonBox, ResourceManager.getString("add.directory.button.text")); //$NON-NLS-1$
            addEnvButton = createPushButton(buttonBox, ResourceManager.getString("add.env.button.text")); //$NON-NLS-1$
            removeButton = createPushButton(buttonBox, ResourceManager.getString("remove.button.text")); //$NON-NLS-1$
            upButton = createPushButton(buttonBox, ResourceManager.getString("up.button.text")); //$NON-NLS-1$
            downButton = createPushButton(buttonBox, ResourceManager.getString("down.button.text")); //$NON-NLS-1$
        } else {
            checkParent(buttonBox, parent);
        }
        selectionChanged();
        return buttonBox;
    }

    /** Returns the list, creating it on first use. */
    public List getListControl(final Composite parent) {
        if (list == null) {
            list = new List(parent, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
            list.setFont(parent.getFont());
            list.addSelectionListener(getSelectionListener());
        } else {
            checkParent(list, parent);
        }
        return list;
    }

    private SelectionListener getSelectionListener() {
        if (selectionListener == null) {
            createSelectionListener();
        }
        return selectionListener;
    }

    /** Creates a button of the box that reports to the selection listener. */
    protected Button createPushButton(final Composite parent, final String text) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(text);
        button.setFont(parent.getFont());
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = Math.max(convertHorizontalDLUsToPixels(button, IDialogConstants.BUTTON_WIDTH),
                button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
        button.setLayoutData(data);
        button.addSelectionListener(getSelectionListener());
        return button;
    }

    /** Inserts an entry after the selected one, or at the top when none is selected. */
    private void insert(final String entry) {
        setPresentsDefaultValue(false);
        int index = list.getSelectionIndex();
        list.add(entry, index >= 0 ? index + 1 : 0);
        selectionChanged();
    }

    /** Adds a directory chosen in the directory chooser. */
    protected void addPressed() {
        DirectoryDialog dialog = new DirectoryDialog(getShell());
        dialog.setMessage(dirChooserLabelText);
        String directory = dialog.open();
        if (directory != null) {
            insert(directory.trim());
        }
    }

    /** Adds a reference ${NAME} to the environment variable the user names. */
    protected void addEnvPressed() {
        InputDialog dialog = new InputDialog(getShell(), ResourceManager.getString("add.env.button.text"), //$NON-NLS-1$
                dirChooserLabelText, "", null); //$NON-NLS-1$
        if (dialog.open() == Window.OK && dialog.getValue().trim().length() > 0) {
            insert("${" + dialog.getValue().trim() + "}"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    protected void removePressed() {
        setPresentsDefaultValue(false);
        int index = list.getSelectionIndex();
        if (index >= 0) {
            list.remove(index);
            selectionChanged();
        }
    }

    protected void upPressed() {
        swap(true);
    }

    protected void downPressed() {
        swap(false);
    }

    private void swap(final boolean up) {
        setPresentsDefaultValue(false);
        int index = list.getSelectionIndex();
        int target = up ? index - 1 : index + 1;
        if (index >= 0 && target >= 0 && target < list.getItemCount()) {
            String[] selection = list.getSelection();
            list.remove(index);
            list.add(selection[0], target);
            list.select(target);
        }
        selectionChanged();
    }

    /** Enables the buttons that apply to the current selection. */
    protected void selectionChanged() {
        if (list == null || removeButton == null) {
            return;
        }
        int index = list.getSelectionIndex();
        int size = list.getItemCount();
        removeButton.setEnabled(index >= 0);
        upButton.setEnabled(size > 1 && index > 0);
        downButton.setEnabled(size > 1 && index >= 0 && index < size - 1);
    }

    public void setFocus() {
        if (list != null) {
            list.setFocus();
        }
    }

    public void setEnabled(final boolean enabled, final Composite parent) {
        super.setEnabled(enabled, parent);
        getListControl(parent).setEnabled(enabled);
        addButton.setEnabled(enabled);
        addEnvButton.setEnabled(enabled);
        removeButton.setEnabled(enabled);
        upButton.setEnabled(enabled);
        downButton.setEnabled(enabled);
    }

    /** The shell of the editor's controls, for its dialogs. */
    protected Shell getShell() {
        return addButton == null ? null : addButton.getShell();
    }
}
