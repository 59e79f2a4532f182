package com.torvevia.integration.eclipse.web.properties.preferences;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Field editor for a combo box of name-value pairs
 *
 */
public class ComboFieldEditor extends FieldEditor
{
    private Combo combo;
    
    /**
     * The value of the currently selected item.
     */
    private String selectedValue;

    /**
     * The mapping of names (parallel to values). Sets the preference values to the
     * elements at the same index in this array.  
     */
    private String[][] entryNamesAndValues;

    /**
     * Creates the editor; each entry of namesAndValues must be a {name, value} pair.
     */
    public ComboFieldEditor(String name, String labelText, String[][] namesAndValues, Composite parent)
    {
        init(name, labelText);
        // Rejects a null array or any entry that is not a two-element pair; an empty array is
        // accepted.
        if (!checkArray(namesAndValues))
            throw new UnsupportedOperationException();
        entryNamesAndValues = namesAndValues;
        // entryNamesAndValues must be assigned first, because createControl fills the grid and
        // builds the combo from it.
        createControl(parent);
    }

    private boolean checkArray(String[][] array)
    {
        if (array == null)
            return false;
        for (int i = 0; i < array.length; i++)
        {
            String[] entryValuePair = array[i];
            if (entryValuePair == null || entryValuePair.length != 2)
                return false;
        }
        return true;
    }

    /* (non-Javadoc)
     * Method declared on FieldEditor.
     */
    protected void adjustForNumColumns(int numColumns)
    {
        if (numColumns > 1)
        {
            Control control = getLabelControl();
            // The label takes one column and the combo takes the rest. For example, 3 columns
            // gives the combo a span of 2.
            int left = numColumns;
            if (control != null)
            {
                ((GridData) control.getLayoutData()).horizontalSpan = 1;
                left--;
            }
            ((GridData) combo.getLayoutData()).horizontalSpan = left;
        }
        else
        {
            Control control = getLabelControl();
            if (control != null)
            {
                ((GridData) control.getLayoutData()).horizontalSpan = 1;
            }
            ((GridData) combo.getLayoutData()).horizontalSpan = 1;
        }
    }

    /* (non-Javadoc)
     * Method declared on FieldEditor.
     */
    protected void doFillIntoGrid(Composite parent, int numColumns)
    {
        int left = 1;
        if (numColumns > 1)
            left = numColumns - 1;

        Control control = getLabelControl(parent);
        GridData gd = new GridData();
        gd.horizontalSpan = 1;
        control.setLayoutData(gd);

        control = getComboBoxControl(parent);
        gd = new GridData();
        gd.horizontalSpan = left;
        gd.horizontalAlignment = GridData.FILL;
        control.setLayoutData(gd);

        control.setFont(parent.getFont());
    }

    /* (non-Javadoc)
     * Method declared on FieldEditor.
     */
    protected void doLoad()
    {
        String value = getPreferenceStore().getString(getPreferenceName());
        updateComboForValue(value);
    }

    /* (non-Javadoc)
     * Method declared on FieldEditor.
     */
    protected void doLoadDefault()
    {
        String value = getPreferenceStore().getDefaultString(getPreferenceName());
        updateComboForValue(value);
    }

    /* (non-Javadoc)
     * Method declared on FieldEditor.
     */
    protected void doStore()
    {
        // If no value was ever loaded or chosen, the preference is reset to its default instead of
        // storing null.
        if (selectedValue == null)
            getPreferenceStore().setToDefault(getPreferenceName());
        else
            getPreferenceStore().setValue(getPreferenceName(), selectedValue);
    }

    /* (non-Javadoc)
     * Method declared on FieldEditor.
     */
    public int getNumberOfControls()
    {
        return 2;
    }

    /**
     * Returns this field editor's combo control.
     */
    public Combo getComboBoxControl(Composite parent)
    {
        if (combo == null)
        {
            combo = new Combo(parent, SWT.READ_ONLY);
            combo.setFont(parent.getFont());
            // With no entries the combo is disabled and gets no listener, so selectedValue changes
            // only through loading.
            if (entryNamesAndValues.length != 0)
            {
                // set the input data for the combo
                for (int i = 0; i < entryNamesAndValues.length; i++)
                {
                    combo.add(entryNamesAndValues[i][0], i);
                }
    
                combo.addSelectionListener(new SelectionAdapter()
                {
                    public void widgetSelected(SelectionEvent evt)
                    {
                        String oldValue = selectedValue;
                        String name = combo.getText();
                        selectedValue = getValueForName(name);
                        // Marks the value as chosen by the user, so storing writes it rather than
                        // resetting to the default.
                        setPresentsDefaultValue(false);
                        fireValueChanged(VALUE, oldValue, selectedValue);
                    }
                });
                // Selecting programmatically fires no selection event, so selectedValue is set
                // only by load or by user choice.
                combo.select(0);
            }
            else
                combo.setEnabled(false);
        }
        return combo;
    }

    /** 
     * Given the name (label) of an entry, return the corresponding value.
     */
    protected String getValueForName(String name)
    {
        for (int i = 0; i < entryNamesAndValues.length; i++)
        {
            String[] entry = entryNamesAndValues[i];
            if (name.equals(entry[0]))
                return entry[1];
        }
        // When no name matches, the first entry's value is returned. This is only reached from the
        // listener, which exists only when there are entries.
        return entryNamesAndValues[0][1];
    }

    /**
     * Shows the entry whose value matches. value must not be null. If nothing matches, the combo
     * text is left unchanged.
     */
    protected void updateComboForValue(String value)
    {
        selectedValue = value;
        for (int i = 0; i < entryNamesAndValues.length; i++)
        {
            if (value.equals(entryNamesAndValues[i][1]))
            {
                combo.setText(entryNamesAndValues[i][0]);
                return;
            }
        }
        // Falls back to the first entry's value; with no entries the unmatched value stays
        // selected.
        if (entryNamesAndValues.length > 0)
        {
            selectedValue = entryNamesAndValues[0][1];
        }
    }
}
