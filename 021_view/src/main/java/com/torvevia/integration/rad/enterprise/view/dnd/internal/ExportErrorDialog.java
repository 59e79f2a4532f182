/*
 * Shows the paths of a list of export error records in a one-column table whose header can be
 * clicked to sort. The records are copied into the `errors` array, and that one array is shared by
 * the content provider, the label provider and the sort listener. A header click sorts `errors` in
 * place and refreshes the viewer, so the new order appears. A resize listener keeps the single
 * column as wide as the table, and the button bar holds only OK.
 */
package com.torvevia.integration.rad.enterprise.view.dnd.internal;

import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.view.NLSResourceManager;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

// Dialog listing the paths of the export errors in a sortable table.
public class ExportErrorDialog extends TitleAreaDialog
{
	private ExportErrorRecord[] errors;

	public ExportErrorDialog(Shell parentShell, List<ExportErrorRecord> _errors)
	{
		super(parentShell);
		// `toArray` returns a new array, so sorting it later leaves the caller's list in its
		// original order.
		errors = _errors.toArray(new ExportErrorRecord[]{});
	}

	protected void configureShell(Shell shell)
	{
		shell.setText(NLSResourceManager.export_error_dialog_title);
		super.configureShell(shell);
	}

	protected Point getInitialSize()
	{
		// The dialog always opens at a fixed 450 by 400 pixels.
		return new Point(450, 400);
	}

	protected Control createDialogArea(Composite parent)
	{
		setTitle(NLSResourceManager.export_error_title);
		// The dialog's error message area shows the summary text, not a normal message.
		setErrorMessage(NLSResourceManager.export_error_message);

		Composite tableComposite = new Composite(parent, SWT.BORDER);
		tableComposite.setLayout(new FillLayout());
		// FILL_BOTH lets the bordered composite, and the table inside it, take all the space in
		// the dialog area.
		tableComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		final TableViewer tableViewer = new TableViewer(tableComposite, SWT.MULTI | SWT.FULL_SELECTION);

		final Table table = tableViewer.getTable();

		table.setLinesVisible(false);
		table.setHeaderVisible(true);

		String[] columnNames = new String[]
		{
			ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.NAME)
		};

		// Clicking the column that is already the sort column flips its direction: if the header
		// shows UP, the click gives DOWN. Clicking any other column makes it the sort column and
		// starts at UP.
		Listener sortListener = new Listener()
		{
			public void handleEvent(Event e)
			{
				// determine new sort column and direction
				final TableColumn sortColumn = table.getSortColumn();
				final TableColumn currentColumn = (TableColumn)e.widget;
				final int dir = table.getSortDirection();
				int _direction;
				if (sortColumn == currentColumn)
				{
					_direction = dir == SWT.UP ? SWT.DOWN : SWT.UP;
				}
				else
				{
					table.setSortColumn(currentColumn);
					_direction = SWT.UP;
				}

				// for the current column that determines what we sort on
				// sort the information in the table
				final int direction = _direction;
				// The array is sorted in place; the viewer reads the same array, so `refresh`
				// below is enough to show the new order.
				Arrays.sort(errors, new Comparator<ExportErrorRecord>()
				{
					public int compare(ExportErrorRecord object1, ExportErrorRecord object2)
					{
						String path1 = object1.getPath();
						String path2 = object2.getPath();
						// A null path compares equal to any other path, so such records keep no
						// defined place in the order.
						if (path1 == null || path2 == null)
						{
							return 0;
						}
						return (direction == SWT.UP) ? path1.compareTo(path2) : path2.compareTo(path1);
					}
				});

				// The header arrow is set only after the sort, so the direction it shows matches
				// the rows.
				table.setSortDirection(_direction);
				tableViewer.refresh();
			}
		};

		for (int i = 0; i < columnNames.length; i++)
		{
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(columnNames[i]);
			column.addListener(SWT.Selection, sortListener);
		}

		// initial sort state
		table.setSortColumn(table.getColumn(0));
		// This sets only the header indicator; the array keeps the list order until the first
		// click. With the indicator at UP, the first click on the column gives DOWN.
		table.setSortDirection(SWT.UP);

		tableViewer.setContentProvider(new IStructuredContentProvider()
		{

			public Object[] getElements(Object inputElement)
			{
				// Any Object[] input yields the shared `errors` array, not the input itself, so
				// the rows follow whatever order the sort left; other input yields null.
				if (inputElement instanceof Object[])
				{
					return errors;
				}
				return null;
			}

			public void dispose()
			{
				// noop
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
			{
				// noop
			}

		});

		tableViewer.setLabelProvider(new ITableLabelProvider()
		{

			public Image getColumnImage(Object element, int columnIndex)
			{
				return null;
			}

			public String getColumnText(Object element, int columnIndex)
			{
				ExportErrorRecord record = (ExportErrorRecord)element;

				// Only column 0 has text, and it is the record's path.
				switch (columnIndex)
				{
					case 0:
						return record.getPath();

					default:
						return null;
				}
			}

			public void addListener(ILabelProviderListener listener)
			{
				// noop
			}

			public void dispose()
			{
				// noop
			}

			public boolean isLabelProperty(Object element, String property)
			{
				// Returning true makes any property change relabel the element.
				return true;
			}

			public void removeListener(ILabelProviderListener listener)
			{
				// noop
			}

		});

		// The input is the `errors` array, which passes the Object[] check in `getElements`.
		tableViewer.setInput(errors);

		for (int i = 0; i < columnNames.length; i++)
		{
			// Packing sizes the column to its header and contents until the first resize event
			// widens it.
			table.getColumn(i).pack();
		}

		table.addListener(SWT.Resize, new Listener()
		{
			public void handleEvent(Event event)
			{
				Table theTable = tableViewer.getTable();
				TableColumn column1 = theTable.getColumn(0);
				// The single column is stretched to the table's client width on each resize, so no
				// empty area shows to its right.
				column1.setWidth(theTable.getClientArea().width);
			}
		});

		IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		// Context help is attached only when a help system is available.
		if (helpSystem != null)
		{
			helpSystem.setHelp(tableComposite, "com.torvevia.integration.rad.enterprise.view.docroot");
		}

		return tableComposite;
	}

	protected void createButtonsForButtonBar(Composite parent)
	{
		// just an ok button
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

}
