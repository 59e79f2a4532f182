package com.torvevia.integration.rad.enterprise.view.actions.internal;

import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.objects.ObjectTypeManager;
import com.torvevia.integration.rad.enterprise.view.EnterpriseViewPlugin;
import com.torvevia.integration.rad.enterprise.view.NLSResourceManager;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * This dialog is created to filter out CheckBoxTableViewer as per the filterable Content Types.
 * 
 * 
 */
public class FilterDialog
        extends Dialog
{
    // Stores all checked elements in the table when the dialog is closed
    private Object[] checkedElements;

    // Table viewer
    private CheckboxTableViewer tableViewer;

    // Constant Comparator
    private static final Comparator comparator = ItemsComparator.MapEntryItemsComparator;
    
    /**
     * Never null after construction. It is only read to set the initial checks.
     */
    private Set allowedContentTypes;

    /**
     * Constructor
     * 
     * @param parentShell
     */
    public FilterDialog(Shell parentShell, Set allowedContentTypes)
    {
        // A null set becomes an empty one, so the table then opens with nothing checked.
        super(parentShell);
        //set the allowed content type 
        this.allowedContentTypes = allowedContentTypes == null ? new HashSet() : allowedContentTypes;
    }

    /**
     * Override to configure shell (e.g. set the dialog title)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#configureShell(Shell)
     */
    protected void configureShell(Shell shell)
    {
        // set the title
        shell.setText(NLSResourceManager.filter_dialog_title);

        // call super method
        super.configureShell(shell);
    }

    /**
     * Override to specify initial size of dialog
     * 
     * @see org.eclipse.jface.window.Window#getInitialSize()
     */
    protected Point getInitialSize()
    {
        // Fixed initial size of 450 x 400 pixels.
        return new Point(450, 400);
    }

    /**
     * Override to create the dialog contents
     * 
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
     */
    protected Control createDialogArea(Composite parent)
    {
        // Dialog's client area composite
        Composite dialogClientArea = new Composite(parent, SWT.NONE);
        dialogClientArea.setLayout(new FormLayout());
        dialogClientArea.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Title label for the table
        Label titleLbl = new Label(dialogClientArea, SWT.WRAP);
        titleLbl.setText(NLSResourceManager.filter_message);
        FormData formData = new FormData();
        formData.top = new FormAttachment(0, 10);
        formData.left = new FormAttachment(0, 10);
        formData.right = new FormAttachment(100, -10);
        titleLbl.setLayoutData(formData);

        // Table Style
        int style = SWT.BORDER | SWT.CHECK;
        
        // Control buttons
        // Select All button
        Button selectAllBtn = new Button(dialogClientArea, SWT.PUSH);
        // The Select All button is created first because the table's bottom edge attaches to it.
        Table tableCtrl = new Table(dialogClientArea, style);
        formData = new FormData();
        formData.top = new FormAttachment(titleLbl, 10);
        formData.left = new FormAttachment(0, 10);
        formData.right = new FormAttachment(100, -10);
        formData.bottom = new FormAttachment(selectAllBtn, -10);
        tableCtrl.setLayoutData(formData);

        Button deselectAllBtn = new Button(dialogClientArea, SWT.PUSH);
        deselectAllBtn.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.DESELECT_ALL));
        formData = new FormData();
        formData.left = new FormAttachment(selectAllBtn, 10);
        formData.bottom = new FormAttachment(100, -10);
        deselectAllBtn.setLayoutData(formData);

        // Deselect button listener
        deselectAllBtn.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // This only changes the table. The result is taken when the dialog closes.
                tableViewer.setCheckedElements(new Object[] {});
                tableViewer.getTable().forceFocus();
            }
        });

        // Content Table Viewer
        tableViewer = new CheckboxTableViewer(tableCtrl);

        // Select All button
        formData = new FormData();
        formData.left = new FormAttachment(0, 10);
        formData.bottom = new FormAttachment(100, -10);
        selectAllBtn.setLayoutData(formData);

        selectAllBtn.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.SELECT_ALL));
        // SelectAll button listener
        selectAllBtn.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // Uses the content provider, so exactly the displayed (sorted) entries get
                // checked.
                IStructuredContentProvider structuredContentProvider = (IStructuredContentProvider) tableViewer.getContentProvider();
                tableViewer.setCheckedElements(structuredContentProvider.getElements(tableViewer.getInput()));
                tableViewer.getTable().forceFocus();
            }
        });

        tableCtrl.setLinesVisible(false);
        tableCtrl.setHeaderVisible(false);

        //Map to store the content type Title and Id in a key value pair
        Map itemTypeMap = new TreeMap();

        //iterate and add only filterable content type on the map.
        for( Iterator ite = ObjectTypeManager.getFilterableProgIds().iterator(); ite.hasNext(); )
        {
            // Display titles become TreeMap keys. Two prog ids with the same title collapse, and
            // the later one wins. Ids with no title are left out and can't be chosen; the OTHERS
            // entry is added after the loop.
            String progId = (String)ite.next();
            String title = ObjectTypeManager.getNameForProgId( progId );
            if ( title != null )
            {         
                itemTypeMap.put( title, progId );
            }
        }

        //add the OTHERS entry
        itemTypeMap.put( NLSResourceManager.others, "OTHERS" );
        
        // Build content provider and label providers for the viewer
        tableViewer.setContentProvider(new IStructuredContentProvider()
        {

            public Object[] getElements(Object inputElement)
            {
                if (inputElement instanceof Map)
                {
                    //Sort the items...
                    Set entrySet = ((Map)inputElement).entrySet();
                    // Re-sorted with the class comparator, so row order follows it rather than the
                    // map's key order.
                    Map.Entry[] entries = (Map.Entry[])entrySet.toArray( new Map.Entry[entrySet.size()] );
                    Arrays.sort(entries, comparator);
                    return entries;

                } else
                {
                    // Input that isn't a Map yields null, not an empty array.
                    return null;
                }
            }

            public void dispose()
            {
                // no-op
            }

            public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
            {
                //no-op
            }
        });

        tableViewer.setLabelProvider( new ILabelProvider()
        {
           public Image getImage(Object element)
            {
                if (element instanceof Map.Entry)
                {
                	// Entry values are prog ids. OTHERS isn't a real type, so it gets a plugin
                	// icon.
                	String progId = (String) ((Map.Entry)element).getValue();
                	if ( "OTHERS".equals( progId ) )
                    {
                    	return EnterpriseViewPlugin.getImage( "/icons/others.gif" ); //$NON-NLS-1$
                    }
                	else
                	{
                		return ObjectTypeManager.getIcon( progId );
                	}
                }
                return null;
            }

           public String getText(Object element)
           {
               if (element instanceof Map.Entry)
               {
                   // Entry keys are the display titles.
                   return (String) ((Map.Entry)element).getKey();
               }
               return null;
           }

           public void addListener(ILabelProviderListener listener)
            {
                //no-op
            }
            public void dispose()
            {
                //no-op
            }
            public boolean isLabelProperty(Object element, String property)
            {
                // Returning true means any property change refreshes the labels.
                return true ;
            }
            public void removeListener(ILabelProviderListener listener)
            {
                //no-op
            }
            
        });

        

        // Set input 
        tableViewer.setInput(itemTypeMap);
        
        //Set the checked item  
        for ( Iterator iter = itemTypeMap.entrySet().iterator(); iter.hasNext(); )
		{
			Map.Entry entry = (Map.Entry) iter.next();
			// Rows are matched by Map.Entry equality on key and value. Allowed ids that have no
			// row are ignored.
			if ( this.allowedContentTypes.contains( entry.getValue() ) )
			{
				tableViewer.setChecked( entry, true );
			}
		}

        // Make sure focus is in the table not on the ok button
        tableViewer.getTable().forceFocus();
        
        IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
        if( helpSystem != null )
            helpSystem.setHelp(dialogClientArea, "com.torvevia.integration.rad.enterprise.view.docroot");


        return dialogClientArea;
    }

    /**
     * Stores the checked elements and closes the dialog.
     * 
     * @return result of closing the dialog
     */
    public boolean close()
    {
        // set the result to the current table state
        checkedElements = tableViewer.getCheckedElements();

        // call super method
        return super.close();
    }

    /**
     * returns the set of contentType Ids that are checked
     * 
     * @return Returns the set of contendType Ids
     */
    public Set<String> getCheckedElements()
    {
        // Reads the checks captured in close, which runs on both OK and Cancel. Calling this
        // before the dialog closes fails because checkedElements is still null.
        Set selectedContentTypeId = new TreeSet(ItemsComparator.StringItemsComparator); 
        //Insert the Content Type Ids of the checked elements into the Set.
        for ( int i= 0; i < checkedElements.length ; i++)
        {
            // Values are prog ids, and "OTHERS" can be one of them. Duplicates collapse according
            // to the set's comparator.
            selectedContentTypeId.add( ((Map.Entry)checkedElements[i]).getValue() );
        }
        return selectedContentTypeId;
    }
}
