/*
 * Builds an editable table over an IPropertyList with a checkbox column and a description column,
 * plus an Add button below it. Construction creates the SWT Table, wraps it in a TableViewer with
 * content, label and cell-modifier helpers, then sets the list as input so the content provider
 * starts listening. Edits and the Add button both go through the list, whose listener
 * notifications update the table.
 */
package com.torvevia.integration.rad.jsf.ce.internal.tableview;

import com.torvevia.integration.eclipse.shared.ResourceManager;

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

/**
 * Table of checkable property rows with a button to add new rows.
 *
 */
public class PropertyTableViewer {

	// Members
	private IPropertyList m_propertyList;
	private Table m_table;
	private TableViewer m_tableViewer;
	/**
	 * Doubles as the viewer's column property names; the cell modifier uses their positions, so
	 * entry 0 must stay the checkbox column and entry 1 the description.
	 */
	private String[] columnNames = new String[] {"", ResourceManager.getString("wizard.enterpriseitems.showitems.description")};

	public PropertyTableViewer(Composite parent, IPropertyList propertyList) {
		m_propertyList = propertyList;

		addChildControls(parent);
	}
	
	public void setEnabled(boolean enabled) {
		m_table.setEnabled(enabled);
	}
	
	
	public void dispose() {
		m_tableViewer.getLabelProvider().dispose();
	}
	
	private void addChildControls(Composite parent) {

		// Set layout
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));
		GridLayout layout = new GridLayout();
		layout.marginWidth = 4;
		parent.setLayout(layout);

		// Create table
		createTable(parent);

		// Create Table Viewer
		createTableViewer();
		// The content provider has to be in place before setInput, since setting the input is what
		// triggers its inputChanged registration.
		m_tableViewer.setContentProvider(
			new PropertyTableContentProvider(m_propertyList, m_tableViewer));
		m_tableViewer.setLabelProvider(new PropertyTableLabelProvider());

		// Set tableViewer input
		m_tableViewer.setInput(m_propertyList);
		
		createButtons(parent);
	}

	private void createTable(Composite parent) {

		// Create Table
		int style =
			SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.HIDE_SELECTION;
		m_table = new Table(parent, style);

		// Table settings
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessVerticalSpace = true;
		m_table.setLayoutData(gridData);
		m_table.setLinesVisible(true);
		m_table.setHeaderVisible(true);

		TableColumn col1 = new TableColumn(m_table, SWT.CENTER, 0);
		col1.setText(columnNames[0]);
		col1.setWidth(20);

		TableColumn col2 = new TableColumn(m_table, SWT.LEFT, 1);
		col2.setText(columnNames[1]);

		// Dynamically resize the columns
		m_table.addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event e) {
				if (e.widget instanceof Table) {
					Table table = (Table) e.widget;
					// Detached while the width is set so any Resize that change raises is not
					// handled again.
					table.removeListener(SWT.Resize, this);
					// Column 1 takes the client width less column 0's fixed 20 pixels and the grid
					// line, e.g. client width 300 and grid line width 1 give 279.
					table.getColumn(1).setWidth(
						(table.getClientArea().width - 20) - table.getGridLineWidth());
					table.addListener(SWT.Resize, this);
				}
			}
		});

		m_table.pack();
	}

	private void createTableViewer() {

		m_tableViewer = new TableViewer(m_table);
		// Hash lookup maps rows to table items for add, remove and update; PropertyRow keeps
		// identity equality, so rows with equal text still map to separate items.
		m_tableViewer.setUseHashlookup(true);
		m_tableViewer.setColumnProperties(columnNames);

		// Create Cell Editors
		CellEditor[] editors = new CellEditor[columnNames.length];

		// Option
		editors[0] = new CheckboxCellEditor(m_table);

		// Custom Property Description
		TextCellEditor textEditor = new TextCellEditor(m_table);
		editors[1] = textEditor;

		// Assign the cell editors to the viewer
		m_tableViewer.setCellEditors(editors);
		// Editors are indexed to match columnNames, so a checkbox edit reaches the modifier as a
		// Boolean and a text edit as a String.
		m_tableViewer.setCellModifier(new PropertyTableCellModifier(this));

	}

	public List getColumnNames() {
		return Arrays.asList(columnNames);
	}

	public ISelection getSelection() {
		return m_tableViewer.getSelection();
	}

	public IPropertyList getPropertyList() {
		return m_propertyList;
	}

	/**
	 * Returns the composite passed to the constructor, which holds both the table and the Add
	 * button.
	 */
	public Control getControl() {
		return m_table.getParent();
	}
	
	private void createButtons(Composite parent) {
	
        // Create a button to Add items
        Button add = new Button(parent, SWT.PUSH | SWT.CENTER);
        add.setText(ResourceManager.getString("wizard.add.custom"));
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        gridData.widthHint = 150;
        add.setLayoutData(gridData);
        add.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Adds a checked default-labelled row; the content provider, as the list's
                // listener, then appends it to the table.
                m_propertyList.addProperty();
            }
        });
	
	}
}
