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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Defines the wizard page used for the enterprise items bean wizard
 */
public class InsertEnterpriseItemsBeanWizardPage1 extends WizardPage implements Listener, ModifyListener
{
	
	/**
	 * Starts empty rather than null so validate can trim it before any custom text is typed.
	 */
	private String m_custom = "";	
	/**
	 * Must match the radio button ticked by default below.
	 */
	private int m_itemsShown = InsertEnterpriseItemsBeanWizard.FOLDERS_AND_DOCUMENTS;
	private WebSphereCEControlIDEAdaptor m_adaptor = null;
	//drop down for already created identity beans
	private Combo m_existingIdentityBeansCombo;
	// the selected identity bean
	private String m_identityBeanValue = null;
	
	public InsertEnterpriseItemsBeanWizardPage1(String pageName)
	{
		super(pageName);
		setTitle(NLSResourceManager.wizard_enterpriseitems_title);
		setDescription(NLSResourceManager.wizard_enterpriseitems_instructions);	
		m_adaptor = new WebSphereCEControlIDEAdaptor();
	}
	
	/**
	 * @return int containing what to show
	 * (folders/documents and so on).
	 */
	public int getItemsShown()
	{
		return m_itemsShown;
	}
	
	/**
	 * 
	 * @return the name of the identity bean. 
	 */
	public String getIdentityBeanValue() {
		return m_identityBeanValue;
	}
	
	/**
	 * Opens the context help
	 */
	public void performHelp()
	{		
		Display.getDefault().asyncExec(new DisplayHelpContextAction());
	}
	
	/**
	 * @return String containing custom items.
	 */
	public String getCustomItem()
	{
		return m_custom;
	}
	
	/**
	 * Creates the controls for the wizard page
	 * @param parent the parent container for this page is created
	 */
	public void createControl(Composite parent)
	{
		// create the composite
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout grid = null;

		//context sensitive help
		IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		if (helpSystem != null)
			helpSystem.setHelp(composite, "com.torvevia.integration.rad.jsf.ce.docroot");

		// create the overall grid
		grid = new GridLayout(3, false);
		composite.setLayout(grid);
		GridData data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		composite.setLayoutData(data);

		new Label(composite, SWT.NONE).setText(NLSResourceManager.wizard_enterpriseitems_identity_label);
		
		//drop down list to pick up an existing identity bean
		m_existingIdentityBeansCombo = new Combo(composite, SWT.DROP_DOWN);
		GridData data3 = new GridData(GridData.FILL_HORIZONTAL);
		m_existingIdentityBeansCombo.setLayoutData(data3);		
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
						// Enabled again in case no beans existed. The appended bean sits at the
						// last index.
						m_existingIdentityBeansCombo.setEnabled(true);
						m_existingIdentityBeansCombo.select(m_existingIdentityBeansCombo.getItemCount() - 1);
					}
			}
		});
		
		Group group = new Group(composite, SWT.NONE);
		GridData groupData = new GridData(GridData.FILL_HORIZONTAL);
		// the number of columns to span of the data object
		groupData.horizontalSpan = 3;		
		// Two columns. Each radio button spans both, except custom, which shares its row with the
		// custom text box.
		grid = new GridLayout(2, false);		
		group.setLayout(grid);
		group.setLayoutData(groupData);
		group.setText(NLSResourceManager.wizard_enterpriseitems_contains_item_type);

		
		Button folders_only = new Button(group, SWT.RADIO);
		GridData data2 = new GridData(GridData.FILL_HORIZONTAL);
		data2.horizontalSpan = 2;
		folders_only.setLayoutData(data2);
		folders_only.setText(NLSResourceManager.wizard_enterpriseitems_folders_only);
		
		Button documents_only = new Button(group, SWT.RADIO);
		documents_only.setText(NLSResourceManager.wizard_enterpriseitems_documents_only);
		data2 = new GridData(GridData.FILL_HORIZONTAL);
		data2.horizontalSpan = 2;
		documents_only.setLayoutData(data2);

		
		Button folders_and_documents = new Button(group, SWT.RADIO);
		folders_and_documents.setText(NLSResourceManager.wizard_enterpriseitems_folders_and_documents);
		data2 = new GridData(GridData.FILL_HORIZONTAL);
		data2.horizontalSpan = 2;
		folders_and_documents.setLayoutData(data2);
		
		Button custom = new Button(group, SWT.RADIO);
		custom.setText(NLSResourceManager.wizard_enterpriseitems_custom);
		//default value is FOLDERS_AND_DOCS, so ticking that by default.
		folders_and_documents.setSelection(true);
				
		
		//custom box
		final Text customBox = new Text(group, SWT.BORDER);
		data2 = new GridData(GridData.FILL_HORIZONTAL);
		data2.grabExcessHorizontalSpace = true;
		customBox.setLayoutData(data2);
		// Only enabled while custom is chosen. Its text and m_custom are kept when another option
		// is picked.
		customBox.setEnabled(false);

		
		folders_only.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				m_itemsShown = InsertEnterpriseItemsBeanWizard.FOLDERS_ONLY;
				customBox.setEnabled(false);
				// Every option validates again, so a blank custom error clears when the user
				// leaves custom.
				validate();
				}
			});
		
		documents_only.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				m_itemsShown = InsertEnterpriseItemsBeanWizard.DOCUMENTS_ONLY;
				customBox.setEnabled(false);
				validate();
				}
			});
		
		folders_and_documents.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				m_itemsShown = InsertEnterpriseItemsBeanWizard.FOLDERS_AND_DOCUMENTS;
				customBox.setEnabled(false);
				validate();
			}
		});
		
		
		custom.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				m_itemsShown = InsertEnterpriseItemsBeanWizard.CUSTOM;
				customBox.setEnabled(true);
				validate();
			}
		});
	
		
		customBox.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				m_custom = customBox.getText();
				validate();
			}
		});
		
		// finally set a control
		setControl(composite);
			
		/************* Below code is to get list of identity beans*************/
		List list = InsertBeanUtil.getManagedBeansOfClass(m_adaptor.getProject(), new IdentityBean().getClassName());
		// With beans, the first is selected and the page is marked complete. With none, the combo
		// is disabled and the page stays incomplete until the New button adds one.
		if (list.size() != 0){			
			for (int i=0 ; i < list.size() ; i++){
				m_existingIdentityBeansCombo.add(String.valueOf(list.get(i)));				
			}			
			m_existingIdentityBeansCombo.select(0);
			// m_identityBeanValue is set only by validate, so this marks the page complete without
			// storing the selected name.
			setPageValidationErrorMessage(null);
		}
		//in case of no identity beans present, disable existing beans combo
		else{
			m_existingIdentityBeansCombo.setEnabled(false);
			setPageValidationErrorMessage(NLSResourceManager.err_wizard_enterpriseItems_no_identity);
		}
	}
	
	/**
	 * Updates the wizard buttons
	 * @param event
	 */
	public void handleEvent(Event event)
	{
		// Refreshes the container's navigation and finish buttons.
		getWizard().getContainer().updateButtons();
	}

	/**
	 * Sets the message and status of the page
	 * @param message the message to be set
	 */
	private void setPageValidationErrorMessage(String message) {
		// something went wrong
		if (message != null) {
			setErrorMessage(message);
			setPageComplete(false);
		} else {
			setErrorMessage(null);
			setPageComplete(true);
		}
	}
	
	/**
	 * Fired when the target text changes
	 */
	public void modifyText(ModifyEvent e)
	{
		// validate the value
		validate();
	}
	
	
	/**
	 * Validates the values and sets messages appropriately
	 */
	private void validate()
	{
		if (m_existingIdentityBeansCombo == null || m_existingIdentityBeansCombo.getText().trim().length() == 0) {
			setPageValidationErrorMessage(NLSResourceManager.err_enterpriseitems_wizard_identity_required);				
		}
		else
		{
			// make sure that they didn't pick the custom option but didn't enter a string
			if(m_itemsShown == 3 && m_custom.trim().length() == 0)
			{
					setPageValidationErrorMessage(NLSResourceManager.custom_blank_error);
			}
			else
			{
				// remove the present message and set the status of the page
				setPageValidationErrorMessage(null);
				// Updated only when the page is valid. While an error shows, the getter keeps the
				// last valid name, or null.
				m_identityBeanValue = m_existingIdentityBeansCombo.getText();
			}
		}
	}
}
