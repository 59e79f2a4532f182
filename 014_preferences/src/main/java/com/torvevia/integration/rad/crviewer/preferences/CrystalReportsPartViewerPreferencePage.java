/*
 * Builds a workbench preference page that shows the part viewer's tag properties in a two-column
 * tree and edits them through a stacked set of per-type editors. init must run before
 * createContents: it loads the model's current values from stored preferences, sets store defaults
 * from them, and fills the static m_properties list that both createContents and
 * createPrefsControls walk. createContents builds the tree first, recording each property's
 * TreeItem in treeItems, then builds the editors, which look those items up. Selecting a tree row
 * lets PrefsTreeListener raise the editor whose ID matches the row's text. performApply writes
 * editor values back under the "PROPERTIES.PARTVIEWER." prefix, the same prefix
 * ViewerPreferenceCore reads on the next init.
 */
package com.torvevia.integration.rad.crviewer.preferences;

import com.torvevia.integration.capabilities.librarycomponents.ILibraryComponentModel;
import com.torvevia.integration.capabilities.librarycomponents.jsp.crystalreports.DHTMLPartViewer;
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
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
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
 * The Preference page for the free-form report part viewer JSP tag library.
 * Using the tag library model extensively, dynamics is implemented extensively
 * where any property changes easily manifests in the preference page.
 */
public class CrystalReportsPartViewerPreferencePage extends PreferencePage implements IWorkbenchPreferencePage{
    /**
     * Identifies a PreferenceItemObject as being a prompt for a property item or
     * a category
     */
    private static final String IS_CATEGORY = "IS_CATEGORY";

    /**
     * Font for  the title of the preference page
     */
    private Font titleBoldFont;
    
    /**
     * Container of all preference editors
     */
    private Composite prefsStack;
    
    /**
     * bold font definition for prompt
     */
    private Font promptBoldFont;
    /**
     * Tag-library model whose properties drive the page; init overwrites its current values with
     * stored preferences, and performDefaults replaces it with a fresh model.
     */
    private ILibraryComponentModel model;
    /**
     * Maps a property name to its tree row; filled while createContents builds the tree and read
     * by createPrefsControls, so properties left out of the tree have no entry here.
     */
    private Map treeItems = new HashMap();
    
    /**
     * The model starts with the viewer's built-in values; stored preferences are applied to it
     * later, in init.
     */
    public CrystalReportsPartViewerPreferencePage()
    {
        super();
        model = new DHTMLPartViewer().getModel();
    }
    /**
     * Static, so every instance of the page shares one list; init and performDefaults both
     * reassign it.
     */
    private static List m_properties;

    
    /**
     * @see
     * org.eclipse.jface.preference.IPreferencePage#init(org.eclipse.ui.IWorkbench)
     */
    public void init(IWorkbench workbench) {
        
        // The plugin singleton's store is used, so every setDefault and setValue call on this page
        // goes to that store.
        setPreferenceStore(CrystalReportsViewerPreferencesPlugin.getInstance().getPreferenceStore());
        
        // Override the model properties values with those in the Preference Core
        // This is needed so that whenever the preferences are opened, they reflect the "latest" settings
        // (whether it was modified via this page or not)
        ViewerPreferenceCore.populatePartViewerModelFromPreference(model);
                        
        // Categories in display order; each entry is cast to PropertyCategory here and in every
        // later loop.
        m_properties = model.getPropertiesList();
        
        for(int i = 0; i < m_properties.size(); i++)
        {
            PropertyCategory currentCategory = (PropertyCategory) m_properties.get(i);
            for(int j = 0; j < currentCategory.getNumberOfProperties(); j++)
            {
                
                Property currentProperty = currentCategory.getPropertyAt(j);
                // The default is the property's current value after the stored preferences were
                // applied, not its built-in default. For example, a boolean property whose stored
                // preference reads "true" gets a store default of true.
                if (currentProperty.getType() == PropertyType.booleanType) {
                    getPreferenceStore().setDefault(currentProperty.getName(),
                        ((Boolean) currentProperty.getCurrentValue()).booleanValue());
                }
                // Integer and string values are cast directly, so each property's current value
                // must have the Java type its PropertyType implies, or a ClassCastException
                // follows.
                if (currentProperty.getType() == PropertyType.integerType) {
                    getPreferenceStore().setDefault(currentProperty.getName(),
                        ((Integer) currentProperty.getCurrentValue()).intValue());
                }
                if (currentProperty.getType() == PropertyType.stringType) {
                    getPreferenceStore().setDefault(currentProperty.getName(),
                        ((String) currentProperty.getCurrentValue()));
                }  
            }   
        }    
     }
    
    /**
     * @see org.eclipse.jface.preference.PreferencePage#createContents(Composite)
     */
    protected Control createContents(final Composite parent) 
    {
        // The container holds five controls laid out with FormLayout: the title, the instructions,
        // the tree, and a bottom area with the prompt and the editor stack.
        Composite containerComposite = new Composite(parent, SWT.NONE);
        IWorkbenchHelpSystem help = UIUtilities.getHelpSystem();
        if(help != null) {           
            // Links the container to the page's context help; if no help system is available, the
            // page is built without it.
            help.setHelp(containerComposite, "com.torvevia.integration.rad.crviewer.preferences.docroot");
        }   
        // Fills horizontally, stays at the top, and grabs no extra space in the parent's grid.
        containerComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        FormLayout layout = new FormLayout();
        containerComposite.setLayout(layout);
        
        final Label instructionLabel = new Label(containerComposite, SWT.WRAP);
        // The trailing newline leaves a blank line between the instructions and the tree below
        // them.
        instructionLabel.setText(NLSResourceManager.taglib_preference_instruction + "\n");
        
        //Create a label
        final Label titleLabel = new Label(containerComposite, SWT.WRAP);
        titleLabel.setText(NLSResourceManager.taglib_preference_title);
        
        //Build bold font for the label
        FontData labelFontData[] = titleLabel.getFont().getFontData();
        for ( int i = 0; i < labelFontData.length; i++ )
            labelFontData[i].setStyle(SWT.BOLD);
        // A new Font holds a system resource, so it is kept in a field and released in dispose.
        titleBoldFont = new Font(UIUtilities.getDisplay(), labelFontData);    
        
        FormData formData = new FormData();        
        // Offset 0 plus 10 places the title 10 pixels from the top edge; the attachment at 100
        // with offset -10 keeps it 10 pixels from the right edge.
        formData.top = new FormAttachment(0, 10);
        formData.left = new FormAttachment(0, 10);
        formData.right = new FormAttachment(100, -10);        
        titleLabel.setLayoutData(formData);    
        
        //Apply bold font
        titleLabel.setFont(titleBoldFont);
        
        FormData data = new FormData();
        // Places the instructions 5 pixels below the title, whatever height the wrapped title text
        // takes.
        data.top = new FormAttachment(titleLabel, 5);
        data.left = new FormAttachment(0, 10);
        data.right = new FormAttachment(100, -10);
        instructionLabel.setLayoutData(data);
        
        final Tree prefCatList = new Tree(containerComposite, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        prefCatList.setHeaderVisible(true);
        final TreeColumn prefColumn = new TreeColumn(prefCatList, SWT.NONE);
        prefColumn.setText(NLSResourceManager.table_column_header_name);
        
        final TreeColumn valColumn = new TreeColumn(prefCatList, SWT.NONE);
        valColumn.setText(NLSResourceManager.table_column_header_value);

        // Each resize splits the client width 80/20 between the name and value columns; a
        // 500-pixel area gives widths of 400 and 100, with the cast truncating any fraction.
        prefCatList.addListener(SWT.Resize,new Listener(){
            public void handleEvent(Event event) {                
                Rectangle area = prefCatList.getClientArea();
                prefColumn.setWidth((int) (area.width * 0.8));
                valColumn.setWidth((int) (area.width * 0.2));               
            }
        });
             
        //For each category in the list of properties...        
        for(int i = 0; i < m_properties.size(); i++)
        {            
            // Every category in the model is cast and walked, but only those that pass the check
            // below get a tree row.
            PropertyCategory currentCategory = (PropertyCategory) m_properties.get(i);
            // Do not display Identification category
            if (currentCategory.getDisplayName().equals(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.IDENTIFICATION)))
                continue;

            final TreeItem categoryPref = new TreeItem(prefCatList, SWT.NONE);
            categoryPref.setText(currentCategory.getDisplayName());           
            categoryPref.setImage(getImage("preffolder.gif"));
            // This marker tells category rows apart from property rows; the accessibility listener
            // below checks it to decide whether to append the modify prompt.
            categoryPref.setData(IS_CATEGORY, Boolean.TRUE);
            //For each property in the category...
            for(int j = 0; j < currentCategory.getNumberOfProperties(); j++)
            {
                
                final Property currentProperty = currentCategory.getPropertyAt(j);
                
                // skip title & style sheet properties
                if (currentProperty.getName().equals("title")
                    || currentProperty.getName().equals("styleSheet"))
                    continue;
                
                final TreeItem propertyItem = new TreeItem(categoryPref, SWT.NONE);
                
                // Property names are the map keys, so a duplicate name across categories would
                // replace the earlier row.
                treeItems.put(currentProperty.getName(), propertyItem);
                
                // The first column holds the raw property name, which PrefsTreeListener matches
                // against each editor's ID to find the editor to show.
                propertyItem.setText(new String[]{currentProperty.getName(),
                    currentProperty.getCurrentValue().toString()});
                 
                // Lays out the tree again when a property row is modified.
                propertyItem.addListener(SWT.Modify, new Listener() {
                    public void handleEvent(Event event) {
                        final Tree tree = propertyItem.getParent();
                        tree.layout();
                    }

                });
                // check images for boolean
                if (currentProperty.getType() == PropertyType.booleanType) {
                    propertyItem.setImage(getImage("check.jpg"));
                // number images for integer
                } else if (currentProperty.getType() == PropertyType.integerType) {
                    propertyItem.setImage(getImage("number.jpg"));
                // dollar images for string
                } else if (currentProperty.getType() == PropertyType.stringType) {
                    propertyItem.setImage(getImage("dollar.jpg"));
                // combo images for multivalues                    
                } else if (currentProperty.getType() == PropertyType.multiValueType) {
                    propertyItem.setImage(getImage("combo.jpg"));
                }                
            }
        }

        // The bottom area is anchored to the page's lower edge, and the tree stretches down to
        // meet it.
        Composite prefsBottomComposite = new Composite(containerComposite, SWT.MULTI);
        prefsBottomComposite.setLayout(new FormLayout());
        
        // Create a Label for the prompt
        Composite promptLabelComposite = new Composite(prefsBottomComposite, SWT.NONE);
        FormData promptFormData = new FormData();
        promptFormData.top = new FormAttachment(0, 5);
        promptFormData.left = new FormAttachment(0, 5);
        promptFormData.right = new FormAttachment(100, -5);
        promptLabelComposite.setLayoutData(promptFormData);
        promptLabelComposite.setLayout(new FillLayout());
        final Label promptLabel = new Label(promptLabelComposite, SWT.WRAP);
        promptLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
        promptLabel.setText(NLSResourceManager.property_modify_prompt);
        // Hidden until a selected row has an editor; PrefsTreeListener toggles its visibility on
        // each selection.
        promptLabel.setVisible(false); 
        
        // Build bold font for prompt
        FontData promptFontData[] = promptLabel.getFont().getFontData();
        for (int index = 0; index < promptFontData.length; index++) {
            promptFontData[index].setStyle(SWT.BOLD);
        }
        promptBoldFont = new Font(UIUtilities.getDisplay(), promptFontData);    
        promptLabel.setFont(promptBoldFont);
        
        // Create Composite for all Preference Editors
        prefsStack = new Composite(prefsBottomComposite, SWT.NONE);
        FormData prefsStackFormData = new FormData();
        // The editor stack sits 10 pixels below the prompt composite.
        prefsStackFormData.top = new FormAttachment(promptLabelComposite, 10);
        prefsStackFormData.left = new FormAttachment(0, 5);
        prefsStackFormData.right = new FormAttachment(100, -5);
        prefsStack.setLayoutData(prefsStackFormData);
        final StackLayout layout1 = new StackLayout();
        prefsStack.setLayout(layout1);        
        // If tree selection is blank or category, then place a blank composite at the top of the stack
        final Composite blankComposite = new Composite(prefsStack, SWT.NONE);
        layout1.topControl = blankComposite;
        // Must follow the tree-building loop, because each editor looks up its row in treeItems.
        createPrefsControls(prefsStack,layout1);
        
        // Display appropriate control if value item selected
        // Display prompt if item selected is a category
        prefCatList.addListener(SWT.Selection, new PrefsTreeListener(promptLabel, layout1, prefsStack));
        
        FormData listData = new FormData();
        listData.top = new FormAttachment(instructionLabel, 10);
        listData.left = new FormAttachment(0, 10);
        listData.right = new FormAttachment(100, -10);
        // The tree's bottom is attached 10 pixels above the bottom area, so the tree takes
        // whatever height the page leaves.
        listData.bottom = new FormAttachment(prefsBottomComposite, -10);
        prefCatList.setLayoutData(listData);
        
        FormData bottomData = new FormData();
        bottomData.left = new FormAttachment(0, 10);
        bottomData.right = new FormAttachment(100, -10);
        bottomData.bottom = new FormAttachment(100, -10);
        prefsBottomComposite.setLayoutData(bottomData);
                
        prefCatList.getAccessible().addAccessibleListener(new AccessibleAdapter(){
            public void getName(AccessibleEvent e) {
                // Names for child elements come from the current selection rather than from
                // e.childID, and property rows get the modify prompt appended to their name.
                if(e.childID != ACC.CHILDID_SELF){
                    TreeItem[] selectedItem = prefCatList.getSelection();   
                    if(selectedItem.length > 0){
                        e.result = selectedItem[0].getText();
                        if(selectedItem[0].getData(IS_CATEGORY)==null){
                            e.result = e.result + NLSResourceManager.property_modify_prompt;
                        }
                    }
                }
            }            
        });
        // Returning the container lets the preference dialog place it in the page area.
        return containerComposite;
    }
    
    /**
     * Both fonts are created in createContents, so they stay null if the page was never shown; the
     * null checks cover that case before the superclass disposes.
     */
    public void dispose() {
        // Bold font for the Viewer Preference Page
        if (promptBoldFont != null)
            promptBoldFont.dispose();
        if (titleBoldFont != null)
            titleBoldFont.dispose();
        super.dispose();
    }
    
    /**
     * Builds one editor per boolean, integer or string property across all categories, including
     * those left out of the tree. Each editor becomes a child of prefsStack and starts with the
     * property's current value, and a property with no row in the tree passes null as its
     * TreeItem.
     */
    protected void createPrefsControls(Composite prefsStack, StackLayout stackLayout)
    {
        for(int i = 0; i < m_properties.size(); i++)
        {            
            PropertyCategory currentCategory = (PropertyCategory) m_properties.get(i);
            //For each property in the category...
            for(int j = 0; j < currentCategory.getNumberOfProperties(); j++)
            {
                
                Property currentProperty = currentCategory.getPropertyAt(j);
                TreeItem treeItem = (TreeItem) treeItems.get(currentProperty.getName());
                
                if (currentProperty.getType() == PropertyType.booleanType) {
                    BooleanPrefsStackItem bol = new BooleanPrefsStackItem(prefsStack, currentProperty.getName(), treeItem);
                    bol.setValue(currentProperty.getCurrentValue());
                } else if (currentProperty.getType() == PropertyType.integerType) {
                    IntegerPrefsStackItem integer = new IntegerPrefsStackItem(prefsStack, currentProperty.getName(), treeItem);
                    integer.setValue(currentProperty.getCurrentValue());
                } else if (currentProperty.getType() == PropertyType.stringType) {
                    StringPrefsStackItem str = new StringPrefsStackItem(prefsStack, currentProperty.getName(), treeItem);
                    str.setValue(currentProperty.getCurrentValue());
                }
            }
        } 
        
    }
    
    /*
     * Utility method to load an image from specified image file
     */
    private Image getImage(String name){
   		// The name is prefixed with the plugin's icons folder, so "check.jpg" loads
   		// "/icons/check.jpg"; the plugin returns null if no descriptor is found.
   		return CrystalReportsViewerPreferencesPlugin.getImage("/icons/" + name);
    }
    
    public void performApply(){
    	
    	// Children include the blank composite, which the PrefsStackItem check skips; each editor
    	// is written by the type of its class.
    	Control[] editorControlList = prefsStack.getChildren();
        for(int i = 0; i < editorControlList.length; i++) {
            if (editorControlList[i] instanceof PrefsStackItem) {
                if (editorControlList[i] instanceof BooleanPrefsStackItem) {
                    BooleanPrefsStackItem bol = (BooleanPrefsStackItem) editorControlList[i];
                    // Keys get the same "PROPERTIES.PARTVIEWER." prefix that ViewerPreferenceCore
                    // reads, so an applied value loads into the model on the next init.
                    getPreferenceStore().setValue("PROPERTIES.PARTVIEWER." + ((PrefsStackItem)editorControlList[i]).getID(), ((Boolean)bol.getValue()).booleanValue());
                } else if (editorControlList[i] instanceof IntegerPrefsStackItem) {
                    IntegerPrefsStackItem in = (IntegerPrefsStackItem) editorControlList[i];
                    getPreferenceStore().setValue("PROPERTIES.PARTVIEWER." + ((PrefsStackItem)editorControlList[i]).getID(), ((Integer)in.getValue()).intValue());
                } else if (editorControlList[i] instanceof StringPrefsStackItem) {
                    StringPrefsStackItem str = (StringPrefsStackItem) editorControlList[i];
                    getPreferenceStore().setValue("PROPERTIES.PARTVIEWER." + ((PrefsStackItem)editorControlList[i]).getID(), (String)str.getValue());
                }
            }
        }
        prefsStack.layout();   
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.preference.IPreferencePage#performOk()
     */
    public boolean performOk(){
        // Stores the editor values before the superclass finishes, so OK saves the same values as
        // Apply.
        performApply();  
        return super.performOk();
    }
    
    /**
     * Puts default values into the editors only; nothing reaches the preference store until Apply
     * or OK.
     */
    protected void performDefaults(){
        // Populate the editors with the default values
        Control[] editorControlList = prefsStack.getChildren();
        // A fresh model supplies the viewer's built-in values, and replacing m_properties here
        // changes the list every instance of the page uses.
        model = new DHTMLPartViewer().getModel();
                        
        m_properties = model.getPropertiesList();
        
        for(int i = 0; i < m_properties.size(); i++)
        {            
            PropertyCategory currentCategory = (PropertyCategory) m_properties.get(i);
            //For each property in the category...
            for(int j = 0; j < currentCategory.getNumberOfProperties(); j++)
            {
                
                Property currentProperty = currentCategory.getPropertyAt(j);
                
                // Each property is matched to an editor by comparing its name with the editor ID,
                // so the work grows with properties times editors, and a property with no editor
                // is skipped.
                for(int k = 0; k< editorControlList.length; k++){
                    if ( editorControlList[k] instanceof PrefsStackItem  && currentProperty.getName().equals(((PrefsStackItem)editorControlList[k]).getID()) ) {
                        if (currentProperty.getType() == PropertyType.booleanType) {
                            ((BooleanPrefsStackItem) editorControlList[k]).setValue(currentProperty.getDefaultValue());
                        } else if (currentProperty.getType() == PropertyType.integerType) {
                            ((IntegerPrefsStackItem) editorControlList[k]).setValue(currentProperty.getDefaultValue());
                        } else if (currentProperty.getType() == PropertyType.stringType) {
                            ((StringPrefsStackItem) editorControlList[k]).setValue(currentProperty.getDefaultValue());
                        }
                    }
                }
            }
        }
        // Lays out the stack again so the editors show the values just set.
        prefsStack.layout();
    }

    
    /**
     * Display help for this page when the Help button is pressed.
     * @see
     * org.eclipse.jface.preference.IPreferencePage#performHelp()
     */
    public void performHelp() {
          // asyncExec queues the help action to run later on the UI thread rather than inside this
          // call.
          Display.getDefault().asyncExec(new DisplayHelpContextAction());
    }
}
