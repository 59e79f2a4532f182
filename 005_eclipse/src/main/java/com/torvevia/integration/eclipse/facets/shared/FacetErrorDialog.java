/*
 * Shows failed facet file actions in a two-column table of action and path inside a title-area
 * dialog with only an OK button. The constructor copies the record set into an array, which is
 * sorted by action type at first and shown by the content provider. Clicking a column header
 * re-sorts that same array in place and refreshes the viewer. A resize listener splits the table
 * width 30/70 between the two columns.
 */
package com.torvevia.integration.eclipse.facets.shared;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Set;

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

/**
 * Dialog listing the files whose facet actions failed, in a sortable table.
 *
 */
public class FacetErrorDialog extends TitleAreaDialog
{
    /**
     * Sorted in place by the header listener; the content provider returns this same array, so
     * each refresh shows the new order.
     */
    private FacetErrorRecord[] errors;

    /**
     * Constructor.
     * 
     * @param shell a Shell.
     * @param errors the failed actions to show.
     */
    public FacetErrorDialog(Shell shell, Set<FacetErrorRecord> errors)
    {
        super(shell);
        // An empty set gives an empty array and therefore an empty table.
        this.errors = errors.toArray(new FacetErrorRecord[0]);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    protected void configureShell(Shell shell)
    {
        shell.setText(NLSResourceManager.facet_error_dialog_title);
        super.configureShell(shell);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.window.Window#getInitialSize()
     */
    protected Point getInitialSize()
    {
        // A fixed size of 450 by 400 pixels, whatever the number of records.
        return new Point(450, 400);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent)
    {
        setTitle(NLSResourceManager.facet_error_dialog_title);
        // The message is shown in the title area's error style, not as plain description text.
        setErrorMessage(NLSResourceManager.facet_error_dialog_message);

        Composite tableComposite = new Composite(parent, SWT.BORDER);
        tableComposite.setLayout(new FillLayout());
        // FILL_BOTH lets the table area grow with the dialog in both directions.
        tableComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        // Full-row selection with several rows selectable at once.
        final TableViewer tableViewer = new TableViewer(tableComposite, SWT.MULTI
                | SWT.FULL_SELECTION);
        final Table table = tableViewer.getTable();

        table.setLinesVisible(false);
        table.setHeaderVisible(true);
        
        // Create the table columns
        String[] titles = { NLSResourceManager.action, NLSResourceManager.path };
        // One listener serves both column headers; e.widget tells which header was clicked.
        Listener sortListener = new Listener()
            {
                public void handleEvent(Event e)
                {
                    TableColumn sortColumn = table.getSortColumn();
                    TableColumn currentColumn = (TableColumn) e.widget;
                    int dir = table.getSortDirection();
                    // Clicking the current sort column again flips the direction, for example UP
                    // to DOWN.
                    if(sortColumn == currentColumn)
                    {
                        dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
                    }
                    else
                    {
                        // A different column becomes the sort column and always starts ascending.
                        table.setSortColumn(currentColumn);
                        dir = SWT.UP;
                    }
                    // sort the data based on column and direction
                    final int direction = dir;
                    if(currentColumn == table.getColumn(0))
                    {
                        Arrays.sort(errors, new Comparator<FacetErrorRecord>()
                        {
                            public int compare(FacetErrorRecord e1, FacetErrorRecord e2)
                            {
                                if(direction == SWT.UP)
                                {
                                    // Action codes are only 1 to 3, so the subtraction cannot
                                    // overflow; ADD(1) against UPDATE(3) gives -2, putting ADD
                                    // first.
                                    return e1.getActionType() - e2.getActionType();
                                }
                                else
                                {
                                    return e2.getActionType() - e1.getActionType();
                                }
                            }
                        });
                    }
                    else
                    {
                        Arrays.sort(errors, new Comparator<FacetErrorRecord>()
                        {
                            public int compare(FacetErrorRecord e1, FacetErrorRecord e2)
                            {
                                if(direction == SWT.UP)
                                {
                                    // String.compareTo is case-sensitive, so "B/x" sorts before
                                    // "a/x" when ascending.
                                    return e1.getPath().compareTo(e2.getPath());
                                }
                                else
                                {
                                    return e2.getPath().compareTo(e1.getPath());
                                }
                            }
                        });
                    }
                    table.setSortDirection(dir);
                    // refresh asks the content provider again, and it returns the array just
                    // reordered.
                    tableViewer.refresh();
                }
            };
        for(int i = 0; i < titles.length; i++)
        {
            TableColumn column = new TableColumn(table, SWT.NONE);
            column.setText(titles[i]);
            column.addListener(SWT.Selection, sortListener);
        }
        // The initial order matches the sort indicator set just below: action column, ascending.
        Arrays.sort(errors, new Comparator<FacetErrorRecord>()
        {
            public int compare(FacetErrorRecord e1, FacetErrorRecord e2)
            {
                return e1.getActionType() - e2.getActionType();
            }
        });
        table.setSortColumn(table.getColumn(0));
        table.setSortDirection(SWT.UP);
        
        tableViewer.setContentProvider(new IStructuredContentProvider()
        {

            public Object[] getElements(Object input)
            {
                // The field is returned instead of the input; they are the same array because
                // setInput receives errors, and any non-array input yields null.
                if(input instanceof Object[])
                {
                    return errors;
                }
                return null;
            }

            public void dispose()
            {
            }

            public void inputChanged(Viewer arg0, Object arg1, Object arg2)
            {
            }
            
        });
        
        // Set the label provider
        tableViewer.setLabelProvider(new ITableLabelProvider()
        {

            public void addListener(ILabelProviderListener arg0)
            {
            }

            public void dispose()
            {
            }

            public boolean isLabelProperty(Object arg0, String arg1)
            {
                return true;
            }

            public void removeListener(ILabelProviderListener arg0)
            {
            }

            public Image getColumnImage(Object arg0, int arg1)
            {
                return null;
            }

            public String getColumnText(Object element, int columnIndex)
            {
                FacetErrorRecord error = (FacetErrorRecord) element;
                switch (columnIndex)
                {
                    case 0:
                        // Action codes map to localized labels; an unknown code falls back to
                        // showing the path.
                        switch (error.getActionType())
                        {
                            case FacetErrorRecord.ADD:
                                return NLSResourceManager.add;
                            case FacetErrorRecord.DELETE:
                                return NLSResourceManager.delete;
                            case FacetErrorRecord.UPDATE:
                                return NLSResourceManager.update;
                            default:
                                return error.getPath();
                        }
                    case 1:
                        return error.getPath();
                    default:
                        return null;
                }
            }
            
        });

        // Setting the input makes the viewer pull rows from the content provider for the first
        // time.
        tableViewer.setInput(errors);
        
        // Auto-size the columns
        for (int i = 0, n = titles.length; i < n; i++)
        {
            // pack sizes each column to its content; the resize listener below later overrides
            // these widths.
            table.getColumn(i).pack();
        }
        
        // Make the columns share the table on resize
        table.addListener(SWT.Resize, new Listener()
        {

            public void handleEvent(Event e)
            {
                // Give the columns fixed percentages of the table width
                Table table2 = tableViewer.getTable();
                // With a client width of 400 pixels, column 0 gets 120 and column 1 gets 280; the
                // int cast truncates any fraction.
                table2.getColumn(0).setWidth((int) (table2.getClientArea().width*0.3));
                table2.getColumn(1).setWidth((int) (table2.getClientArea().width*0.7));
            }
            
        });
        
        // The composite holding the table is returned as the dialog area.
        return tableComposite;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    protected void createButtonsForButtonBar(Composite parent)
    {
        // Only an OK button is created, and it is the default button.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }

}
