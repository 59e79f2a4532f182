package com.torvevia.integration.rad.enterprise.preference;

import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.preference.internal.Constants;
import com.torvevia.integration.rad.enterprise.preference.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.enterprise.preference.internal.tableview.ItemsGridPreferencePropertyList;
import com.torvevia.integration.rad.enterprise.preference.internal.tableview.PropertyRow;
import com.torvevia.integration.rad.enterprise.preference.internal.tableview.PropertyTableViewer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Page listing the items grid columns. The checked ones become the indexed
 * "ITEMSGRID_ITEMSCOLUMN_COLLECTION_PREFIX.n" values that EnterprisePreferenceCore reads back.
 */
public class ItemsGridPreferencesPage extends PreferencePage implements IWorkbenchPreferencePage {

	private PropertyTableViewer m_table;

	/**
	 * Initialize the preference page.
	 */
	public void init(IWorkbench workbench) {

		// setDefault reads and writes through this store, so it must be set before Apply or OK can
		// run.
		setPreferenceStore(Activator.getDefault().getPreferenceStore());

	}

	/**
	 * Creates the contents of this preference page, consisting of a title,
	 * instructions and a list of available items grid columns.
	 */
	protected Control createContents(Composite parent) {
		
		Composite composite = new Composite(parent, SWT.NONE);

		// Set the help context id for this page
		IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		
		if (helpSystem != null) {
			helpSystem.setHelp(composite,
					IHelpContextIds.HELP_CONTEXT_ID);
		}
		
		composite.setLayout(new GridLayout());
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.grabExcessHorizontalSpace = false;
		gd.grabExcessVerticalSpace = false;
		composite.setLayoutData(gd);

		//Instantiate text box
		StyledText fTextBox = new StyledText(composite, SWT.READ_ONLY);

		// set text and format
		String title = NLSResourceManager.taglib_preference_title;
		StyleRange range = new StyleRange();
		range.start = 0;
		range.length = title.length();
		range.fontStyle = SWT.BOLD;
		fTextBox.setText(title);
		fTextBox.setStyleRange(range);
		fTextBox.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		fTextBox.setEditable(false);
		fTextBox.setEnabled(false);

		//Instantiate text box
		StyledText instructionBox = new StyledText(composite, SWT.WRAP | SWT.READ_ONLY);

		//Add instructional text
		instructionBox.setText(NLSResourceManager.itemsgrid_preference_instruction);
		instructionBox.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		instructionBox.setEditable(false);
		instructionBox.setEnabled(false);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 400;
		instructionBox.setLayoutData(gd);
				
		// Table where the properties are displayed.
		Composite tableComp = new Composite(composite, SWT.RIGHT);
		m_table = new PropertyTableViewer(tableComp, new ItemsGridPreferencePropertyList());

		// Set the help context id for this page
		IWorkbenchHelpSystem helpSystemHelp = UIUtilities.getHelpSystem();
		if (helpSystemHelp != null)	{
			helpSystemHelp.setHelp(composite, IHelpContextIds.HELP_CONTEXT_ID);
		}

		return composite;

	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.IPreferencePage#performApply()
	 */
	protected void performApply() {
		
		// Checked rows are kept in table order, and that order becomes their index order in the
		// store.
		List properties = m_table.getPropertyList().getProperties();
		List defaultItemsGridColumns = new ArrayList();
		
		for ( Iterator iter = properties.iterator(); iter.hasNext(); ){
			
			PropertyRow propertyRow = (PropertyRow)iter.next();
			
			if ( propertyRow.isChecked() ){
				defaultItemsGridColumns.add( propertyRow.getDescription() );
			}
		}
		
		setDefault( (String[])defaultItemsGridColumns.toArray(new String[defaultItemsGridColumns.size()]));

	}


	/**
	 * Show context sensitive help on this preference page
	 */
	public void performHelp() {
		// Help opens on a later pass of the UI thread, after the current event has returned.
		Display.getDefault().asyncExec( new DisplayHelpContextAction() );
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	public boolean performOk() {

		// Apply the defaults to the preferences store.
		performApply();
		
		// Values are written before the superclass finishes, so OK saves exactly what Apply would.
		return super.performOk();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	protected void performDefaults() {
		
		// Only the table is reset here. The store keeps its values until Apply or OK writes the
		// rebuilt list.
		String[] defaultItemsGridColumns = Constants.ITEMSGRID_INITIAL_ITEMSCOLUMNS;
		
		// Reset the list of default items grid columns.
		m_table.getPropertyList().clear();

		for ( int i = 0; i < defaultItemsGridColumns.length; i++ ){
			m_table.getPropertyList().addProperty( defaultItemsGridColumns[i] );;
		}
	}

	/**
	 * Set the default preference for the items grid columns.
	 * @param defaultItemsGridColumns
	 */
	private void setDefault(String defaultItemsGridColumns[]) {

		int i = 0;
		String columnDescription = null;

		do{
			// Every index that holds a column now is blanked, stopping at the first empty one.
			// getString gives "" for a key that has no value.
			columnDescription = getPreferenceStore().getString( ("ITEMSGRID_ITEMSCOLUMN_COLLECTION_PREFIX." + i));
			if ( columnDescription != null && columnDescription.length()>0 ){
				getPreferenceStore().setValue(("ITEMSGRID_ITEMSCOLUMN_COLLECTION_PREFIX." + i),"");
			}
			i += 1;
		} while ( columnDescription !=null && columnDescription.length()>0 );

		// Example: with five default columns and two checked, ".0" and ".1" hold the choices and
		// ".2" to ".4" stay empty, so the reader stops after two.
		for ( int j = 0; j < defaultItemsGridColumns.length; j++ ){
			getPreferenceStore().setValue(("ITEMSGRID_ITEMSCOLUMN_COLLECTION_PREFIX." + j),defaultItemsGridColumns[j]);
		}

	}

}
