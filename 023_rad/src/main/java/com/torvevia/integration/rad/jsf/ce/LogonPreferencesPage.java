/*
 * A preference page for default logon properties, built from a bold title, wrapped instructions
 * and three label and text pairs registered in m_GUIcontrols under the keys system,
 * selectedAuthentication and userName. Filling the page, restoring defaults and applying all walk
 * the property map of m_identityBean and act only on properties whose key has a Text field in
 * m_GUIcontrols. Filling shows each property's current value, defaults shows its default value,
 * and apply writes each field's text to the preference store. createContents must run before the
 * other steps can touch any field, because it registers the controls.
 */
package com.torvevia.integration.rad.jsf.ce;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.jsf.enterprise.model.beans.IdentityManagedBean;
import com.torvevia.integration.rad.jsf.ce.internal.Constants;
import com.torvevia.integration.rad.jsf.ce.internal.DisplayHelpContextAction;
import com.torvevia.integration.report.viewer.Property;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Preference page to manage default logon project properties
 */
public class LogonPreferencesPage
    extends PreferencePage
    implements IWorkbenchPreferencePage
{

    /**
     * Maps property keys to the Text widgets that show them; a property is shown or saved only if
     * its key in the identity bean matches a key here exactly.
     */
    private Hashtable m_GUIcontrols = new Hashtable();
    private Composite m_pane;
    private ArrayList m_properties;
    /**
     * Loaded again by populateCurrentValue and performDefaults; performApply iterates whichever
     * property set was loaded last.
     */
    private IdentityManagedBean m_identityBean = new IdentityManagedBean();

    /**
     *@see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
     */
	public void init(IWorkbench workbench) {
        // Binds the page to the plugin's store, so getPreferenceStore() in performApply writes
        // there.
        setPreferenceStore(BusinessObjectsCEJSFPlugin.getInstance().getPreferenceStore());
    }

	public void performHelp()
	{
		// The help request is queued with asyncExec and runs later on the UI thread, not during
		// this call.
		Display.getDefault().asyncExec(new DisplayHelpContextAction());
	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.IPreferencePage#performOk()
     */
    public boolean performOk()
    {
        // Field values are written to the store before the superclass step, and the page then
        // reports the superclass result.
        performApply();

        return super.performOk();
    }

    /**
     * overwritten creating page control UI
     * 
     * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
     */
	protected Control createContents(Composite parent)
	{

		// Kept as a field and returned as the page control; all widgets below are its descendants.
		m_pane = new Composite(parent, SWT.NONE);
		WorkbenchHelp.setHelp(m_pane, DisplayHelpContextAction.HELP_CONTEXT_ID);
		m_pane.setLayout(new GridLayout());
		
		// We don't want this composite to grow
		GridData gridLayoutData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		// Both grab flags are off, so the pane keeps its preferred size instead of stretching with
		// the dialog.
		gridLayoutData.grabExcessHorizontalSpace = false;
		gridLayoutData.grabExcessVerticalSpace = false;
		m_pane.setLayoutData(gridLayoutData);

		// First label is a read-only StyledText showing the title in bold
		StyledText titleLabel = new StyledText(m_pane, SWT.READ_ONLY);
		String title = ResourceManager.getString("taglib.preference.title");
		StyleRange styleRange = new StyleRange();
		styleRange.start = 0;
		// The bold range covers the whole title, for example start 0 and length 12 for a
		// 12-character title.
		styleRange.length = title.length();
		styleRange.fontStyle = SWT.BOLD;
		titleLabel.setText(title);
		titleLabel.setStyleRange(styleRange);
		// The read-only StyledText gets the normal widget background so it reads as a label rather
		// than an input box.
		titleLabel.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WIDGET_BACKGROUND));
		titleLabel.setEditable(false);
		// Disabling it as well as making it non-editable keeps it from taking focus or selection.
		titleLabel.setEnabled(false);

		// Second label has wrapping text
		StyledText instructionLabel = new StyledText(m_pane, SWT.WRAP | SWT.READ_ONLY);
		// The trailing newline gives the instruction an empty last line, which leaves space above
		// the fields.
		String instruction = ResourceManager
				.getString("taglib.preference.instruction")
				+ "\n";
		instructionLabel.setText(instruction);
		instructionLabel.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WIDGET_BACKGROUND));
		instructionLabel.setEditable(false);
		instructionLabel.setEnabled(false);

		// This sets the desired width of the label to 400 pixels
		GridData gridDataLabel = new GridData(GridData.FILL_HORIZONTAL);
		// SWT.WRAP needs a width hint to wrap; without it the instruction would be laid out as one
		// long line.
		gridDataLabel.widthHint = 400;
		instructionLabel.setLayoutData(gridDataLabel);

        Composite propertiesPane = new Composite(m_pane, SWT.RIGHT);
        GridLayout propertiesPaneGridLayout = new GridLayout();
        // Two columns put each label and its Text field on one row, so they must be created in
        // label then field order.
        propertiesPaneGridLayout.numColumns = 2;
        propertiesPane.setLayout(propertiesPaneGridLayout);
        GridData propertiesPaneGridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        propertiesPaneGridData.grabExcessHorizontalSpace = true;
        propertiesPane.setLayoutData(propertiesPaneGridData);


		//		----------------------------------------------
        Label cmsLabel = new Label(propertiesPane,SWT.NONE);
		// This field is registered under the key system, which ties it to the identity property
		// with that key.
		cmsLabel.setText(ResourceManager.getString("preference.logon.cms.label"));		
		Text cmsText = new Text(propertiesPane,SWT.BORDER);
		cmsText.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        //              ----------------------------------------------
        m_GUIcontrols.put("system",cmsText);
        
		//		----------------------------------------------
		Label authMethodLabel = new Label(propertiesPane,SWT.NONE);
		authMethodLabel.setText(ResourceManager.getString("preference.logon.authMethod.label"));        
        Text authMethodText = new Text(propertiesPane,SWT.BORDER);
		authMethodText.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		//		----------------------------------------------
        m_GUIcontrols.put("selectedAuthentication" ,authMethodText); //$NON-NLS-1$
    
        //              ----------------------------------------------
		Label userNameLabel = new Label(propertiesPane,SWT.NONE);
		userNameLabel.setText(ResourceManager.getString("preference.logon.userName.label"));
        
        Text userNameText = new Text(propertiesPane,SWT.BORDER);
		userNameText.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        //                  ----------------------------------------------
        m_GUIcontrols.put("userName" ,userNameText); //$NON-NLS-1$
        
        // Runs after all three fields are registered, so each matching property already has a
        // widget to fill.
        populateCurrentValue();
		
		return m_pane;
	}

	private void populateCurrentValue() {
		BusinessObjectsCEJSFPlugin plugin = BusinessObjectsCEJSFPlugin.getInstance();
		// The bean is handed to the plugin, and its property map is read immediately afterwards.
		plugin.getDefaultCEAttributes( m_identityBean);
		Set keys = m_identityBean.getProperties().keySet();
		Iterator it = keys.iterator();
		while( it.hasNext())
		{
			String key = (String)it.next();
			Property prop = (Property)m_identityBean.getProperties().get( key);			
			Widget control = (Widget)m_GUIcontrols.get( key);	
			
			// instanceof is false for null, so properties without a registered field are skipped.
			if( control instanceof Text)
			{
				Text text = (Text)control;
				text.setText(String.valueOf( prop.getCurrentValue()));
			}
		}		
	}
	
    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.IPreferencePage#performDefaults()
     */
    protected void performDefaults()
    {
		// The bean is reloaded from the plugin before showing defaults; only the fields change and
		// nothing reaches the store until performApply.
		BusinessObjectsCEJSFPlugin plugin = BusinessObjectsCEJSFPlugin.getInstance();
		plugin.getDefaultCEAttributes( m_identityBean);
		Set keys = m_identityBean.getProperties().keySet();
		Iterator it = keys.iterator();
		while( it.hasNext())
		{
			String key = (String)it.next();
			Property prop = (Property)m_identityBean.getProperties().get( key);			
			Widget control = (Widget)m_GUIcontrols.get( key);	
			
			if( control instanceof Text)
			{
				Text text = (Text)control;
				text.setText(String.valueOf(prop.getDefaultValue()));
			}
		}
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.preference.IPreferencePage#performApply()
     */
    public void performApply()
    {
        // Iterates the bean's properties rather than the widgets, so a field whose key is not in
        // the bean is never saved.
        Map properties = m_identityBean.getProperties();
        Set keys = properties.keySet();
        Iterator it = keys.iterator();
        while( it.hasNext())
        {
            String key = (String)it.next();
            Property prop = (Property)properties.get( key);          
            Widget control = (Widget)m_GUIcontrols.get( key);   
            
            if( control instanceof Text)
            {
                Text text = (Text)control;
                // The store key uses the property's own name rather than the map key; for a
                // property named userName, the key is PROPERTIES.CE.userName.
                getPreferenceStore().setValue( Constants.PREFERENCE_CE_DEFAULT_ATTRIBUTES_PREFIX+prop.getName(), text.getText());
            }
        }
    }

}
