/*
 * Builds a two-column editable table, with a checkbox column and a description column, plus an add
 * button, over a property list. The constructor wires a JFace TableViewer to three helpers: a
 * content provider that listens to the list, a label provider for icons and text, and a cell
 * modifier that writes edits back and reports them to the list. Changes made to the list from any
 * source therefore reach the table through the content provider's callbacks.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.internal.tableview;

import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;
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
	private IPropertyList m_propertyList;
	private Table m_table;
	private TableViewer m_tableViewer;
	/**
	 * These are the column property names; the cell modifier maps a property to a column by its
	 * position in this array, and the checkbox column uses the empty string.
	 */
	private String[] columnNames = new String[] { "", ResourceManager.getString( CommonStrings.COMMON_STRINGS, CommonStrings.DESCRIPTION ) };

	/**
	 * Constructor for PropertyTableViewer
	 */
	public PropertyTableViewer( Composite parent, IPropertyList propertyList )
	{
		m_propertyList = propertyList;
		addChildControls( parent );
	}

	public void setEnabled( boolean isEnabled )
	{
		m_table.setEnabled( isEnabled );
	}

	public void dispose()
	{
		// Only the label provider is disposed here, while the content provider's own dispose
		// unsubscribes it from the list.
		m_tableViewer.getLabelProvider().dispose();
	}

	/**
	 * Method addChildControls.
	 * 
	 * @param parent
	 */
	private void addChildControls( Composite parent )
	{
        parent.setLayoutData(new GridData(GridData.FILL_BOTH));

		GridLayout layout = new GridLayout();
		layout.marginWidth = 4;
		parent.setLayout( layout );
		
		// Order matters here: the viewer needs the table, and both providers must be set before
		// setInput, which fetches the rows and makes the content provider subscribe to the list.
		createTable( parent );
		createTableViewer();
		m_tableViewer.setContentProvider( new PropertyTableContentProvider( m_propertyList, m_tableViewer ) );
		m_tableViewer.setLabelProvider( new PropertyTableLabelProvider() );
		m_tableViewer.setInput( m_propertyList );
		createButtons( parent );
	}

	/**
	 * Method createTable.
	 * 
	 * @param parent
	 */
	private void createTable( Composite parent )
	{
		m_table = new Table( parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION | SWT.HIDE_SELECTION );
		GridData gridData = new GridData( GridData.FILL_BOTH | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL );
		gridData.grabExcessVerticalSpace = true;
		m_table.setLayoutData(gridData);
		m_table.setLinesVisible( true );
		m_table.setHeaderVisible( true );
		TableColumn column = new TableColumn( m_table, SWT.CENTER, 0 );
		column.setText( columnNames[0] );
		// This width is subtracted again in the resize listener below.
		column.setWidth( 20 );

		column = new TableColumn( m_table, SWT.LEFT, 1 );
		column.setText( columnNames[1] );

		// Let the description column fill the rest of the table width
		m_table.addListener( SWT.Resize, new Listener()
		{
			public void handleEvent( Event event )
			{
				if (event.widget instanceof Table)
				{
					Table table = (Table) event.widget;
					// The listener removes itself while it resizes the column, so a resize event
					// raised by the width change does not re-enter it. For a client width of 300
					// and grid lines of width 1, the description column gets 279.
					table.removeListener( SWT.Resize, this );
                    table.getColumn(1).setWidth(table.getClientArea().width - 20 - table.getGridLineWidth());                   table.addListener(SWT.Resize, this);
				}
			}
		} );

		m_table.pack();
	}
	
	/**
	 * Method createTableViewer.
	 */
	private void createTableViewer()
	{
		m_tableViewer = new TableViewer( m_table );
		// Hash lookup lets add, remove and update find a row's item without scanning the table.
		m_tableViewer.setUseHashlookup( true );
		m_tableViewer.setColumnProperties( columnNames );

		// Create the cell editors
		CellEditor[] editors = new CellEditor[columnNames.length];
		editors[0] = new CheckboxCellEditor( m_table );
		editors[1] = new TextCellEditor( m_table );
		// The editors line up with columnNames by index, with a checkbox for column 0 and text for
		// column 1.
		m_tableViewer.setCellEditors(editors);
		
		m_tableViewer.setCellModifier( new PropertyTableCellModifier(this) );
	}

	/**
	 * @return the column names
	 */
	public List getColumnNames()
	{
		return Arrays.asList(columnNames);
	}
	
	public ISelection getSelection()
	{
		return m_tableViewer.getSelection();
	}

	public IPropertyList getPropertyList()
	{
		return m_propertyList;
	}

	public Control getControl()
	{
		// Returns the parent composite, so callers get the table and its button together.
		return m_table.getParent();
	}

	private void createButtons(Composite parent)
    {
        Button anew = new Button(parent, SWT.PUSH | SWT.CENTER);
        anew.setText(NLSResourceManager.wizard_add_custom);
        GridData buttonGridData = new GridData(GridData.HORIZONTAL_ALIGN_END); 
        buttonGridData.widthHint = 150; 
        anew.setLayoutData(buttonGridData); 
        anew.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                // Adds a checked row with the default new-item label; the list then notifies the
                // content provider, which adds the row to the table.
                m_propertyList.addProperty();
            }
        });
    }
}
