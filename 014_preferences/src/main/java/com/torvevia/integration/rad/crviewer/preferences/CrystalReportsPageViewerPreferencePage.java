/*
 * Preference page that shows the page viewer's properties in a two-column tree of name and value,
 * grouped by category, with one editing panel per boolean, integer or string property held in a
 * stack. init must run before createContents: it loads the model with stored preference values and
 * fills the static m_properties list, which createContents and createPrefsControls read.
 * createContents builds the tree first, because createPrefsControls looks up each property's tree
 * item in treeItems. performApply writes every panel's value to the store under
 * "PROPERTIES.PAGEVIEWER." plus the panel's ID, and performDefaults resets the panels from a
 * freshly built model. The bold fonts created for the page are released in dispose.
 */
package com.torvevia.integration.rad.crviewer.preferences;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.jsp.crystalreports.DHTMLPageViewer;
import com.torvevia.integration.capabilities.librarycomponents.model.Property;
import com.torvevia.integration.capabilities.librarycomponents.model.PropertyCategory;
import com.torvevia.integration.capabilities.librarycomponents.model.PropertyType;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.crviewer.preferences.internal.BooleanPrefsStackItem;
import com.torvevia.integration.rad.crviewer.preferences.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.crviewer.preferences.internal.IntegerPrefsStackItem;
import com.torvevia.integration.rad.crviewer.preferences.internal.PrefsStackItem;
import com.torvevia.integration.rad.crviewer.preferences.internal.StringPrefsStackItem;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Preference page for configuring the Crystal Reports Viewer
 */
public class CrystalReportsPageViewerPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
	/**
	 * Key for widget data that marks category rows; the accessibility listener treats a row
	 * without it as a property row.
	 */
	private static final String IS_CATEGORY = "IS_CATEGORY";
	//Composite that contains the "stack" of control panels for editing each property.
	private Composite prefsStack;

	//List of the PropertyCategory objects defined in the model for the viewer.
	private static List m_properties;

	/**
	 * Filled in createContents and read in createPrefsControls; a duplicate property name keeps
	 * only the last item put.
	 */
	private Map treeItems = new HashMap(); //Property name accesses the associated TreeItem in the tree viewer control.

	// Fonts
	private Font promptBoldFont;
	private Font titleBoldFont;

	/**
	 * Replaced by a fresh model in performDefaults, so after a reset it no longer holds stored
	 * values.
	 */
	private ILibraryComponentModel model = new DHTMLPageViewer().getModel();

	/**
	 * Pushes each property's current value into the store as a default under the property's plain
	 * name, with no viewer prefix.
	 */
	public void init(IWorkbench workbench) {
		setPreferenceStore(CrystalReportsViewerPreferencesPlugin.getInstance().getPreferenceStore());
		// Runs before the list is read, so current values reflect the stored preferences rather
		// than built-in defaults.
		ViewerPreferenceCore.populatePageViewerModelFromPreference(model);
		m_properties=model.getPropertiesList();
		for(int i=0; i < m_properties.size(); i ++) {
			PropertyCategory category=(PropertyCategory)m_properties.get(i);
			for(int j=0; j < category.getNumberOfProperties(); j ++) {
				Property currProperty = category.getPropertyAt(j);
				// Each cast assumes the current value's class matches the declared type;
				// multi-value properties get no default here.
				if (currProperty.getType() == PropertyType.booleanType)
					getPreferenceStore().setDefault(currProperty.getName(), ((Boolean)currProperty.getCurrentValue()).booleanValue());
				if (currProperty.getType() == PropertyType.integerType)
						getPreferenceStore().setDefault(currProperty.getName(), ((Integer)currProperty.getCurrentValue()).intValue());
				if (currProperty.getType() == PropertyType.stringType)
							getPreferenceStore().setDefault(currProperty.getName(), (String)currProperty.getCurrentValue());
			}
		}
	}

	/**
	 * Lays out the title, the instructions, the property tree and the panel holder with
	 * FormLayout, then connects tree selection to the panel stack.
	 */
	protected Control createContents(final Composite parent) {
		parent.setLayout(new GridLayout(1, true));
		Composite parentComposite = new Composite(parent, SWT.NONE);
		IWorkbenchHelpSystem workbenchHelpSystem = UIUtilities.getHelpSystem();
		// Context help is attached only when a help system is available.
		if (workbenchHelpSystem != null)
			workbenchHelpSystem.setHelp(parentComposite, "com.torvevia.integration.rad.crviewer.preferences.docroot");
		parentComposite.setLayoutData(new GridData(GridData.FILL, SWT.TOP, false, false));
		parentComposite.setLayout(new FormLayout());

		Label instructions = new Label(parentComposite, SWT.WRAP);
		instructions.setText(NLSResourceManager.taglib_preference_instruction + "\n");

		final Label viewerLabel = new Label(parentComposite, SWT.WRAP | SWT.SHADOW_OUT);
		viewerLabel.setText(NLSResourceManager.taglib_preference_title);
		// font information
		FontData[] data = viewerLabel.getFont().getFontData();

		// Setting BOLD on every FontData entry gives a bold copy of the label font; the page owns
		// the new Font and frees it in dispose.
		for (int i = 0; i < data.length; i++) {
			data[i].setStyle(SWT.BOLD);
		}

		titleBoldFont = new Font(UIUtilities.getDisplay(), data);

		FormData data1 = new FormData();
		// The title sits 10 pixels from the top and sides, and the instructions sit 5 pixels below
		// it.
		data1.top = new FormAttachment(0,10);
		data1.left = new FormAttachment(0,10);
		data1.right = new FormAttachment(100,-10);
		viewerLabel.setLayoutData(data1);
		viewerLabel.setFont(titleBoldFont);

		FormData data2 = new FormData();
		data2.top = new FormAttachment(viewerLabel, 5);
		data2.left = new FormAttachment(0,10);
		data2.right = new FormAttachment(100,-10);
		instructions.setLayoutData(data2);

		final Tree prefCatList = new Tree(parentComposite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		prefCatList.setHeaderVisible(true);
		final TreeColumn prefColumn = new TreeColumn(prefCatList, SWT.NONE);
		prefColumn.setText(NLSResourceManager.table_column_header_name);
		final TreeColumn valColumn = new TreeColumn(prefCatList, SWT.NONE);
		valColumn.setText(NLSResourceManager.table_column_header_value);

		prefCatList.addListener(SWT.Resize, new Listener () {
			public void handleEvent (Event e) {
				// The columns split the client width 80/20: a width of 500 gives 400 to the name
				// column and 100 to the value column.
				int width = prefCatList.getClientArea ().width;
				prefColumn.setWidth ((int)((double)width * 0.80));
				valColumn.setWidth ((int)((double)width * 0.20));
			}
		});

		for(int i=0; i < m_properties.size(); i ++) {
			PropertyCategory category=(PropertyCategory) m_properties.get(i);
			// The category whose display name equals the localized identification string gets no
			// tree row.
			if (category.getDisplayName().equals(ResourceManager.getString(CommonStrings.COMMON_STRINGS,CommonStrings.IDENTIFICATION)))
				continue;
			TreeItem treeItem = new TreeItem(prefCatList, SWT.NONE);
			treeItem.setText(category.getDisplayName());
			treeItem.setImage(getImage("preffolder.gif"));
			treeItem.setData(IS_CATEGORY, Boolean.TRUE);
			for(int j=0; j < category.getNumberOfProperties(); j ++) {
				Property currProperty=category.getPropertyAt(j);
				// These two properties get no tree row, so treeItems has no entry for them.
				if(currProperty.getName().equals("styleSheet") || currProperty.getName().equals("isOwnPage"))
					continue;
				final TreeItem item = new TreeItem(treeItem, SWT.NONE);
				// The value column shows the current value's toString text at the time the tree is
				// built.
				treeItems.put(currProperty.getName(), item);
				item.setText(new String[] {currProperty.getName(), currProperty.getCurrentValue().toString()});
				item.addListener(SWT.Modify, new Listener () {
					public void handleEvent(Event e) {
						item.getParent().layout();
					}
				});
				// The icon follows the property type; a property of any other type gets no icon.
				if(currProperty.getType()== PropertyType.booleanType)
					item.setImage(getImage("check.jpg"));
				else if(currProperty.getType() ==PropertyType.integerType)
					item.setImage(getImage("number.jpg"));
				else if(currProperty.getType()==PropertyType.stringType)
					item.setImage(getImage("dollar.jpg"));
				else if(currProperty.getType()==PropertyType.multiValueType)
					item.setImage(getImage("combo.jpg"));
			}
		}

	    Composite prefsHolder = new Composite(parentComposite, 2);
	    FormLayout prefsLayout = new FormLayout();
	    prefsHolder.setLayout(prefsLayout);

		Composite promptComp = new Composite(prefsHolder, SWT.NONE);
		FormData data8 = new FormData();
		data8.top = new FormAttachment(0,5);
		data8.left = new FormAttachment(0,5);
		data8.right =  new FormAttachment(100,-5);

		promptComp.setLayoutData(data8);
		promptComp.setLayout(new FillLayout());
		// The prompt label starts hidden and is handed to the tree's selection listener.
		final Label prompt = new Label(promptComp, SWT.WRAP);
		prompt.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		prompt.setText(NLSResourceManager.property_modify_prompt);
		// font information
		FontData[] promptData = prompt.getFont().getFontData();

		for (int i = 0; i < promptData.length; i++) {
			promptData[i].setStyle(SWT.BOLD);
		}

		promptBoldFont = new Font(UIUtilities.getDisplay(), promptData);

		prompt.setFont(promptBoldFont);
		prompt.setVisible(false);

		//Now build the stack of property editing panels.
		prefsStack = new Composite(prefsHolder, SWT.NONE);

		FormData prefsData = new FormData();
		prefsData.top = new FormAttachment(promptComp,10);
		prefsData.left = new FormAttachment(0,5);
		prefsData.right =  new FormAttachment(100,-5);
		prefsStack.setLayoutData(prefsData);
		StackLayout prefsStackLayout = new StackLayout();
		prefsStack.setLayout(prefsStackLayout);
		// An empty composite is the first top control, so no editing panel shows until the
		// selection listener changes topControl.
		prefsStackLayout.topControl = new Composite(prefsStack, SWT.NONE);
		// The panels become children of prefsStack, which is how performApply and performDefaults
		// find them later.
		createPrefsControls(prefsStack, prefsStackLayout);

		FormData formData1 = new FormData();
		// The tree stretches from 10 pixels below the instructions down to 10 pixels above the
		// panel holder.
		formData1.top = new FormAttachment(instructions, 10);
		formData1.left = new FormAttachment(0,10);
		formData1.right = new FormAttachment(100,-10);
		formData1.bottom = new FormAttachment(prefsHolder,-10);
		prefCatList.setLayoutData(formData1);

		FormData formData2 = new FormData();
		formData2.left = new FormAttachment(0,10);
		formData2.right = new FormAttachment(100,-10);
		// The panel holder is anchored 10 pixels above the bottom edge, and the tree fills the
		// space left above it.
		formData2.bottom = new FormAttachment(100,-10);
		prefsHolder.setLayoutData(formData2);

		prefCatList.addListener(SWT.Selection, new PrefsTreeListener(prompt, prefsStackLayout, prefsStack));

		prefCatList.getAccessible().addAccessibleListener(new AccessibleAdapter() {

		    public void getName(AccessibleEvent arg0) {

		    	// For child items, the accessible name is the first selected row's text; for a
		    	// property row the modify prompt is appended.
		    	if(arg0.childID!=ACC.CHILDID_SELF) {
			    	TreeItem[] selection = prefCatList.getSelection();

			    	if(selection.length>0) {
			    		arg0.result = selection[0].getText();

			    		if(selection[0].getData(IS_CATEGORY)==null)
			    			arg0.result += NLSResourceManager.property_modify_prompt;
			    	}
		    	}
		    }

		  });
		return parentComposite;
	}

	/**
	 * Both fonts are created only in createContents, so each is checked for null in case that
	 * method never ran.
	 */
	public void dispose() {
		if (promptBoldFont != null)
			promptBoldFont.dispose();
		if (titleBoldFont != null)
			titleBoldFont.dispose();
		super.dispose();
	}

	/**
	 * Walks every category and property, including those left out of the tree, so item can be null
	 * for them; multi-value properties get no panel.
	 */
	protected void createPrefsControls(Composite parent, StackLayout parentLayout) {

		for (int i = 0; i < m_properties.size(); i++) {
			PropertyCategory category = (PropertyCategory) m_properties.get(i);

			for (int j = 0; j < category.getNumberOfProperties(); j++) {
				Property currProperty = category.getPropertyAt(j);
				TreeItem item = (TreeItem) treeItems.get(currProperty.getName());
				if (currProperty.getType() == PropertyType.booleanType) {
					BooleanPrefsStackItem bool = new BooleanPrefsStackItem(parent, currProperty.getName(), item);
					// Each panel starts with the model's current value, which init loaded from
					// stored preferences.
					bool.setValue(currProperty.getCurrentValue());
				} else if (currProperty.getType() == PropertyType.integerType) {
					IntegerPrefsStackItem integer = new IntegerPrefsStackItem(parent, currProperty.getName(), item);
					integer.setValue(currProperty.getCurrentValue());
				} else if (currProperty.getType() == PropertyType.stringType) {
					StringPrefsStackItem string = new StringPrefsStackItem(parent, currProperty.getName(), item);
					string.setValue(currProperty.getCurrentValue());
				}
			}
		}
	}

	private Image getImage(String imageId) {
		return CrystalReportsViewerPreferencesPlugin.getImage("/icons/" + imageId);
	}

	/**
	 * Only panel children are written: a boolean panel whose ID is "x" sets
	 * "PROPERTIES.PAGEVIEWER.x" to its boolean value, with the same pattern for integers and
	 * strings.
	 */
	public void performApply() {

		Control[] controls = prefsStack.getChildren();

		for(int i = 0; i < controls.length; i++) {

			if(controls[i] instanceof PrefsStackItem) {

				if(controls[i] instanceof BooleanPrefsStackItem) {
					getPreferenceStore().setValue("PROPERTIES.PAGEVIEWER." + ((PrefsStackItem)controls[i]).getID() , ((Boolean)((BooleanPrefsStackItem)controls[i]).getValue()).booleanValue());
				}
				else if(controls[i] instanceof IntegerPrefsStackItem) {
					getPreferenceStore().setValue("PROPERTIES.PAGEVIEWER." + ((PrefsStackItem)controls[i]).getID() , ((Integer)((IntegerPrefsStackItem)controls[i]).getValue()).intValue());
				}
				else if(controls[i] instanceof StringPrefsStackItem) {
					 getPreferenceStore().setValue("PROPERTIES.PAGEVIEWER." + ((PrefsStackItem)controls[i]).getID() , (String)((StringPrefsStackItem)controls[i]).getValue());
				}
			}
		}
		// Lays the stack out again after the values are written.
		prefsStack.layout();
	}

	public boolean performOk() {
		// The panel values are written to the store before the superclass step runs.
		performApply();
		return super.performOk();
	}

	protected void performDefaults() {
		Control[] controls = prefsStack.getChildren();
		// A fresh model supplies built-in defaults instead of stored values; the static property
		// list is replaced too.
		model = new DHTMLPageViewer().getModel();
		m_properties = model.getPropertiesList();
		for(int i=0; i < m_properties.size(); i ++) {
			PropertyCategory category=(PropertyCategory) m_properties.get(i);
			for(int j=0; j < category.getNumberOfProperties(); j ++) {
				Property currProperty=category.getPropertyAt(j);
				for(int k =0; k < controls.length; k ++) {
					// Panels are matched to properties by ID, comparing each property against
					// every child, and each is cast by the property's type; nothing is written to
					// the store until apply.
					if(controls[k] instanceof PrefsStackItem && currProperty.getName().equals(((PrefsStackItem)controls[k]).getID())) {
	    				if(currProperty.getType()== PropertyType.booleanType)
	    					((BooleanPrefsStackItem)controls[k]).setValue(currProperty.getDefaultValue());
	    				else if(currProperty.getType() ==PropertyType.integerType)
	    					((IntegerPrefsStackItem)controls[k]).setValue(currProperty.getDefaultValue());
	    				else if(currProperty.getType()==PropertyType.stringType)
	    					((StringPrefsStackItem)controls[k]).setValue(currProperty.getDefaultValue());
	    			}
				}
			}
		}
		prefsStack.layout();
	}

	public void performHelp() {
		// The help action runs later on the UI thread instead of inside this call.
		Display.getDefault().asyncExec(new DisplayHelpContextAction());
	}
}
