package com.torvevia.integration.rad.crviewer.internal;

import com.torvevia.integration.report.viewer.ListProperty;
import com.torvevia.integration.report.viewer.Property;
import com.torvevia.integration.report.viewer.PropertyType;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableTree;
import org.eclipse.swt.custom.TableTreeItem;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * This is a TableTreeItem object that has editor controls and
 * will allow the appropriate changes to be made and made into
 * the viewer object
 *
 */
public class TypedTableItem extends TableTreeItem
{

    /**
     * A constant zero-matching the column index in the table for the name
     */
    private static final int NAME_COLUMN_INDEX = 0;

    /**
     * A constant one for the value column's index
     */
    public static final int VALUE_COLUMN_INDEX = 1;

    /**
     * A reference to the property this item is tracking
     */
    private Property m_property;

    /**
     * A reference to the string which represents the initial value
     * of this property
     */
    private Object m_initialValue;

    /**
     * A reference to this value of this property if it was a string
     */
    private String m_value;

    /**
     * A list of listeners for this item
     */
    private ArrayList m_listeners = new ArrayList();

    public TypedTableItem(TableTree parent, int style, Property property)
    {
        super(parent, style);
        this.m_property = property;
        // String concatenation turns a null current value into the text "null", so m_value is
        // never null here.
        this.m_value = property.getCurrentValue() + "";
        //remember the initial value for resetting purposes
        m_initialValue = this.m_value;
        //set the value in this table item to match the property
        if (property.getType() == PropertyType.booleanType)
        {
            // Only the text "true", in any case, counts as true; anything else shows False.
            if (new Boolean(m_initialValue + ""))
                super.setText(VALUE_COLUMN_INDEX, "True");
            else
                super.setText(VALUE_COLUMN_INDEX, "False");
        }
        else
        {
            super.setText(VALUE_COLUMN_INDEX, m_initialValue + "");
        }
        // The name column is set after the value column and never passes through the overridden
        // setText.
        super.setText(NAME_COLUMN_INDEX, property.getName());
    }

    private String getCurrentValue()
    {
        return this.m_value == null ? "" : this.m_value;
    }

    /**
     * Based on the property this object is tracking, an editor
     * control is created and returned
     * @param table - the composite to add this object to.
     */
    public Control getEditorControl(Composite table)
    {
        //HYPERLINK TARGET PROPERTY
        //*************************************************
        if (m_property.getName().equals("hyperlinkTarget"))
        {
            // Checked by name before type; the combo is editable so a target outside the four
            // listed can be typed and stored.
            Combo comboField = new Combo(table, SWT.NONE);
            comboField.setItems(new String[]
                { "_blank", "_parent", "_self", "_top" });
            setComboSelection(comboField, getCurrentValue());
            TableComboModifyListener modifyListener = new TableComboModifyListener(this);
            comboField.addSelectionListener(modifyListener);
            comboField.addFocusListener(modifyListener);
            return comboField;
        }
        //BOOLEAN TYPED PROPERTIES
        //************************************************
        else if (m_property.getType() == PropertyType.booleanType)
        {
            // Read-only, so only True or False can be chosen.
            Combo comboField = new Combo(table, SWT.READ_ONLY);
            comboField.setItems(new String[]
                { "True", "False" });
            if (new Boolean(getCurrentValue()))
                setComboSelection(comboField, "True");
            else
                setComboSelection(comboField, "False");

            TableComboModifyListener modifyListener = new TableComboModifyListener(this);
            comboField.addSelectionListener(modifyListener);
            comboField.addFocusListener(modifyListener);
            return comboField;
        }
        //LIST PROPERTIES
        //************************************************
        else if ((m_property.getType() == PropertyType.printModeType ||
                  m_property.getType() == PropertyType.htmlUnitType) && m_property instanceof ListProperty)
        {
            // The choices must all be Strings, or the array copy below throws ArrayStoreException.
            ListProperty property = (ListProperty) m_property;
            Object[] choices = property.getValueList();
            String[] choicesStrArray = new String[choices.length];
            System.arraycopy(choices, 0, choicesStrArray, 0, choices.length);
            Combo comboField = new Combo(table, SWT.READ_ONLY);
            comboField.setItems(choicesStrArray);
            setComboSelection(comboField, getCurrentValue());
            TableComboModifyListener modifyListener = new TableComboModifyListener(this);
            comboField.addSelectionListener(modifyListener);
            comboField.addFocusListener(modifyListener);
            return comboField;
        }
        //BASIC TEXT PROPERTY TYPES
        //************************************************
        else
        {
            // Everything else is free text; integer properties only store values that parse as an
            // int.
            Text textField = new Text(table, SWT.NONE);
            textField.setText(getCurrentValue());
            TableTextModifyListener modifyListener = new TableTextModifyListener(this,
                    m_property.getType() == PropertyType.integerType);
            textField.addModifyListener(modifyListener);
            textField.addFocusListener(modifyListener);
            return textField;
        }
    }

    /**
     * Override the setText method so that the property will be
     * properly modified.
     */
    public void setText(int columnIndex, String value)
    {
        if (!isDisposed())
        {
            if (columnIndex == VALUE_COLUMN_INDEX)
            {
                // Captured before the change so the event can report the old value.
                String oldValue = m_property.getCurrentValue() + "";
                InsertViewerUtils.setPropertyValue(m_property, value);
                // Read back from the property, so the cell shows what setPropertyValue actually
                // stored, which may differ from the input.
                m_value = m_property.getCurrentValue() + "";

                AttributeChangedEvent e = new AttributeChangedEvent();
                e.attrName = m_property.getName();
                e.newValue = m_value;
                e.oldValue = oldValue;
                // Fired on every value set, even when the value is unchanged, and before the cell
                // text is updated.
                fireAttributeChangedEventListener(e);

                //basic viewer object property setting
                if (m_property.getType() == PropertyType.booleanType)
                {
                    // Assumes a boolean property always holds a Boolean; any other value makes
                    // this cast fail.
                    if (((Boolean) m_property.getCurrentValue()).booleanValue())
                        super.setText(VALUE_COLUMN_INDEX, "True");
                    else
                        super.setText(VALUE_COLUMN_INDEX, "False");
                }
                else
                    super.setText(VALUE_COLUMN_INDEX, "" + m_value);
            }
            else
                super.setText(columnIndex, value);
        }
    }

    public void reset()
    {
        // Goes through setText, so listeners are notified and the property is set back to its
        // initial value.
        setValue(m_initialValue + "");
    }

    public void setValue(String value)
    {
        setText(VALUE_COLUMN_INDEX, value);
    }

    private void setComboSelection(Combo combo, String value)
    {
        //handle true/false values separately, ignoring case
        if (m_property.getType() == PropertyType.booleanType)
        {
            // Booleans match without regard to case; with no match nothing is selected and the
            // list is left unchanged.
            for (int i = 0; i < combo.getItemCount(); i++)
            {
                if (combo.getItem(i).equalsIgnoreCase(value))
                {
                    combo.select(i);
                    return;
                }
            }
        }
        else
        {
            for (int i = 0; i < combo.getItemCount(); i++)
            {
                if (combo.getItem(i).equals(value))
                {
                    combo.select(i);
                    return;
                }
            }
            //if the item isn't in the list, add it to the list
            //and make it selected
            if (combo.getData() == null)
            {
                // The first unlisted value is appended and flagged through setData; later ones
                // replace that last entry, so the list grows by at most one.
                combo.add(value);
                combo.select(combo.getItemCount() - 1);
                combo.setData(new Boolean(true));
            }
            else
            {
                //if combo data is true, then a temp table item
                //had some property values put in
                combo.setItem(combo.getItemCount() - 1, value);
                combo.select(combo.getItemCount() - 1);
            }
        }
    }

    /**
     * Add an event listener to this object
     * @param l the listener to add - cannot be null
     */
    public void addAttributeChangedEventListener(IAttributeChangedEventListener l)
    {
        // The list is guarded by its own lock, which firing also holds while calling listeners.
        synchronized (m_listeners)
        {
            m_listeners.add(l);
        }
    }

    /**
     * Remove an event listener from this object
     * @param l listener to remove 
     */
    public void removeAttributeChangedEventListener(IAttributeChangedEventListener l)
    {
        synchronized (m_listeners)
        {
            m_listeners.remove(l);
        }
    }

    /**
     * Fire an event that says that the attribute was changed
     */
    private void fireAttributeChangedEventListener(AttributeChangedEvent e)
    {
        synchronized (m_listeners)
        {
            // Listeners are called in the order added, while the lock is held, so adding or
            // removing from another thread waits until all have been notified.
            for (int i = 0; i < m_listeners.size(); i++)
            {
                ((IAttributeChangedEventListener) m_listeners.get(i)).attributeChanged(e);
            }
        }
    }
}
