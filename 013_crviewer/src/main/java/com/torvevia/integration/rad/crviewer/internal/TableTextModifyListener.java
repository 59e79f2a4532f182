package com.torvevia.integration.rad.crviewer.internal;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Text;

/**
 * This class lets the text value of a table item get modified when the user changes
 * the text in the text box
 *
 */
public class TableTextModifyListener implements ModifyListener, FocusListener
{
	/**
	 * A reference to the table item this object is a listener for
	 */
	private TypedTableItem m_item;	
	/**
	 * boolean that stores whether or not the string is supposed to be
	 * a parsable integer
	 */
	private boolean m_performIntegerValidation;
	
	public TableTextModifyListener(TypedTableItem item, boolean performIntegerValidation)
	{
		this.m_item = item;
		// When true, only text that parses as an int is stored; otherwise every edit is stored.
		this.m_performIntegerValidation = performIntegerValidation;
	}

	public void focusGained(FocusEvent e)
	{
	}

	public void focusLost(FocusEvent e)
	{
		saveValue(e);
	}

	public void modifyText(ModifyEvent e)
	{
		// Saves on every keystroke, so the property follows the text as it is typed.
		saveValue(e);
	}
	
	private void saveValue(TypedEvent e)
	{
		Object source = e.getSource();
		if (source instanceof Text)
		{
			Text text = (Text)source; 
			String value = text.getText();
			if (m_performIntegerValidation)
			{
				// Text that is not an int, such as "", "1.5" or "2147483648", leaves the last
				// stored value unchanged while the box still shows it.
				try
				{
					// Test value to see if it is an integer
					// If it is not an integer a
					// NumberFormatException is thrown
					Integer.parseInt(value);
					// Test was successful - change
					// the value in the table item
					m_item.setValue(value);
				}
				catch (NumberFormatException ex)
				{
					// not an integer - do nothing here.
				}
				
			}
			else
			{
				m_item.setValue(value);
			}
		}
		
	}

}
