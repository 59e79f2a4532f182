/*
 * Preference page for the part-viewer tag defaults, built the same way as the page-viewer page but
 * on the "PROPERTIES.PARTVIEWER." keys. Every property, with none left out, gets a row in its
 * category's tab, and the row is recorded by name for performDefaults to find. Values flow from
 * the plugin's stored preferences into Property objects, then through the table editor back into
 * those objects, and performApply copies them into the preference store. createContents must run
 * first, because the other methods rely on the list and the row map it builds.
 */
package com.torvevia.integration.rad.crviewer;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.crviewer.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.crviewer.internal.TableTreeItemSelectionListener;
import com.torvevia.integration.rad.crviewer.internal.TypedTableItem;
import com.torvevia.integration.report.viewer.JSPViewerController;
import com.torvevia.integration.report.viewer.Property;
import com.torvevia.integration.report.viewer.PropertyCategory;
import com.torvevia.integration.report.viewer.ViewerIntegrationResourceManager;

import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.TableTree;
import org.eclipse.swt.custom.TableTreeEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.help.WorkbenchHelp;

public class CrystalReportsPartViewerPreferencePage extends PreferencePage implements IWorkbenchPreferencePage
{
	/**
	 * Category list from getDefaultPartViewerAttributes; its Property objects are both the rows'
	 * data and the source that performApply saves from.
	 */
	private ArrayList          m_properties;
	private Composite          m_pane;
	/**
	 * Keyed by property name across all tabs, so a name repeated in two categories keeps only the
	 * row added last.
	 */
	private Hashtable          m_tableItems = new Hashtable();
	
	public CrystalReportsPartViewerPreferencePage()
	{
		super();
	}
	
	public void init(IWorkbench workbench)
	{
		// Points the page at the plugin's store, where the initializer registered the part-viewer
		// defaults.
		setPreferenceStore(CrystalReportViewerPlugin.getInstance().getPreferenceStore());
	}

	protected Control createContents(Composite parent)
	{
		// Rebuilt on each creation, so the tables reflect the last saved part-viewer values.
		m_properties = CrystalReportViewerPlugin.getInstance().getDefaultPartViewerAttributes();
		
		Composite container = new Composite(parent, SWT.NULL);
		WorkbenchHelp.setHelp(container, "com.torvevia.integration.rad.crviewer.docroot");
		container.setLayout(new GridLayout());

		//Title
		StyledText titleLabel = new StyledText(container, SWT.READ_ONLY);
		String title = ResourceManager.getString("taglib.preference.title");

		StyleRange styleRange = new StyleRange();
		styleRange.start = 0;
		// Bold covers the title from character 0 through its full length.
		styleRange.length = title.length();
		styleRange.fontStyle = SWT.BOLD;

		titleLabel.setText(title);
		titleLabel.setStyleRange(styleRange);
		titleLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		titleLabel.setEditable(false);
		titleLabel.setEnabled(false);

		//Instruction
		StyledText instructionLabel = new StyledText(container, SWT.WRAP | SWT.READ_ONLY);
		// The appended newline puts a blank line below the instructions.
		String instruction = ResourceManager.getString("taglib.preference.instruction") + '\n';
		instructionLabel.setText(instruction);
		instructionLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		instructionLabel.setEditable(false);
		instructionLabel.setEnabled(false);

		GridData gridDataLabel = new GridData(GridData.FILL_HORIZONTAL);
		// A fixed 400-pixel width hint lets the wrapped instructions grow downward instead of
		// stretching the page.
		gridDataLabel.widthHint = 400;
		instructionLabel.setLayoutData(gridDataLabel);
		
		// create tabbed folder
		TabFolder tabFolder = new TabFolder(container, SWT.NONE);
		tabFolder.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_BOTH));
		
		// create each tab
		for (int i = 0; i < m_properties.size(); i++)
		{
			TabItem tabItem = new TabItem(tabFolder, SWT.NONE);

			PropertyCategory category = (PropertyCategory)m_properties.get(i);
			String           displayName = category.getDisplayName();

			tabItem.setText(displayName);

			ScrolledComposite scrolledComposite = new ScrolledComposite(tabFolder, SWT.V_SCROLL|SWT.H_SCROLL);
			scrolledComposite.setExpandVertical(true);
			scrolledComposite.setExpandHorizontal(true);
			tabItem.setControl(scrolledComposite);
			// set up composite
			Composite composite = new Composite (scrolledComposite, SWT.NONE);
			composite.setLayout(new GridLayout());
			composite.setSize(486, 307);
			scrolledComposite.setContent(composite);

			TableTree tableTree = new TableTree(composite, SWT.FULL_SELECTION | SWT.SINGLE);
			Table table = tableTree.getTable();

			tableTree.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.FILL_BOTH));
			table.setLinesVisible(true);
			table.setHeaderVisible(true);

			TableColumn column = new TableColumn (table, SWT.NONE);
			column.setText(ViewerIntegrationResourceManager.getString("Str_Name"));

			column = new TableColumn (table, SWT.NONE);
			column.setText(ViewerIntegrationResourceManager.getString("Str_Value"));
				        	
			for (int j = 0; j < category.getNumberOfProperties(); j++)
			{
				Property property = category.getPropertyAt(j);
				 
				// Unlike the page-viewer page, no property is skipped, so every name in the
				// category list gets an editable row.
				TypedTableItem item = new TypedTableItem (tableTree, SWT.NONE, property);
				
				m_tableItems.put(property.getName(), item);
			}

			TableTreeEditor editor = new TableTreeEditor(tableTree);
			// The editor and listener belong to this tab's tree only; each tab gets its own pair.
			tableTree.addSelectionListener(new TableTreeItemSelectionListener(tableTree, editor));
		    
			table.addListener(SWT.Resize, new Listener()
		    {
		        public void handleEvent(Event e)
		        {
		            // a resize of the parent column has occurred, resize columns inside table
		            if (e.widget instanceof Table)
		            {
		                Table table = (Table)e.widget;

		                // temporarily remove me since the following code will call resize function
		                table.removeListener(SWT.Resize, this);

		                TableColumn[] columns = table.getColumns();
		                // sanity check
		                if (columns.length < 2)
		                {
		                    return;
		                }

		                // set the new width of the columns
		                int width0 = (int)(table.getClientArea().width*0.40);
		                int width1 = (int)(table.getClientArea().width*0.60);
		                                
		                columns[0].setWidth(width0);
		                columns[1].setWidth(width1);

		                // reenable myself
		                table.addListener(SWT.Resize, this);
		            }
		        }
		    });
		}

		tabFolder.setSelection(0);
		return container;
	}

	public void performApply()
	{
		for (int i = 0; i < m_properties.size(); i++)
		{
			PropertyCategory category = (PropertyCategory)m_properties.get(i);

			for (int j = 0; j < category.getNumberOfProperties(); j++)
			{
				Property property = category.getPropertyAt(j);
	            
				// Written under the part-viewer prefix so getDefaultPartViewerAttributes picks the
				// value up the next time the page opens.
				getPreferenceStore().setValue("PROPERTIES.PARTVIEWER." + property.getName(), property.getCurrentValue().toString());
	        }
		}
	}

	public boolean performOk()
	{
		// The store is filled before the base class completes the OK action.
		performApply();
		
		return super.performOk();
	}
	
	protected void performDefaults()
	{
		// A fresh list from the controller supplies the defaults, and only rows found by
		// property name are reset in the table.
		JSPViewerController controller = new JSPViewerController();
		
	    //reinitialize all properties to their default value
	    ArrayList defaults = controller.getPartViewerProperties();
        
	    for (int i = 0; i < defaults.size(); i++)
		{
			PropertyCategory category = (PropertyCategory)defaults.get(i);

			for (int j = 0; j < category.getNumberOfProperties(); j++)
			{
				Property property = category.getPropertyAt(j);
				
				TypedTableItem item = (TypedTableItem)m_tableItems.get(property.getName());
				
				if (item != null)
				{
					// A null default becomes the string "null" through String.valueOf.
					item.setValue(String.valueOf(property.getDefaultValue()));
				}
	        }
		}
	}
	
	public void performHelp()
	{
		// Help opens asynchronously on the display thread.
		Display.getDefault().asyncExec(new DisplayHelpContextAction());
	}
}
