package com.torvevia.integration.rad.jsf.ce;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.jsf.ce.internal.Constants;
import com.torvevia.integration.rad.jsf.ce.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.jsf.ce.internal.tableview.ItemsGridPreferencePropertyList;
import com.torvevia.integration.rad.jsf.ce.internal.tableview.PropertyRow;
import com.torvevia.integration.rad.jsf.ce.internal.tableview.PropertyTableViewer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Page in the preferences that allows one to change the default
 * ItemsGrid columns.
 *
 */
public class ItemsGridPreferencesPage extends PreferencePage implements IWorkbenchPreferencePage {
    private PropertyTableViewer m_table;

    /**
     * Simple constructor.
     */
    public ItemsGridPreferencesPage() {
        super();
    }

    /**
     * Initiate the page with the plugin's preference store.
     */
    public void init(IWorkbench workbench) {
        setPreferenceStore(BusinessObjectsCEJSFPlugin.getInstance().getPreferenceStore());
    }

    /**
     * Create the components for the preference page.
     *
     * @param parent
     *
     * @return the page's top-level control.
     */
    protected Control createContents(Composite parent) {
        Composite pane = new Composite(parent, SWT.NONE);

        WorkbenchHelp.setHelp(pane, "com.torvevia.integration.rad.jsf.ce.docroot"); //$NON-NLS-1$

        GridLayout gridLayout = new GridLayout();
        pane.setLayout(gridLayout);
        GridData gridLayoutData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);

        gridLayoutData.grabExcessHorizontalSpace = false;
        gridLayoutData.grabExcessVerticalSpace = false;
        pane.setLayoutData(gridLayoutData);

        // Create text boxes for instructions
        StyledText titleLabel = new StyledText(pane, SWT.READ_ONLY);
        String title = ResourceManager.getString("taglib.preference.title"); //$NON-NLS-1$
        StyleRange styleRange = new StyleRange();

        // The bold style spans the whole title, from 0 to its length.
        styleRange.start = 0;
        styleRange.length = title.length();
        styleRange.fontStyle = SWT.BOLD;
        titleLabel.setText(title);
        titleLabel.setStyleRange(styleRange);
        titleLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        titleLabel.setEditable(false);
        // Disabled, non-editable and given the widget background, so the text reads as a label.
        titleLabel.setEnabled(false);

        StyledText instructionLabel = new StyledText(pane, SWT.READ_ONLY | SWT.WRAP);
        String instruction = new StringBuffer().append(ResourceManager.getString("taglib.preference.instruction")).append("\n").toString(); //$NON-NLS-1$ //$NON-NLS-2$

        instructionLabel.setText(instruction);
        instructionLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        instructionLabel.setEditable(false);
        instructionLabel.setEnabled(false);

        GridData gridDataLabel = new GridData(GridData.FILL_HORIZONTAL);

        // A width hint lets the wrapping instruction text break into lines instead of widening the
        // page.
        gridDataLabel.widthHint = 400;
        instructionLabel.setLayoutData(gridDataLabel);

        // Create the table listing the ItemsGrid columns
        Composite propertiesPane = new Composite(pane, SWT.RIGHT);

        m_table = new PropertyTableViewer(propertiesPane, new ItemsGridPreferencePropertyList());

        return pane;
    }

    /**
     * This method is fired when the user presses the Apply button.  When this is
     * executed, we write out the new defaults to the preference store.  This is
     * then used in the tag creation code when a new tag is dropped.
     */
    protected void performApply() {
        ArrayList allSelectedColumns;
        // Checked rows are collected in table order, which becomes the column index order.
        List values = m_table.getPropertyList().getProperties();
        allSelectedColumns = new ArrayList();

        /** Determine which properties are checked **/
        Iterator it = values.iterator();
        while (it.hasNext()) {
            PropertyRow row = (PropertyRow) it.next();
            if (row.isChecked()) {
                allSelectedColumns.add(row.getDescription());
            }
        }

        /* set to default **/
        setDefault((String[]) allSelectedColumns.toArray(new String[allSelectedColumns.size()]));
    }

    /**
     * Handle help requests by showing the help context asynchronously.
     */
    public void performHelp() {
        // Help is shown later on the UI thread, not inside the button callback.
        Display.getDefault().asyncExec(new DisplayHelpContextAction());
    }

    /**
     * Commits the data.
     *
     * @return true if it's cool.
     */
    public boolean performOk() {
        // Writes the selection to the store before the base class commits.
        performApply();
        return super.performOk();
    }

    /**
     * This method is fired when the user presses the defaults button.  When this
     * is executed, the table is reset to the initial ItemsGrid columns.
     */
    protected void performDefaults() {
        // Only the table is reset; the store changes on Apply or OK.
        String[] defaultValues = Constants.ITEMSGRID_INITIAL_ITEMSCOLUMNS;
        m_table.getPropertyList().clear();

        for (int i = 0; i < defaultValues.length; i++) {
            m_table.getPropertyList().addProperty(defaultValues[i]);
        }
    }

    private void setDefault(String[] defaultValues) {
        int i = 0;
        String value = null;
        // Walks the default keys, not the current ones, from 0 to the first empty default, and
        // blanks each current value. With five default columns and two chosen, .2 to .4 are left
        // empty, so the reader stops after two.
        do {
            value = getPreferenceStore().getDefaultString("PROPERTIES.CE.ITEMSGRID_ITEMSCOLUMN_COLLECTION_PREFIX." + i); //$NON-NLS-1$
            if (value != null && value.length() > 0) {
                getPreferenceStore().setValue("PROPERTIES.CE.ITEMSGRID_ITEMSCOLUMN_COLLECTION_PREFIX." + i, ""); //$NON-NLS-1$ //$NON-NLS-2$
            }
            i++;
        } while (value != null && value.length() > 0);

        // Written after the blanking so the chosen columns are not overwritten.
        for (i = 0; i < defaultValues.length; i++) {
            getPreferenceStore().setValue("PROPERTIES.CE.ITEMSGRID_ITEMSCOLUMN_COLLECTION_PREFIX." + i, defaultValues[i]); //$NON-NLS-1$
        }
    }
}
