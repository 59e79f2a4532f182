package com.torvevia.integration.rad.enterprise.preference;

import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.IdentityBean;
import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.IManagedBean;
import com.torvevia.integration.capabilities.librarycomponents.model.Property;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.preference.internal.DisplayHelpContextAction;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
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
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * A Logon preference page, consisting of a title, instructions and Logon related entries. 
 * It also persists the entries on the preference page when the apply button is
 * pressed.
 * 
 */

public class LogonPreferencesPage extends PreferencePage implements
		IWorkbenchPreferencePage {

	// Map containing all the widgets found on the page.
	private Map m_GUIcontrols = new HashMap();

	// The main pane of the page
	private Composite m_pane;

	// The managed bean that is responsible for the field found on this page.
	private IManagedBean m_identityBean = new IdentityBean();

	/**
	 * Initialize the preference page.
	 */
	public void init(IWorkbench workbench) {
		// performApply writes through this store, so it must be set before the page is applied.
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
	}

	/**
	 * Show context sensitive help on this preference page.
	 */
	public void performHelp() {
		
		Display.getDefault().asyncExec( new DisplayHelpContextAction() );
	}

	/**
	 * Saves the modified values to the preference store and exits the page.
	 */
	public boolean performOk() {
		// The text fields are stored before the superclass returns, so OK saves the same values as
		// Apply.
		performApply();
		return super.performOk();
	}

	/**
	 * Creates the contents of this preference page, consisting of a title,
	 * instructions and Logon related entries: system, user name and authentication.
	 */
	protected Control createContents(Composite parent) {

		m_pane = new Composite(parent, SWT.NONE);

		// Set the help context id for this page
		IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		
		if (helpSystem != null) {
			helpSystem.setHelp(m_pane,
					IHelpContextIds.HELP_CONTEXT_ID);
		}
		
		m_pane.setLayout(new GridLayout());
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.grabExcessHorizontalSpace = false;
		gd.grabExcessVerticalSpace = false;
		m_pane.setLayoutData(gd);

		//Instantiate text box
		StyledText fTextBox = new StyledText(m_pane, SWT.READ_ONLY);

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
		StyledText instructionBox = new StyledText(m_pane, SWT.WRAP | SWT.READ_ONLY);

		//Add instructional text
		instructionBox.setText(NLSResourceManager.logon_preference_instruction);
		instructionBox.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		instructionBox.setEditable(false);
		instructionBox.setEnabled(false);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 400;
		instructionBox.setLayoutData(gd);

		Composite compositeWidget = new Composite(m_pane, SWT.RIGHT);
		FormLayout layout = new FormLayout();
		compositeWidget.setLayout(layout);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gd.grabExcessHorizontalSpace = true;
		compositeWidget.setLayoutData(gd);

		// Create the System Label & text field
		Label systemLabel = new Label(compositeWidget, SWT.NONE);
		systemLabel.setText(ResourceManager.getString(
				CommonStrings.COMMON_STRINGS, CommonStrings.BOE_LOGON_SYSTEM));
		FormData formData = new FormData();
		// Labels sit 10 px from the left edge. Fields start at 25% of the width plus 10 px and end
		// 10 px before the right edge.
		formData.left = new FormAttachment(0, 10);
		formData.top = new FormAttachment(0, 10);
		systemLabel.setLayoutData(formData);
		Text systemText = new Text(compositeWidget, SWT.BORDER);
		formData = new FormData();
		formData.left = new FormAttachment(25, 10);
		formData.right = new FormAttachment(100, -10);
		formData.top = new FormAttachment(0, 10);
		systemText.setLayoutData(formData);
		// listener is a field initializer, so it is already set when createContents runs, even
		// though it is declared further down.
		systemText.addFocusListener(listener);

		// Create the UserName Label & text field
		Label userNameLabel = new Label(compositeWidget, SWT.NONE);
		userNameLabel.setText(ResourceManager.getString(
				CommonStrings.COMMON_STRINGS, CommonStrings.BOE_LOGON_USERNAME));
		formData = new FormData();
		formData.left = new FormAttachment(0, 10);
		// Each row is attached 5 px below the previous text field, so the rows stack as system,
		// user name, authentication.
		formData.top = new FormAttachment(systemText, 5);
		userNameLabel.setLayoutData(formData);
		Text userNameText = new Text(compositeWidget, SWT.BORDER);
		userNameText.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		formData = new FormData();
		formData.left = new FormAttachment(25, 10);
		formData.right = new FormAttachment(100, -10);
		formData.top = new FormAttachment(systemText, 5);
		userNameText.setLayoutData(formData);
		userNameText.addFocusListener(listener);

		/*
		 * Authentication GUI 
		 */
		Label authenticationLabel = new Label(compositeWidget, SWT.NONE);
		authenticationLabel.setText(ResourceManager.getString(
				CommonStrings.COMMON_STRINGS, CommonStrings.BOE_LOGON_AUTHENTICATION));
		formData = new FormData();
		formData.left = new FormAttachment(0, 10);
		formData.top = new FormAttachment(userNameText, 5);
		authenticationLabel.setLayoutData(formData);
		Text authenticationText = new Text(compositeWidget, SWT.BORDER);
		authenticationText.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		formData = new FormData();
		formData.left = new FormAttachment(25, 10);
		formData.right = new FormAttachment(100, -10);
		formData.top = new FormAttachment(userNameText, 5);
		authenticationText.setLayoutData(formData);
		authenticationText.addFocusListener(listener);
		// These map keys must equal the IdentityBean property map keys. A field stored under any
		// other key is neither filled nor saved.
		m_GUIcontrols.put("selectedAuthentication", authenticationText);

		m_GUIcontrols.put( "system", systemText );
		m_GUIcontrols.put( "userName", userNameText );

		// Do the actual setting of the values of the page.
		populateCurrentValue();

		// Set the help context id for this page
		IWorkbenchHelpSystem paneHelpSystem = UIUtilities.getHelpSystem();
		if (paneHelpSystem != null) {
			paneHelpSystem.setHelp(m_pane, IHelpContextIds.HELP_CONTEXT_ID);
		}

		return m_pane;
	}

	// listener that selects all the text in a field on focus
	private FocusListener listener = new FocusListener() {	

		public void focusGained(FocusEvent event) {
			// The selection is deferred to a later event-loop pass, after the focus event has been
			// handled. event.widget is only cast when it is a Text.
			UIUtilities.getDisplay().asyncExec(new Runnable() {

				public void run() {
					if (event.widget instanceof Text) {
						Text textField = (Text) event.widget;
						textField.setSelection(0, textField.getCharCount());
					}
				}
			});
		}

		public void focusLost(FocusEvent event) {
        }
	};

	/**
	 * Populate all the currently saved values to the preference page.
	 */
	private void populateCurrentValue() {

		// Stored values are loaded into the bean first, so getCurrentValue reflects the store.
		// Properties with no matching Text control are skipped.
		EnterprisePreferenceCore.populateModelFromPreference(m_identityBean);

		Set keset = m_identityBean.getPropertiesMap().keySet();
		for (Iterator iter = keset.iterator(); iter.hasNext();) {

			String propertyKey = (String) iter.next();
			Property property = (Property) m_identityBean.getPropertiesMap()
					.get(propertyKey);
			Widget widget = (Widget) m_GUIcontrols.get(propertyKey);
			if (widget instanceof Text) {
				Text textField = (Text) widget;
				textField.setText(String.valueOf(property.getCurrentValue()));
			}
		}
	}

	/**
	 * Load the default values into the controls.
	 */
	protected void performDefaults() {

		// The bean is refreshed from the store, but each field is then given its property's
		// default value, not the stored one.
		EnterprisePreferenceCore.populateModelFromPreference(m_identityBean);

		Set keset = m_identityBean.getPropertiesMap().keySet();
		for (Iterator iter = keset.iterator(); iter.hasNext();) {

			String propertyKey = (String) iter.next();
			Property property = (Property) m_identityBean.getPropertiesMap()
					.get(propertyKey);
			Widget widget = (Widget) m_GUIcontrols.get(propertyKey);
			if (widget instanceof Text) {
				Text textField = (Text) widget;
				textField.setText(String.valueOf(property.getDefaultValue()));
			}
		}

	}

	/**
	 * Apply the user preference.
	 */
	public void performApply() {

		// Every text field is written as a string, whatever the property type. An empty field is
		// stored as "".
		Map properties = m_identityBean.getPropertiesMap();
		Set keset = properties.keySet();
		for (Iterator iter = keset.iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			Property property = (Property) properties.get(key);
			Widget widget = (Widget) m_GUIcontrols.get(key);
			if (widget instanceof Text) {
				Text text = (Text)widget;
				// The value is written under the property name, while the field was found by map
				// key, so the two must match for populateCurrentValue to read it back.
				getPreferenceStore().setValue(property.getName(), text.getText());
			}
		}
	}

}
