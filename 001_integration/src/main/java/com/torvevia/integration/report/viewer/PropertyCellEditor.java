package com.torvevia.integration.report.viewer;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * 	A table cell editor for property values 
 */
public class PropertyCellEditor extends AbstractCellEditor 
implements TableCellEditor 
{
	/** Stores last valid value for this editor
	 */
	private String m_lastValidValue = null;
	
	/** Stores the component currently used for editing
	 */
	private Component m_currentEditorComponent = null;

	/** Stores the type of the property being edited
	 */
	private PropertyType m_currentPropertyType = null;


	/**  Gets new value of edited cell
	 * @return The change to the value of the edited cell.
	 */
	public Object getCellEditorValue()
	{
		// The state set by the last getTableCellEditorComponent call decides the result. Another
		// editor kind for the same type yields null.
		Object editorValue = null;
    
		if ( m_currentPropertyType == PropertyType.booleanType )
		{
			if ( m_currentEditorComponent instanceof JComboBox )
			{
				int selectedIndex = ((JComboBox) m_currentEditorComponent).getSelectedIndex();
				// Index 0 is "True" in createBooleanEditor, so any other index gives false,
				// including -1 when nothing is selected.
				editorValue = new Boolean( selectedIndex == 0 );
			}
		}
		else if ( m_currentPropertyType == PropertyType.integerType )
		{
			if ( m_currentEditorComponent instanceof JFormattedTextField )
			{
				editorValue = getIntegerFieldValue( (JFormattedTextField)m_currentEditorComponent );
			}
		}
		else if ( m_currentPropertyType == PropertyType.stringType ||
				  m_currentPropertyType == PropertyType.printModeType ||
				  m_currentPropertyType == PropertyType.htmlUnitType )
		{
			if ( m_currentEditorComponent instanceof JTextField )
			{
				editorValue = ((JTextField) m_currentEditorComponent).getText();
			}
			else if ( m_currentEditorComponent instanceof JComboBox )
			{
				JComboBox box = (JComboBox)m_currentEditorComponent;
				// In an editable combo the typed text stays in the editor until it is committed,
				// so it is read from there instead of from the selection.
				if(box != null && box.isEditable())
					editorValue = box.getEditor().getItem();
				else
					editorValue = box.getSelectedItem();
			}
		}
    
		return editorValue;
	}

	/** Returns editor component for the specified table cell
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
	public Component getTableCellEditorComponent( JTable table, Object value, 
												  boolean isSelected, int row, 
												  int column )
	{
		// Cleared for each edit so an emptied integer field never restores a value left from an
		// earlier row.
		m_lastValidValue = null;
		TableModel model = table.getModel();
		// The value column holds the Property itself (see PropertyTableModel.getValueAt). This
		// cast therefore relies on only that column being editable.
		Property specifiedProperty = (Property)model.getValueAt( row, column );

		m_currentPropertyType = specifiedProperty.getType();

		if ( m_currentPropertyType == PropertyType.booleanType )
		{
			m_currentEditorComponent = createBooleanEditor( specifiedProperty );
		}
		else if ( m_currentPropertyType == PropertyType.integerType )
		{
			m_currentEditorComponent = createIntEditor( specifiedProperty );
		}
		else if ( m_currentPropertyType == PropertyType.stringType )
		{
			m_currentEditorComponent = createTextEditor( specifiedProperty );
		}
		else if ( m_currentPropertyType == PropertyType.printModeType )
		{
			m_currentEditorComponent = createTextEditor( specifiedProperty );
		}
		else if ( m_currentPropertyType == PropertyType.htmlUnitType )
		{
			m_currentEditorComponent = createTextEditor( specifiedProperty );
		}

		return m_currentEditorComponent;
	}

	/** Creates a Boolean value ComboBox for the specified property. This 
	 * combo has a True and False value.
	 * @param booleanProperty A Property class instance whose value is set in a combo box.
	 * @return The combo box component with the value specified by booleanProperty set.
	 */
	private Component createBooleanEditor( Property booleanProperty )
	{

		JComboBox booleanList = new JComboBox();

		booleanList.addItem( "True" );
		booleanList.addItem( "False" );

		// Not editable, so the only possible choices are the two items that getCellEditorValue
		// maps by index.
		booleanList.setEditable( false );

		// When the value is null no index is set, and the combo keeps its first added item,
		// "True", selected.
		Boolean currentValue = (Boolean) booleanProperty.getCurrentValue();

		if ( currentValue != null )
		{
			if ( currentValue.booleanValue() == true )
			{
				booleanList.setSelectedIndex( 0 );
			}
			else
			{
				booleanList.setSelectedIndex( 1 );
			}
		}


		return (booleanList);
	}

	/** 
	 * Creates a String value JComboBox or  JTextBox for the specified property. 
	 * @param property The property whose value is set in the text box.
	 * @return The text component with value set. It can be both JcomboBox and JtextField. 
	 */
	private Component createTextEditor( Property property ) 
	{
		if( property instanceof ListProperty ) {
			ListProperty listProperty = (ListProperty)property; 
			JComboBox textList = new JComboBox();
			Object[] valueList = listProperty.getValueList();
			int selectedValue = listProperty.getSelectedValueIndex();
			// A value outside the list (index -1) is added as an extra first item and selected, so
			// it shows above the predefined entries.
			if( listProperty.getSelectedValueIndex() < 0 || listProperty.getSelectedValueIndex() > valueList.length ) {
				selectedValue = 0;
				textList.addItem( listProperty.getCurrentValue() );
			}
			for( int i = 0; i < valueList.length; i++ )
				textList.addItem( valueList[i] );

			// When the index is in range no extra item was added, so the index lines up with
			// valueList.
			textList.setSelectedIndex( selectedValue );
			// Typing is allowed only when non-list values are allowed. getCellEditorValue then
			// reads the typed text.
			textList.setEditable( listProperty.allowNonListValues() ); 

			return textList;

		} else {
			JTextField textEditor = new JTextField();
  
			if ( property.getCurrentValue() != null )
			{
				textEditor.setText( property.getCurrentValue().toString() );
			}
			textEditor.setEditable( true );
  
			return( textEditor );
		}
	}

	/** 
	 * Creates an integer box. The numeric value of the cell is set.
	 * @param property A property whose numeric value is set in a text box.
	 * @return The text box component. 
	 */
	private Component createIntEditor( Property property ) 
	{
		JFormattedTextField textEditor = new JFormattedTextField();
		IntFieldFormatter intFormatter = new IntFieldFormatter();

		intFormatter.setAllowsInvalid( false );
		intFormatter.install( textEditor );

		if ( property.getCurrentValue() != null )
		{
			textEditor.setText( property.getCurrentValue().toString() );
			// Remembered so an emptied field can fall back to the value the editor opened with.
			m_lastValidValue = property.getCurrentValue().toString();
		}

		textEditor.setEditable( true );

		return( textEditor );
	}


	/**Gets the numeric value of a specified text box.
	 * @param intField The text box to get the numberic value from.
	 * @return The numeric value of the text box.
	 */
	private Integer getIntegerFieldValue( JFormattedTextField intField ) 
	{
		if ( (intField.getText() == null) 
				|| (intField.getText().length() == 0) )
		{
			// An empty field with no starting value gives null; otherwise it gets back its
			// starting value before parsing. new Integer throws
			// NumberFormatException for text that is not a decimal integer.
			if ( m_lastValidValue == null )
				return null;
			intField.setText( m_lastValidValue );
		}
		return new Integer( intField.getText() );
	}
}
