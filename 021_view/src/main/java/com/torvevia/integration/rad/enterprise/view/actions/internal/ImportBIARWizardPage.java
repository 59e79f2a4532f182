/*
 * Shows a wizard page with a sortable three-column table of the BIAR items passed to the
 * constructor (name, kind, CUID) and an options group where a checkbox and text field let the user
 * ask for a working set. The table's content provider hands the viewer the page's own item array,
 * so the header sort listener reorders that array in place and refreshes the viewer to show the
 * new order. The checkbox and the text field both route to validate. It enables the field, checks
 * the name for emptiness and for a clash with the workbench's existing working sets, sets the
 * error message and page completeness, and records the name that getWorkingSet returns.
 */
package com.torvevia.integration.rad.enterprise.view.actions.internal;

import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.sdkconnection.BIARItem;
import com.torvevia.integration.rad.enterprise.view.EnterpriseViewPlugin;
import com.torvevia.integration.rad.enterprise.view.NLSResourceManager;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Wizard page that lists the BIAR items to import and lets the user 
 * optionally create a working set from them.
 * 
 */
public class ImportBIARWizardPage extends WizardPage
{
    /**
     * The array of BIAR items.
     */
    private BIARItem[] biarItems;
    
    /**
     * The working set value.
     */
    private String workingSet = null;

    /**
     * The text control to specify the working set name.
     */
    private Text    workingSetName;
    
    /**
     * If to create a working set.
     */
    private Button  isWorkingSetBtn;

    /**
     * Initializes a newly created <code>ImportBIARWizardPage</code> with the given
     * name and items. The page image is set.
     *
     * @param name String specifying the name.
     * @param items List specifying the items.
     */
    public ImportBIARWizardPage(String name, List<BIARItem> items)
    {
        super(name);

        // Copies the list into an array once; the sort listener and the content provider both work
        // on this array, so later changes to the caller's list are not shown.
        this.biarItems = items.toArray(new BIARItem[items.size()]);
        setImageDescriptor(EnterpriseViewPlugin.getImageDescriptor("/icons/importbiar_wiz.gif")); //$NON-NLS-1$
    }

    /**
     * Returns the working set.
     * @return String.
     */
    public String getWorkingSet()
    {
        // Null while the checkbox is cleared; otherwise the trimmed name last seen by validate,
        // stored even when it is empty or clashes with an existing set, in which case the page is
        // marked incomplete.
        return workingSet;
    }
    
    /*
     * (non-Javadoc)
     * Method declared on IDialogPage.
     */
    public void createControl(Composite parent)
    {
        // set title and description before creating controls
        setTitle(NLSResourceManager.import_biar_wizard_title); 
        setMessage(NLSResourceManager.import_biar_wizard_message); 

        // The root composite fills the parent; the table and the options group stack vertically in
        // its one-column grid.
        Composite root = new Composite(parent, SWT.NONE);
        root.setLayout(new GridLayout());
        root.setLayoutData(new GridData(GridData.FILL_BOTH));

        TableViewer tableViewer = 
            new TableViewer(root, 
                            SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER 
                            | SWT.VIRTUAL);
        final Table table = tableViewer.getTable();
        // One listener is shared by all three column headers; e.widget tells which header was
        // clicked.
        Listener sortListener = new Listener()
        {
            public void handleEvent(Event e)
            {
                // determine new sort column and direction
                TableColumn sortColumn = table.getSortColumn();
                TableColumn currentColumn = (TableColumn)e.widget;
                int dir = table.getSortDirection();
                
                // Clicking the current sort column flips the direction, while clicking another
                // column makes it the sort column and starts ascending. Example: from the initial
                // Name/UP state, clicking Name gives DOWN and clicking it again gives UP.
                if (sortColumn == currentColumn)
                    dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
                else
                {
                    table.setSortColumn(currentColumn);
                    dir = SWT.UP;
                }

                // Maps SWT.UP to 1 and SWT.DOWN to -1 so each comparison result can be negated for
                // descending order.
                final int direction = dir == SWT.UP ? 1 : -1;
                // Sorts the page's array in place; the content provider returns this same array,
                // so refresh shows the new order without new input.
                Arrays.sort(biarItems, new Comparator<BIARItem>()
                {
                    public int compare(BIARItem item1, BIARItem item2)
                    {
                        // Compares the String.valueOf forms of the clicked column's value;
                        // example: names "b" and "a" sorted descending give -1 *
                        // "b".compareTo("a") = -1, so "b" comes first.
                        if (currentColumn == table.getColumn(0))
                            return direction * String.valueOf(item1.getName()).compareTo(String.valueOf(item2.getName()));
                        if (currentColumn == table.getColumn(1))
                            return direction * String.valueOf(item1.getKind()).compareTo(String.valueOf(item2.getKind()));
                        if (currentColumn == table.getColumn(2))
                            return direction * String.valueOf(item1.getCuid()).compareTo(String.valueOf(item2.getCuid()));
                        // Reached only if the clicked widget is none of the three columns; every
                        // pair then compares equal, and the stable object sort leaves the order
                        // unchanged.
                        return 0;
                    }
                });
                
                // update data displayed in table
                table.setSortDirection(dir);
                tableViewer.refresh();
            }
        };
        
        table.setLayoutData(new GridData(GridData.FILL_BOTH));
        Group grp = new Group(root, SWT.NONE);
        // The options group uses a two-column grid: the checkbox and its label fill the first row,
        // and the name field sits in the second column of the next row.
        grp.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.OPTIONS)); 

        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        grp.setLayout(layout);
        grp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        this.isWorkingSetBtn = new Button(grp, SWT.CHECK);
        GridData data = new GridData(GridData.BEGINNING);
        this.isWorkingSetBtn.setLayoutData(data);

        Label desText = new Label(grp, SWT.NONE);
        data = new GridData(GridData.FILL_HORIZONTAL);
        
        desText.setText(NLSResourceManager.create_working_set_from_biar); 
        desText.setLayoutData(data);

        // An empty label fills the first cell of the second row so the name field lines up under
        // the description label and not under the checkbox.
        new Label(grp, SWT.NONE);
        this.workingSetName = new Text(grp, SWT.BORDER);
        data = new GridData(GridData.FILL_HORIZONTAL);
        workingSetName.setLayoutData(data);
        // The field starts disabled, matching the cleared checkbox; validate enables it once the
        // box is ticked.
        this.workingSetName.setEnabled(false);

        // Ticking or clearing the box and every edit of the name both re-run validate, which keeps
        // the field state, the error message and the stored name current.
        this.isWorkingSetBtn.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                validate();
            }
        });

        this.workingSetName.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                validate();
            }
        });
        
        table.setLinesVisible(true);
        table.setHeaderVisible(true);    

        // Column order here must match the indexes used by the sort comparator and by
        // getColumnText: 0 name, 1 kind, 2 CUID.
        String[] columnNames = {ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.NAME), 
                                ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.TYPE), 
                                "CUID"}; //$NON-NLS-1$

        for (int i = 0; i < columnNames.length; i++)
        {
            TableColumn column = new TableColumn(table, SWT.NONE);
            column.setText(columnNames[i]);  
            column.addListener (SWT.Selection, sortListener);
        }
        
        // Only sets the header's sort indicator; the array keeps the order of the given list until
        // a header is clicked.
        table.setSortColumn(table.getColumn(0));
        table.setSortDirection(SWT.UP);
        
        // recalculate columns after resize to roughly fill the table width
        table.addListener(SWT.Resize, new Listener()
        {
            public void handleEvent(Event e)
            {
                TableColumn[] columns = table.getColumns();
                // The client width is split 50/25/25, applied only when exactly three columns are
                // present; e.g. a width of 400 pixels gives 200, 100 and 100.
                if (columns.length == 3)
                {
                    columns[0].setWidth((int)(table.getClientArea().width * 0.5));
                    columns[1].setWidth((int)(table.getClientArea().width * 0.25));
                    columns[2].setWidth((int)(table.getClientArea().width * 0.25));
                }
            }
        });        

        tableViewer.setContentProvider(new IStructuredContentProvider()
        {
            // Returns the page's item array for any array input, so the setInput call below and
            // every refresh show the current, possibly resorted, array; any other input yields
            // null.
            public Object[] getElements(Object inputElement)
            {
                if (inputElement instanceof Object[])
                    return biarItems;
                else
                    return null;
            }
            public void dispose() 
            {
            }
            
            public void inputChanged(Viewer viewer, Object oldInput, Object newInput) 
            {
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
                // Uses the same column indexes as the comparator; an index outside 0 to 2 gets
                // null text.
                BIARItem item = (BIARItem)element;
                
                switch (columnIndex)
                {
                    case 0:
                        return String.valueOf(item.getName());
                    case 1:
                        return String.valueOf(item.getKind());
                    case 2:
                        return String.valueOf(item.getCuid());
                }
                
                return null;
            }

            public void addListener(ILabelProviderListener listener)
            {
            }

            public void dispose()
            {
            }

            // Returning true tells the viewer that a change to any property may alter the labels.
            public boolean isLabelProperty(Object element, String property)
            {
                return true;
            }

            public void removeListener(ILabelProviderListener listener)
            {
            }
        });
        
        // The input is the same array; the content provider only checks that it is an Object[] and
        // then returns the field.
        tableViewer.setInput(biarItems);

        // Packs each column to its content once the rows exist; a later resize of the table
        // replaces these widths with the 50/25/25 split.
        for (int i = 0; i < columnNames.length; i++)
            table.getColumn(i).pack();

        
        IWorkbenchHelpSystem help = UIUtilities.getHelpSystem();
        // Help is wired only when the utility returns a help system; performHelp uses the same
        // context id.
        if (help != null)
        {
            help.setHelp(root, "com.torvevia.integration.rad.enterprise.view.docroot"); //$NON-NLS-1$
        }

        // Registers root as the page control, which the wizard needs before it can show the page.
        setControl(root);
    }

    /*
     * (non-Javadoc)
     * Method declared on IDialogPage.
     */
    public void performHelp()
    {
        // Get the instance of the IWorkbenchHelpSystem and use it to launch the context sensitive help.
        IWorkbenchHelpSystem help = UIUtilities.getHelpSystem();
        if (help != null)
        {
            help.displayHelp("com.torvevia.integration.rad.enterprise.view.docroot"); //$NON-NLS-1$
        }
    }

    private void setError(String error)
    {
        // A null error clears the message and marks the page complete; any text is shown and marks
        // the page incomplete, which blocks moving on or finishing.
        if (error == null)
        {
            setErrorMessage(null);
            setPageComplete(true);
        }
        else
        {
            setErrorMessage(error);
            setPageComplete(false);
        }
    }

    private void validate()
    {
        // When the box is ticked, the field is enabled and the trimmed name is checked; example: "
        // Reports " is checked and stored as "Reports".
        if (this.isWorkingSetBtn.getSelection())
        {
            this.workingSetName.setEnabled(true);
            String name = this.workingSetName.getText().trim();
            if (name.length() == 0)
                setError(NLSResourceManager.working_set_name_empty);
            else
            {
                // ensure the working set name is not duplicate with existing ones.
                IWorkingSet set = PlatformUI.getWorkbench().getWorkingSetManager().
                                             getWorkingSet(name);
                           
                // A non-null set means the workbench already has a working set with this name, so
                // the message is shown with the name bound into it.
                if (set != null)
                    setError(NLS.bind(NLSResourceManager.working_set_name_dup, name));
                else
                    setError(null);
            }

            // The name is stored even when it failed a check; in that case the page is incomplete.
            this.workingSet = name;
        }
        else
        {
            // When the box is cleared, the field is disabled, the name is dropped and any error is
            // cleared, so the page is complete whatever the field holds.
            this.workingSetName.setEnabled(false);
            this.workingSet = null;
            setError(null);
        }
    }
}
