package com.torvevia.integration.rad.crviewer.internal;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Combo;

/**
 * This class allows the table items that can take a combo as their
 * value to listen to the combo events and change their text value
 * correctly
 *
 */
public class TableComboModifyListener implements SelectionListener, FocusListener
{
	private TypedTableItem m_item;
	
	public TableComboModifyListener(TypedTableItem item)
	{
		this.m_item = item;
	}
	
	public void widgetDefaultSelected(SelectionEvent e)
	{
		// A default selection, such as pressing Enter, is stored the same way as a normal
		// selection.
		widgetSelected(e);
	}

	public void focusLost(FocusEvent e)
	{
		saveValue(e);
		// The combo is hidden when it loses focus and shown again when it regains it.
		Combo ctrl = (Combo)e.widget;
		ctrl.setVisible(false);
	}

	public void focusGained(FocusEvent e)
	{
		Combo ctrl = (Combo)e.widget;
		ctrl.setVisible(true);
	}

	private void saveValue(TypedEvent e)
	{
		Combo ctrl = (Combo)e.widget;
		// An index of -1 means the text was typed by the user and is not one of the items.
		int index = ctrl.getSelectionIndex();
		//if a user entered a new value for this combo,
		//the combo's selection index will be -1		
		if (index == -1)
		{
			if (ctrl.getData() == null)
			{
				//append the new entry to the end of the list			
				ctrl.add(ctrl.getText());
				// The data flag marks that one typed entry has been appended; later typed text
				// overwrites that last slot, so at most one extra item exists.
				// TypedTableItem.setComboSelection follows the same rule.
				ctrl.setData(new Boolean(true));
			}
			else
			{
				//temp modification to the combo has occurred
				ctrl.setItem(ctrl.getItemCount() - 1, ctrl.getText());
			}
		}
		//if the text for this item isn't equal to the text in
		//the combo, change the text
		if (!m_item.getText().equals(ctrl.getText()))
			m_item.setValue(ctrl.getText());
	}
	public void widgetSelected(SelectionEvent e)
	{
		saveValue(e);
	}

}
