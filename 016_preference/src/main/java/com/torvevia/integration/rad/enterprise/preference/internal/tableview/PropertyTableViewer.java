/*
 * Builds a two-column editable table bound to an IPropertyList, with a checkbox column drawn as
 * images and an editable description column, plus a button that appends a new default row.
 * Construction lays out the parent, creates the table and its columns, wraps the table in a JFace
 * TableViewer with cell editors and a cell modifier, and then sets the list as input so the
 * content provider starts listening. An edit goes from the cell modifier into the row and returns
 * to the table through the list's change notification.
 */
package com.torvevia.integration.rad.enterprise.preference.internal.tableview;

import com.torvevia.integration.rad.enterprise.preference.NLSResourceManager;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class PropertyTableViewer 
{
	// Containership
	private IPropertyList m_propertyList;

	// Child controls
	private Table m_table;
	private TableViewer m_tableViewer;

	/**
	 * These names also serve as the JFace column properties. The cell modifier finds a column by
	 * its index in this array, so index 0 must stay the checkbox and index 1 the description.
	 */
	private String[] columnNames = new String[] {
		"",
		ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.DESCRIPTION)		
	};
	
	
	/** Constructor */
	public PropertyTableViewer(Composite inParent, IPropertyList inPropertyList) {
		
		m_propertyList = inPropertyList;
		
		// Add in all the child controls
		addChildControls(inParent);
	
	}
	
	/* ------------------------------ Housekeeping methods ------------------------------ */
	/** Enables/disables the controls*/
	public void setEnabled(boolean enable)
	{
		m_table.setEnabled(enable);
	}
	
	/** Dispose of the controls */
	public void dispose() {
		m_tableViewer.getLabelProvider().dispose();
	}
	/* ------------------------------ Initialization methods ------------------------------ */		
	
	
	private void addChildControls(Composite inParent) {
	
	    // Makes the parent stretch both ways and gives it a one-column grid, so the table and the
	    // button below it stack vertically.
	    inParent.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
	        | GridData.GRAB_VERTICAL
	        | GridData.HORIZONTAL_ALIGN_FILL
	        | GridData.VERTICAL_ALIGN_FILL));
	    GridLayout layout = new GridLayout();
	    layout.marginWidth = 4;
	    inParent.setLayout(layout);

		createTable(inParent);
		
		createTableViewer();
		
		m_tableViewer.setContentProvider(new PropertyTableContentProvider(m_propertyList, m_tableViewer));
		
		m_tableViewer.setLabelProvider(new PropertyTableLabelProvider());
		
		// Setting the input calls the content provider's inputChanged, which registers the
		// provider as a list listener, and then fills the table from getElements.
		m_tableViewer.setInput(m_propertyList);
		
		createButtons(inParent);
	}
	
	private void createTable(Composite inParent) {
		
		// Single, full-row selection with scrollbars; HIDE_SELECTION hides the highlight when the
		// table loses focus.
		m_table = new Table(inParent,
							 SWT.H_SCROLL | SWT.V_SCROLL | SWT.HIDE_SELECTION | SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		GridData gridData = new GridData(GridData.GRAB_HORIZONTAL
										 | GridData.GRAB_VERTICAL
										 | GridData.HORIZONTAL_ALIGN_FILL
											| GridData.VERTICAL_ALIGN_FILL);
		gridData.grabExcessVerticalSpace = true;
		m_table.setLayoutData(gridData);
		m_table.setLinesVisible(true);
		m_table.setHeaderVisible(true);
			
		// Checkbox Column 
		TableColumn column = new TableColumn(m_table, SWT.CENTER, 0);
		column.setText(columnNames[0]);
		// Fixed 20-pixel checkbox width; the resize handler below subtracts the same 20 when it
		// sizes the description column.
		column.setWidth(20);
		// Description Column 
		column = new TableColumn(m_table, SWT.LEFT, 1);
		column.setText(columnNames[1]);
		
		//set the column that will have the item names, to automatically resize as
		//the tab viewer grows
		m_table.addListener(SWT.Resize,
				new Listener()
				{
					// Stretches the description column over the width the checkbox column leaves.
					// For example, a client width of 300 with a grid line width of 1 gives 300 -
					// 20 - 1 = 279.
					public void handleEvent(Event event) {
						//make sure that the calling event is a Table
						if(!(event.widget instanceof Table))
							return;
						
						//remove listener to avoid continuous loop
						Table table = (Table) event.widget;
						// Detached while the column is resized, so that a Resize fired by setWidth
						// cannot re-enter this handler.
						table.removeListener(SWT.Resize,this);
			
						TableColumn itemNameColumn = table.getColumn(1);						
						itemNameColumn.setWidth(table.getClientArea().width - 
								20 - table.getGridLineWidth());
						
						//add listener again
						table.addListener(SWT.Resize, this);
					}
				});

		m_table.pack();
	}

	private void createTableViewer() {
		m_tableViewer = new TableViewer(m_table);
		
		// Hash lookup speeds up the element-to-item mapping that add, remove and update use.
		// PropertyRow does not override equals or hashCode, so rows are matched by identity.
		m_tableViewer.setUseHashlookup(true);
		
		m_tableViewer.setColumnProperties(columnNames);
		
		CellEditor[] cellEditors = new CellEditor[columnNames.length];
		
		// Editor order matches column order: a checkbox toggle for column 0 and a text field for
		// column 1.
		cellEditors[0] = new CheckboxCellEditor(m_table);
		cellEditors[1] = new TextCellEditor(m_table);
		
		m_tableViewer.setCellEditors(cellEditors);
		
		// The modifier looks up columns through getColumnNames and notifies the list after each
		// edit.
		m_tableViewer.setCellModifier(new PropertyTableCellModifier(this));		
	}


	
	private void createButtons(final Composite inParent) {
		
		 Button addcustom = new Button(inParent, SWT.PUSH | SWT.CENTER);
		 addcustom.setText(NLSResourceManager.add_custom);
		 GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END);
		 data.widthHint = 300;
		 addcustom.setLayoutData(data);
		 addcustom.addSelectionListener (new SelectionAdapter() {
	         public void widgetSelected(SelectionEvent e) {
	            // Adds a checked row with the default new-item text; the list's propertyAdded
	            // callback then appends it to the table.
	            m_propertyList.addProperty();
	         }
		 });
	}
	
	/* ------------------------------ Accessor methods ------------------------------ */
	/**
	 * returns name of the columns
	 */
	public List getColumnNames() {
		// Fixed-size list view of the array; the cell modifier calls indexOf on it to map a
		// property name to a column.
		List result = Arrays.asList(columnNames);
		
		return result;
	}
	/** Return the current selection of this viewer */
	public ISelection getSelection() {
		return m_tableViewer.getSelection();		
	}
	/* ------------------------------ Delegate methods ------------------------------ */	
	/** Return the property list of this viewer */
	public IPropertyList getPropertyList() {
		return m_propertyList;
	}	
	/** Return the controls of this viewer */
	public Control getControl() {
		// Returns the parent composite, which holds both the table and the button, so callers can
		// lay out the whole group.
		return m_table.getParent();
	}
}
