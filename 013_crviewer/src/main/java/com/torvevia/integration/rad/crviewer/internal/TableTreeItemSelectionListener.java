/*
 * Turns a selection in a TableTree into an in-place editor on the value column of the selected
 * row. Each selection disposes the previous editor control, asks the selected TypedTableItem for a
 * new control, attaches it through the TableTreeEditor and focuses it. This listener then hides
 * that control when it loses focus and shows it again when it regains focus.
 */
package com.torvevia.integration.rad.crviewer.internal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableTree;
import org.eclipse.swt.custom.TableTreeEditor;
import org.eclipse.swt.custom.TableTreeItem;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;

public class TableTreeItemSelectionListener extends SelectionAdapter implements FocusListener
{

    private TableTree m_tableTree;

    private TableTreeEditor m_editor;

    private Control m_editorControl;

    public TableTreeItemSelectionListener(TableTree tableTree, TableTreeEditor editor)
    {
        this.m_tableTree = tableTree;
        this.m_editor = editor;
    }

    public void widgetSelected(SelectionEvent e)
    {
        //get the prior selected item and dispose the previous editable
        //control
        Control oldEditor = m_editor.getEditor();
        // Removing this listener before disposal keeps the old control from sending focus events
        // here while it is being disposed.
        if (oldEditor != null && !oldEditor.isDisposed())
        {
            oldEditor.removeFocusListener(this);
            oldEditor.dispose();
        }

        //update the selected items for this editor
        TableTreeItem[] items = m_tableTree.getSelection();
        // An empty selection leaves no editor shown.
        if (items.length == 0)
            return;
        // Every row must be a TypedTableItem, or this cast fails.
        TypedTableItem item = (TypedTableItem) items[0];
        m_editor.horizontalAlignment = SWT.LEFT;
        m_editor.grabHorizontal = true;
        // A new control is created for each selection; the previous one is disposed above.
        m_editorControl = item.getEditorControl(m_tableTree.getTable());

        // Column 1 matches TypedTableItem.VALUE_COLUMN_INDEX, so only the value cell is edited.
        m_editor.setEditor(m_editorControl, item, 1);
        m_editorControl.setFocus();

        //add focus listener to this control
        m_editorControl.addFocusListener(this);
    }

    public void focusLost(FocusEvent e)
    {
        if (m_editorControl != null)
            m_editorControl.setVisible(false);
    }

    public void focusGained(FocusEvent e)
    {
        if (m_editorControl != null)
            m_editorControl.setVisible(true);
    }

}
