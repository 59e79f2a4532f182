/*
 * Collects the name and logon settings for a new identity managed bean in the project the adaptor
 * reports. The constructor seeds the system, authentication method and user name from the
 * plug-in's default logon attributes and proposes a bean id that is unique among the project's
 * Identity beans. createControl builds a bean-name row, a populate-at-runtime checkbox and a group
 * of four credential boxes. Every edit in any box runs validate, which copies the trimmed text
 * into the fields and marks the page complete only when the bean name is non-empty and unique. The
 * getters return what validate last stored, or the constructor's values if nothing has been edited
 * yet.
 */
package com.torvevia.integration.rad.jsf.ce.jsps;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.jsf.enterprise.model.beans.IdentityManagedBean;
import com.torvevia.integration.rad.jsf.ce.BusinessObjectsCEJSFPlugin;
import com.torvevia.integration.rad.jsf.ce.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.jsf.ce.internal.WebSphereCEControlIDEAdaptor;
import com.torvevia.integration.rad.jsf.shared.InsertBeanUtil;
import com.torvevia.integration.report.viewer.Property;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * The single page of the identity bean insert wizard
 */
public class InsertIdentityBeanWizardPage1 extends WizardPage implements
		Listener, ModifyListener {

	/**
	 * Project taken from the adaptor; the unique-id proposal and the name uniqueness check both
	 * search its managed beans.
	 */
	private IProject m_project;
	/**
	 * Changed only by the checkbox listener; when true the four credential boxes are disabled,
	 * though validate still copies their text.
	 */
	private boolean m_isPopulateAtRunTime = false;

	/**
	 * Starts as the preference default, then is overwritten with trimmed box text on each
	 * validate.
	 */
	private String m_CMSName = ""; //$NON-NLS-1$
	private String m_userName = ""; //$NON-NLS-1$
	/**
	 * Has no preference default; it stays empty until validate reads the password box.
	 */
	private String m_password = ""; //$NON-NLS-1$
	private String m_authMethod = ""; //$NON-NLS-1$
	private String m_beanName = ""; //$NON-NLS-1$

	private Text m_cmsNameText;
	private Text m_userNameText;
	private Text m_passwordText;
	private Text m_authMethodText;
	private Text m_beanNameText;

	private WebSphereCEControlIDEAdaptor m_adaptor;

	public InsertIdentityBeanWizardPage1(String pageName) {

		super(pageName);
		setTitle(ResourceManager.getString("wizard.identity.title")); //$NON-NLS-1$
		setDescription(ResourceManager
				.getString("wizard.identity.instructions")); //$NON-NLS-1$

		m_adaptor = new WebSphereCEControlIDEAdaptor();
		// The adaptor is kept as a field; only the project is read from it here.
		m_project = (m_adaptor.getProject());

		// get the preferences cms name, auth.method name and user name
		IdentityManagedBean logonBean = new IdentityManagedBean();
		// The plug-in writes its default logon attributes into the properties of this temporary
		// bean, which is read right after and then dropped.
		BusinessObjectsCEJSFPlugin.getInstance().getDefaultCEAttributes(
				logonBean);
		
		// A missing property yields an empty string, so the boxes open blank rather than failing
		// on null.
		Property val = (Property) logonBean.getProperties().get("system"); //$NON-NLS-1$
		m_CMSName = (val == null ? "" : String.valueOf(val.getCurrentValue())); //$NON-NLS-1$
		val = (Property) logonBean.getProperties().get("selectedAuthentication"); //$NON-NLS-1$
		m_authMethod = (val == null ? "" : String.valueOf(val.getCurrentValue())); //$NON-NLS-1$
		val = (Property) logonBean.getProperties().get("userName"); //$NON-NLS-1$
		m_userName = (val == null ? "" : String.valueOf(val.getCurrentValue())); //$NON-NLS-1$
		
		IdentityManagedBean ident = new IdentityManagedBean();
		// The second bean is used only for its preferred name; the util turns it into an id not
		// yet taken by an Identity bean in the project.
		m_beanName = InsertBeanUtil.getUniqueIdForManagedBean(m_project,
				"com.torvevia.jsf.sdk.model.Identity", ident.getPreferredName(), this); //$NON-NLS-1$
	}

	/**
	 * Linked to the Help button
	 */
	public void performHelp() {

		// asyncExec queues the help action on the UI thread and returns at once, so the wizard
		// dialog is not blocked.
		Display.getDefault().asyncExec(new DisplayHelpContextAction());
	}

	/**
	 * Create the UI of the wizard page
	 */
	public void createControl(Composite parent) {

		// container composite
		Composite composite = new Composite(parent, 0);
		// Two columns: a label on the left and its input on the right, in each row.
		composite.setLayout(new GridLayout(2, false));
		
		// name of bean
		org.eclipse.swt.widgets.Label beanNameLabel = new org.eclipse.swt.widgets.Label(
				composite, SWT.NONE);
		beanNameLabel.setText(ResourceManager
				.getString("identity.bean.name.label")); //$NON-NLS-1$
		m_beanNameText = new Text(composite, SWT.BORDER);
		m_beanNameText.setText(m_beanName);
		// Selecting the whole proposed name lets the first keystroke replace it.
		m_beanNameText.setSelection(0, m_beanName.length());
		m_beanNameText.setFocus();
		// The listener is added after setText, so filling in the proposed name does not run
		// validate.
		m_beanNameText.addModifyListener(this);
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData.grabExcessHorizontalSpace = true;
		m_beanNameText.setLayoutData(gridData);
		
		// should the bean be populated at runtime
		final Button populateAtRunTimeButton = new Button(composite, SWT.CHECK);
		populateAtRunTimeButton.setText(ResourceManager.getString("populate.cred.runtime")); //$NON-NLS-1$
		GridData gridDataBtn = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridDataBtn.grabExcessHorizontalSpace = true;
		// Spans both columns so the checkbox gets a row of its own.
		gridDataBtn.horizontalSpan = 2;
		populateAtRunTimeButton.setLayoutData(gridDataBtn);
		
		// spacer
		new org.eclipse.swt.widgets.Label(composite, SWT.NONE);

		// create a group that holds the logon credentials
		Group group = new Group(composite, SWT.NONE);
		group.setLayout(new GridLayout(2, false));
		
		GridData gridDataGroup = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridDataGroup.grabExcessHorizontalSpace = true;
		// The group fills a full row of the outer grid and uses its own two-column grid for the
		// credential rows.
		gridDataGroup.horizontalSpan = 2;
		group.setLayoutData(gridDataGroup);
		
		// cms name label and text box
		org.eclipse.swt.widgets.Label cmsNameLabel = new org.eclipse.swt.widgets.Label(
				group, SWT.NONE);
		cmsNameLabel.setText(ResourceManager
				.getString("preference.logon.cms.label")); //$NON-NLS-1$
		
		m_cmsNameText = new Text(group, SWT.BORDER);
		m_cmsNameText.setText(m_CMSName);
		m_cmsNameText.addModifyListener(this);
		GridData gridData1 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData1.grabExcessHorizontalSpace = true;
		m_cmsNameText.setLayoutData(gridData1);
		
		// user name label and text box
		org.eclipse.swt.widgets.Label userNameLabel = new org.eclipse.swt.widgets.Label(
				group, SWT.NONE);
		userNameLabel.setText(ResourceManager
				.getString("preference.logon.userName.label")); //$NON-NLS-1$

		m_userNameText = new Text(group, SWT.BORDER);
		m_userNameText.setText(m_userName);
		m_userNameText.addModifyListener(this);
		GridData gridData2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData2.grabExcessHorizontalSpace = true;
		m_userNameText.setLayoutData(gridData2);
		
		// password label and text box
		org.eclipse.swt.widgets.Label passwordLabel = new org.eclipse.swt.widgets.Label(
				group, SWT.NONE);
		passwordLabel.setText(ResourceManager
				.getString("logon.password.label.text")); //$NON-NLS-1$

		// SWT.PASSWORD masks the input; the box starts empty because there is no stored password
		// to show.
		m_passwordText = new Text(group, SWT.BORDER | SWT.PASSWORD);
		m_passwordText.addModifyListener(this);
		GridData gridData3 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData3.grabExcessHorizontalSpace = true;
		m_passwordText.setLayoutData(gridData3);
		
		// auth method label and text
		org.eclipse.swt.widgets.Label authMethodLabel = new org.eclipse.swt.widgets.Label(
				group, SWT.NONE);
		authMethodLabel.setText(ResourceManager
				.getString("preference.logon.authMethod.label")); //$NON-NLS-1$
		
		m_authMethodText = new Text(group, SWT.BORDER);
		m_authMethodText.setText(m_authMethod);
		m_authMethodText.addModifyListener(this);
		GridData gridData4 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData4.grabExcessHorizontalSpace = true;
		m_authMethodText.setLayoutData(gridData4);
		
		final org.eclipse.swt.widgets.Label warningLabel = new org.eclipse.swt.widgets.Label(
				composite, SWT.NONE);
		GridData gridData5 = new GridData();
		gridData5.horizontalSpan = 2;
		warningLabel.setLayoutData(gridData5);
		warningLabel.setText(ResourceManager
				.getString("warning.identity.bean")); //$NON-NLS-1$
		// Hidden until the checkbox is ticked; the listener below toggles it.
		warningLabel.setVisible(false);

		// add listener to button to enable and disable text boxes
		populateAtRunTimeButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				// Checked means values are supplied at runtime, so the warning is shown and every
				// credential box is disabled; unchecked reverses each of those steps.
				if (populateAtRunTimeButton.getSelection())
				{
					warningLabel.setVisible(true);
					m_isPopulateAtRunTime = true;
					m_cmsNameText.setEnabled(false);
					m_userNameText.setEnabled(false);;
					m_passwordText.setEnabled(false);;
					m_authMethodText.setEnabled(false);;
					// Re-runs the bean-name checks so the page state is refreshed after the
					// toggle.
					validate();
				} else
				{
					warningLabel.setVisible(false);
					m_isPopulateAtRunTime = false;
					m_cmsNameText.setEnabled(true);
					m_userNameText.setEnabled(true);;
					m_passwordText.setEnabled(true);;
					m_authMethodText.setEnabled(true);;
					validate();
				}
			}
		});

		// Registers the composite as this page's control for the wizard container.
		setControl(composite);
	}

	/**
	 * needed to implement the Listener interface
	 */
	public void handleEvent(Event e) {

		// this will trigger updating the buttons on the wizard container
		// this is likely the Finish button
		getWizard().getContainer().updateButtons();
	}

	/**
	 * Pairs the message with an incomplete page, so Finish stays disabled while an error is shown.
	 */
	private void setPageValidationErrorMessage(String errorMessage) {
		
		setErrorMessage(errorMessage);
		setPageComplete(false);
	}

	/**
	 * Shared by all five text boxes, so any edit anywhere re-runs the full check.
	 */
	public void modifyText(ModifyEvent e)
	{
		validate();
	}

	/**
	 * Field copies come first, so the getters reflect the boxes even when the name check fails.
	 * Example: "  ident1 " is trimmed to "ident1"; if the project already has that bean, the error
	 * names "ident1" and m_beanName keeps its previous value.
	 */
	private void validate() {

		// read the current field values
		m_CMSName = m_cmsNameText.getText().trim();
		m_authMethod = m_authMethodText.getText().trim();
		// The password is kept as typed, spaces included.
		m_password = m_passwordText.getText();
		m_userName = m_userNameText.getText().trim();

		// An empty or whitespace-only bean name fails before the project is searched.
		if (m_beanNameText == null || m_beanNameText.getText().trim().length() == 0) {
			setPageValidationErrorMessage(ResourceManager.getString("err.identity.bean.name.empty")); //$NON-NLS-1$
		} else {
			// Uniqueness is checked against the project on every edit, not just at Finish.
			if (!InsertBeanUtil.isBeanNameUnique(m_project, m_beanNameText.getText().trim(), this))
			{
				setPageValidationErrorMessage(ResourceManager.getString("err.identity.bean.name.not.unique", new String[] { m_beanNameText.getText().trim()})); //$NON-NLS-1$
			}
			else
			{
				// The only place m_beanName changes after construction, so it always holds a name
				// that passed both checks or the constructor's proposal.
				m_beanName = m_beanNameText.getText().trim();
				setErrorMessage(null);
				setPageComplete(true);
			}
		}
	}

	/**
	 * Get the bean name from the textbox
	 * 
	 * @return the bean name
	 */
	public String getBeanName() {
		// Trimmed, last accepted name.
		return m_beanName;
	}

	/**
	 * Get the value of the Authentication Method property
	 * 
	 * @return The Authentication Method
	 */
	public String getAuthMethod() {

		// Trimmed text from the last validate, or the preference default.
		return m_authMethod;
	}

	/**
	 * Get the value of the CMS Name property
	 * 
	 * @return the CMS Name
	 */
	public String getCMSName() {

		return m_CMSName;
	}

	public boolean isPopulateAtRunTime() {
		// True while the checkbox is ticked.
		return m_isPopulateAtRunTime;
	}

	public String getPassword() {
		// Kept untrimmed; empty until the password box is edited.
		return m_password;
	}

	public String getUserName() {
		// Trimmed text from the last validate, or the preference default.
		return m_userName;
	}
}
