package com.torvevia.integration.rad.web.jsf.enterprise.jsps;

import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.IdentityBean;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.WebSphereCEControlIDEAdaptor;
import com.torvevia.integration.rad.web.jsf.shared.InsertBeanUtil;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Defines the wizard page used for the enterprise item bean wizard
 */
public class InsertEnterpriseItemBeanWizardPage1 extends WizardPage implements ModifyListener
{
	// the adaptor
	private WebSphereCEControlIDEAdaptor m_adaptor = null;
	// the id selected
	private String m_idValue = null;
	// the id text box
	private Text m_idTextBox = null;
	//drop down for already created identity beans
	private Combo m_existingIdentityBeansCombo;
	// the selected identity bean
	private String m_identityBeanValue = null;
	// is the populate at run time checkbox selected?
	private boolean m_isPopulateAtRunTime = true;
	// checkbox used to determine if the populate at run time should occur
	private Button m_populateAtRunTimeCheckBox = null;	
	
	//Check box used to determine if the latest instance option should be enabled
	private Button useLatestInstanceButton = null; 
	
	//is use latest instance button checked
	private boolean isUseLatestInstance = false;

	/**
	 * Creates the adaptor that createControl uses to look up the project's identity beans.
	 */
	public InsertEnterpriseItemBeanWizardPage1(String pageName) {
		super(pageName);

		setTitle(NLSResourceManager.wizard_enterpriseItem_title);
		setDescription(NLSResourceManager.wizard_enterpriseItem_instructions);
		m_adaptor = new WebSphereCEControlIDEAdaptor();
	}
	/**
	* Sets the selected id
	* @param idValue the id chosen
	*/
	public void setId(String idValue) {
		this.m_idValue = idValue;
		// Supplying an id switches off run time population. Call this before createControl so the
		// checkbox starts unticked and the id box starts enabled.
		this.m_isPopulateAtRunTime = false;
	}
	
	/**
	* Sets the selected identity bean
	* @param identityBeanValue the identity bean chosen
	*/
	public void setIdentity(String identityBeanValue) {
		// Call this before createControl, because the bean list loaded there preselects the entry
		// equal to this value.
		this.m_identityBeanValue = identityBeanValue;
	}
	/**
	 * 
	 * @return the id selected
	 */
	public String getId() {
		return this.m_idValue;
	}
	/**
	 * 
	 * @return true if to be populated at run time
	 */
	public boolean isPopulateAtRunTime() { 
		return this.m_isPopulateAtRunTime; 
	}
	/**
	 * 
	 * @return the name of the selected identity bean for the enterprise item tag
	 */
	public String getIdentityBeanValue() {
		return this.m_identityBeanValue;
	}
	
	/**
	 * 
	 * @return true if the latest instance option is selected or false if not selected
	 */
	public boolean isUseLatestInstance(){
		return isUseLatestInstance;
	}


	/**
	 * Opens the context help
	 */
	public void performHelp() {		
		// Runs the help action later on the UI thread rather than inside this call.
		Display.getDefault().asyncExec(new DisplayHelpContextAction());
	}
	
	/**
	 * Creates the controls for the wizard page
	 * @param parent the parent container for this page is created
	 */
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		
		//context sensitive help
		IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		if (helpSystem != null) {
			helpSystem.setHelp(composite, "com.torvevia.integration.rad.jsf.ce.docroot");
		}
		
		GridLayout grid = new GridLayout();
		// Every row must fill four columns. The first row is the label, the combo spanning two and
		// the New button. The checkbox, warning and latest instance rows each span four. The id
		// row is a label plus a text box spanning three.
		grid.numColumns = 4;
		composite.setLayout(grid);
		GridData data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		composite.setLayoutData(data);

		// the label for the identity bean section
		new Label(composite, SWT.NONE).setText(NLSResourceManager.wizard_enterpriseitems_identity_label);
	
		//drop down list to pick up an existing identity bean
		m_existingIdentityBeansCombo = new Combo(composite, SWT.DROP_DOWN);
		
		GridData comboData = new GridData(GridData.FILL_HORIZONTAL);		
		comboData.horizontalSpan = 2;
		comboData.widthHint = 200;
		
		comboData.grabExcessHorizontalSpace = true;
		m_existingIdentityBeansCombo.setLayoutData(comboData);		
		// The combo exists before the populate checkbox, but validate reads that checkbox, so the
		// combo text must not change before the checkbox is created.
		m_existingIdentityBeansCombo.addModifyListener(this);
		
		//Button to create drop from palette
		Button button = new Button(composite, SWT.NONE);
		button.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.NEW_DOT_DOT_DOT));
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
					PaletteDropIdentityBeanAction action= new PaletteDropIdentityBeanAction();
					action.run();
					if (action.getBeanName() != null) {
						m_existingIdentityBeansCombo.add(action.getBeanName());
						// The new bean was appended, so the last index selects it. Re-enabling
						// matters when the combo was disabled because no beans existed.
						m_existingIdentityBeansCombo.select(m_existingIdentityBeansCombo.getItemCount() - 1);
						m_existingIdentityBeansCombo.setEnabled(true);
					}
			}
		});
		
		
		// the populate at run time checkbox
		m_populateAtRunTimeCheckBox = new Button(composite, SWT.CHECK);
		m_populateAtRunTimeCheckBox.setText(NLSResourceManager.populate_at_runtime);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 4;
		data.grabExcessHorizontalSpace = true;
		m_populateAtRunTimeCheckBox.setLayoutData(data);
		
		// the label for the object id section
		new Label(composite, SWT.NONE).setText(NLSResourceManager.wizard_enterprise_item_object_id_label);	
		// text box in the object id section
		m_idTextBox = new Text(composite, SWT.BORDER);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 3;
		data.grabExcessHorizontalSpace = true;
		m_idTextBox.setLayoutData(data);
		// Restores an id given through setId before the page was built.
		if (m_idValue != null) {
			m_idTextBox.setText(m_idValue);
		}
		// The listener is added after the initial setText, so filling the box does not run
		// validate.
		m_idTextBox.addModifyListener(this);

		// the message to display in the populate at run time	
		final Label warningLabel = new Label(composite, SWT.NONE);
		// NLS.bind puts these into placeholders {0} and {1} of the warning text.
		String valuesToInsert[] = {"itemID", "EnterpriseItem"};
		warningLabel.setText(NLS.bind(NLSResourceManager.populate_at_runtime_warning, valuesToInsert));
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 4;
		data.grabExcessHorizontalSpace = true;
		warningLabel.setLayoutData(data);
		// Hidden here; the initial state block below shows it when run time population is on.
		warningLabel.setVisible(false);
		
		//Checkbox for drop down to use latest instance
		useLatestInstanceButton = new Button(composite, SWT.CHECK);
		useLatestInstanceButton.setText(NLSResourceManager.use_latest_instance);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 4;
		data.grabExcessHorizontalSpace = true;
		useLatestInstanceButton.setLayoutData(data);
		useLatestInstanceButton.addSelectionListener(new SelectionAdapter()
		{
			// The flag is flipped rather than read from the button, so it stays in step only
			// because both start unticked.
			public void widgetSelected(SelectionEvent e)
			{
				//First until the check box is ticked, it is false.
				//After it is ticked, invert value of the fields upon each tick
				isUseLatestInstance = !isUseLatestInstance;
			}
		});

		
	
		
		// add the selection listener here
		m_populateAtRunTimeCheckBox.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (m_populateAtRunTimeCheckBox.getSelection()) {
					m_idTextBox.setEnabled(false);
					warningLabel.setVisible(true);
					m_isPopulateAtRunTime = true;
				} else {
					m_idTextBox.setEnabled(true);
					warningLabel.setVisible(false);
					m_isPopulateAtRunTime = false;
				}
				// Unticking makes the object id required, so the page state is checked again.
				validate();
			}
		});
		
		
		
		// Applies the initial state. By default the box is ticked, the id box is disabled and the
		// warning is shown; after setId it is the reverse.
		m_populateAtRunTimeCheckBox.setSelection(m_isPopulateAtRunTime);
		if (!m_isPopulateAtRunTime) {
			m_idTextBox.setEnabled(true);
			warningLabel.setVisible(false);
			m_isPopulateAtRunTime = false;
		} else {
			m_idTextBox.setEnabled(false);
			warningLabel.setVisible(true);
			
			m_isPopulateAtRunTime = true;			
		}
		
		
		composite.pack();
		setControl(composite);			
		// The page stays incomplete until a combo edit, an id edit or a checkbox change runs
		// validate.
		setPageComplete(false);
		
		/************* Below code is to get list of identity beans*************/
		List list = InsertBeanUtil.getManagedBeansOfClass(m_adaptor.getProject(), new IdentityBean().getClassName());
		// With no identity beans the combo is disabled. The New button can still add a bean and
		// enable it again.
		if (list.size() != 0){			
			int number = 0; 
			String beanName = null;
			for (int i=0 ; i < list.size() ; i++){
				// String.valueOf turns a null entry into the text "null" instead of failing.
				beanName = String.valueOf(list.get(i));
				m_existingIdentityBeansCombo.add(beanName);
				
				// If no entry matches, number stays 0 and the first bean is selected. With
				// duplicate names the last match wins.
				if (m_identityBeanValue != null && m_identityBeanValue.equals(beanName))
					number = i;
			}
			//select the previously chosen bean, or the first one by default
			m_existingIdentityBeansCombo.select(number);			
		}
		//in case of no identity beans present, disable existing beans combo
		else{
			m_existingIdentityBeansCombo.setEnabled(false);
			
			
		}

		// Clears any message left by the steps above without changing page completion.
		setErrorMessage(null);		
	}
	
	/**
	 * Sets the message and status of the page
	 *
	 * @param message the message to be set
	 */
	private void setPageValidationErrorMessage(String message) {
		// A message marks the page incomplete; null clears the message and marks the page
		// complete.
		if (message != null) {
			setErrorMessage(message);
			setPageComplete(false);
		} else {
			setErrorMessage(null);
			setPageComplete(true);
		}
	}
	
	/**
	 * Validates the values and sets messages appropriately
	 */
	private void validate() {
		// Identity is checked first. The object id is only required when run time population is
		// off.
		if (m_existingIdentityBeansCombo == null || m_existingIdentityBeansCombo.getText().trim().length() == 0)
			setPageValidationErrorMessage(NLSResourceManager.err_enterpriseitems_wizard_identity_required);				
		else{	
			// The combo is editable, so a typed name that is not in the list is also accepted.
			m_identityBeanValue = m_existingIdentityBeansCombo.getText();			
			if (!m_populateAtRunTimeCheckBox.getSelection() && (m_idTextBox == null || m_idTextBox.getText().trim().length() == 0)) {
				// an object id is required for this wizard page.
				setPageValidationErrorMessage(NLSResourceManager.err_wizard_object_id_empty);
			} else {
				// Taken even when run time population is on, so getId may return the disabled
				// box's text, possibly empty.
				m_idValue = m_idTextBox.getText();
				setPageValidationErrorMessage(null);
			}
		}
	}

	/**
	 * Fired when the target text changes
	 */
	public void modifyText(ModifyEvent e) {
		// validate the values
		validate();
	}
}
