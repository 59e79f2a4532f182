package com.torvevia.integration.rad.enterprise.view.actions.internal;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfoManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionStore;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;
import com.torvevia.integration.rad.enterprise.view.EnterpriseViewPlugin;
import com.torvevia.integration.rad.enterprise.view.NLSResourceManager;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Wizard page that collects a connection's name, server, user, password and authentication method,
 * and validates them on every edit.
 */
public class NewConnectionWizardPage1 extends WizardPage implements ModifyListener, SelectionListener
{
	
	/**
	 * Display names of stored connections, used to reject duplicates and to pick a free default
	 * name. Filled on first show only.
	 */
	private List names = new ArrayList();
	/**
	 * Authentication method ids. Combo item i is added for authIds[i], so a selection index is
	 * read back as an id. Empty when the ids could not be loaded.
	 */
	private String[] authIds;
	
	//Fields we need to know about each control
	private Text connectionNameText;
	private Text systemNameText;
	private Text userNameText;
	private Text passwordText;
	private Combo authentication;
	private Button savePasswordBtn;
	
	//The variables which hold the values for the fields:
	private String displayName;
	private String serverName;
	private String userId;
	private String password;
	private String authMethod;
	private boolean savePassword;
	
	/**
	 * When true, the display name is derived from the server name and the name field is disabled.
	 */
	private boolean useDefaultNaming = true;
	
	//The parent wizard:
	private NewConnectionWizard wizard;
	
	//Values passed in by our parent
	private String initialDisplayName = "";
	private String initialServerName = "";
	private String initialUserId = "";
	private String initialPassword = "";
	/**
	 * Pre-seeded default method id, used when the wizard supplies no connection info.
	 */
	private String initialAuthMethod = "secEnterprise";
	private boolean initialSavePassword = false;
	private boolean isFirstShown = true;
	private boolean isEdit;
	
	private Button useDefaultNamingBtn;
    /**
     * Default constructor; also loads the available authentication method ids
     */
    public NewConnectionWizardPage1()
    {
        // The class name serves as the unique page name within the wizard.
        super(NewConnectionWizardPage1.class.getName());
        setMessage(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.BOE_LOGON_DESCRIPTION));
        setImageDescriptor(EnterpriseViewPlugin.getImageDescriptor("icons/logon.gif")); //$NON-NLS-1$
        try {
			// Loaded here because createControl reads authIds.length to choose the combo style.
			authIds = EnterpriseFunctionAccessor.getInstanceWithOldestSDK().getAuthenticationMethodsId();
		} catch (ConnectionException e) {
			// An empty array makes the combo editable, so the user can type a method name instead.
			authIds = new String[0];
			LogManager.getInstance().message(LogManager.LOG_LEVEL,"com.torvevia.integration.rad.enterprise.view",e);
		}
    }
	
    /**
     * Next is only enabled once validation has marked the page complete.
     */
    public boolean canFlipToNextPage()
    {
    	return isPageComplete();
    }
	/**
	 * Requires setVisible(true) to have run first: the current values start as null and would
	 * throw here. The setInitial* methods map null to "", so both sides stay non-null.
	 */
	public boolean isModified() {
    	return !displayName.equals(initialDisplayName)
    		|| !serverName.equals(initialServerName)
    		|| !userId.equals(initialUserId)
    		|| !password.equals(initialPassword)
    		|| !authMethod.equals(initialAuthMethod)
    		|| savePassword != initialSavePassword;
    }
    
    /**
     * Makes the current values the new baseline, so isModified() returns false until the next
     * edit.
     */
    public void commitChanges() {
    	initialDisplayName=displayName;
    	initialServerName = serverName;
    	initialUserId = userId;
    	initialPassword = password;
    	initialAuthMethod = authMethod;
    	initialSavePassword = savePassword;
    }
    
    public void setVisible(boolean visible)
    {
    	if (visible)
    	{
    		wizard = (NewConnectionWizard)getWizard();
    		isEdit = wizard.isEdit();
    		
    		// A null info means no connection is being loaded, so the initial values are used.
    		// Null fields in a present info become "".
    		ConnectionInfo info = wizard.getConnectionInfo();
	    	displayName = info != null ? (info.getDisplayName()==null? "" : info.getDisplayName()) : initialDisplayName; //$NON-NLS-1$
	    	serverName = info != null ? (info.getServerName()==null? "" : info.getServerName() ): initialServerName; //$NON-NLS-1$
	    	userId = info != null ? (info.getUserId()==null? "" : info.getUserId() ): initialUserId; //$NON-NLS-1$
	    	// A stored password is only shown when initialSavePassword is set. Otherwise the field
	    	// starts empty.
	    	password = info != null ? (info.getPassword()==null || !initialSavePassword ? "" : info.getPassword()) : initialPassword; //$NON-NLS-1$
	    	authMethod = info!= null ? (info.getAuthMethod() == null ? "" : info.getAuthMethod()) : initialAuthMethod; //$NON-NLS-1$
	    	// Snapshot of the method id, so the combo selection reflects the value at show time,
	    	// not a later validation result.
	    	final String method = authMethod;
	    	savePassword = info!=null ? info.isSavePassword() : initialSavePassword;
			// Widget updates are queued to the UI thread. They run after super.setVisible and the
			// focus change below.
			UIUtilities.getDisplay().asyncExec(new Runnable()
			{
				public void run()
				{
					connectionNameText.setText(displayName);
					systemNameText.setText(serverName);
					userNameText.setText(userId);
					passwordText.setText(password);
					// Falls back to the first method when no id matches the stored method.
					int selIndex = 0;
					if (authentication.getItemCount() > 0)
						authentication.removeAll();
					for(int i=0; i< authIds.length; i++)
					{
						if (authIds[i].equals(method))
							selIndex = i;

						try {
							authentication.add(EnterpriseFunctionAccessor.getInstanceWithOldestSDK().getAuthenticationMethodName(authIds[i]),i);
						} catch (ConnectionException e) {
							LogManager.getInstance().message(LogManager.DISPLAY_LEVEL,"com.torvevia.integration.rad.enterprise.view",e);
						}
						
					}
					authentication.select(selIndex);
					savePasswordBtn.setSelection(savePassword);
					
					//We must setPageComplete(true) at first display (if editing)
					//since no validation event has been posted to kick off validation of
					//page content
					if (isFirstShown)
					{
						isFirstShown = false;
						// A new connection has nothing filled in yet, so it starts incomplete. An
						// edit starts complete, because no modify event has validated it.
						setPageComplete(isEdit);
						
						ConnectionInfo[] infos = ConnectionInfoManager.getInstance().getConnections(
								ConnectionStore.getInstance());
						for(int i=0; i< infos.length; i++)
						{
							names.add(infos[i].getDisplayName());
						}
						//If editing connection, edited name will come up as a name clash
						//later on, so remove it here:
						if (isEdit)
						{
							// Only the first occurrence is removed. That is enough to stop the
							// edited connection from clashing with its own name.
							names.remove(initialDisplayName);
							useDefaultNaming = false;
							// Edits keep their existing name, so default naming is switched off
							// and the name field is unlocked.
							useDefaultNamingBtn.setSelection(false);
							connectionNameText.setEnabled(true);
						}
						//Postpone adding these listeners until now to avoid
						//early validation calls
						connectionNameText.addModifyListener(NewConnectionWizardPage1.this);
						systemNameText.addModifyListener(NewConnectionWizardPage1.this);
						userNameText.addModifyListener(NewConnectionWizardPage1.this);
						passwordText.addModifyListener(NewConnectionWizardPage1.this);
						authentication.addSelectionListener(NewConnectionWizardPage1.this);
						savePasswordBtn.addSelectionListener(NewConnectionWizardPage1.this);
					}
				}
			});
			systemNameText.forceFocus();
    	}
        super.setVisible(visible);
    }
	
    /**
     * Create the UI components
     * 
     * @param parent to add UI components to.
     */
    public void createControl(Composite parent)
    {
    	
        // Create the form for selecting a connection
    	
        final Composite myComposite = new Composite(parent, SWT.NONE);
        FormLayout layout = new FormLayout();
        myComposite.setLayout(layout);
        
        Group groupIdentifier = new Group(myComposite,SWT.NONE);
        
        FormData fd = new FormData();
		fd.left = new FormAttachment(0,15);
		fd.right = new FormAttachment(100,-15);
		fd.top = new FormAttachment(0,10);
		groupIdentifier.setLayoutData(fd);
		groupIdentifier.setLayout(new FormLayout());
		groupIdentifier.setText(NLSResourceManager.connection_id_group_name);
		
		
		
		useDefaultNamingBtn = new Button(groupIdentifier, SWT.CHECK);
		useDefaultNamingBtn.setText(NLSResourceManager.connection_use_default);
		useDefaultNamingBtn.setSelection(true);
		
		fd = new FormData();
		fd.left = new FormAttachment(0,5);
		fd.right = new FormAttachment(100,-5);
		fd.top = new FormAttachment(0,5);
		useDefaultNamingBtn.setLayoutData(fd);	
		// Unlike the other listeners, this one is added at creation. Toggling it re-runs
		// validate(), which enables or disables the name field.
		useDefaultNamingBtn.addSelectionListener(this);
		
		//Create the connection name label
		Label lblName = new Label(groupIdentifier, SWT.NONE);
		lblName.setText(NLSResourceManager.connection_name);
		
		fd = new FormData();
		fd.left = new FormAttachment(0,5);
		fd.top = new FormAttachment(useDefaultNamingBtn,5);
		// Labels end at 25% of the width, and each text field begins where its label ends.
		fd.right = new FormAttachment(25,0);
		lblName.setLayoutData(fd);		

		connectionNameText = new Text(groupIdentifier, SWT.BORDER);
		fd = new FormData();
		fd.left = new FormAttachment(25,0);
		fd.right = new FormAttachment(100,-5);
		
		fd.top = new FormAttachment(useDefaultNamingBtn,5);
		fd.bottom = new FormAttachment(100,-5);

		connectionNameText.setLayoutData(fd);	
		connectionNameText.setEnabled(false);
		
		Group grp = new Group(myComposite, SWT.NONE);
		grp.setText(NLSResourceManager.connection_details_group_name);
		FormLayout layout2 = new FormLayout();
		grp.setLayout(layout2);
		
		fd = new FormData();
		fd.left = new FormAttachment(0,15);
		fd.right = new FormAttachment(100,-15);
		fd.top = new FormAttachment(groupIdentifier, 5);
		grp.setLayoutData(fd);
		
		// Create the system label
		Label lblSystem = new Label(grp, SWT.NONE);		
		
		systemNameText = new Text(grp, SWT.BORDER);
		
		
		Label lblUser = new Label(grp, SWT.NONE);
		
		userNameText = new Text(grp, SWT.BORDER);
		
		
		//Create the password label
		Label lblPwd = new Label(grp, SWT.NONE);
		
		// Create the password text field
		passwordText = new Text(grp, SWT.BORDER | SWT.PASSWORD);
		
		// Create the authentication label
		Label lblAuth = new Label(grp, SWT.NONE);
		
		// Create the authentication combo box
		int comboStyle = SWT.READ_ONLY;
		// However, if there are no auth methods available then use SWT.NONE instead
		// the authIds array will already have been initialized when the dialog is constructed
		if (authIds.length == 0)
		{
			// Without ids there is nothing to select, so the combo accepts free text. validate()
			// then uses the typed text as the method.
			comboStyle = SWT.NONE;
		}
		
		authentication = new Combo(grp, comboStyle);
		
		// Create the save password check button
		savePasswordBtn = new Button(grp, SWT.CHECK);
		savePasswordBtn.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.BOE_LOGON_SAVE_PASSWORD));

		// Create the image label
		Label lblWarningImage = new Label(grp, SWT.WRAP);
		lblWarningImage.setImage(EnterpriseViewPlugin.getImage("icons/warning.gif"));
		
		// Create the text label with the warning text
		Label lblWarning = new Label(grp, SWT.WRAP);
		lblWarning.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.BOE_LOGON_SAVE_PASSWORD_WARNING));
		
		
		lblSystem.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.BOE_LOGON_SYSTEM));
		lblUser.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.BOE_LOGON_USERNAME));
		lblPwd.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.BOE_LOGON_PASSWORD));
		lblAuth.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.BOE_LOGON_AUTHENTICATION));		

		try {
			// A second load. If it fails, authIds keeps the value set in the constructor.
			authIds = EnterpriseFunctionAccessor.getInstanceWithOldestSDK().getAuthenticationMethodsId();
		} catch (ConnectionException e) {
			LogManager.getInstance().message(LogManager.LOG_LEVEL,"com.torvevia.integration.rad.enterprise.view",e);
		}

    	    
	    //Set the layout data for the system label controls
	    fd = new FormData();
	    fd.left = new FormAttachment(0,5);
	    fd.right = new FormAttachment(25,0);
	    fd.top = new FormAttachment(0,5);
	    lblSystem.setLayoutData(fd);
	    
	    fd = new FormData();
	    fd.left = new FormAttachment(lblSystem, 5);
	    fd.right = new FormAttachment(100,-5);
	    fd.top = new FormAttachment(0,5);
	    systemNameText.setLayoutData(fd);
	    
	    fd = new FormData();
	    fd.left = new FormAttachment(0,5);
	    fd.right = new FormAttachment(25,0);
	    fd.top = new FormAttachment(systemNameText,5);
	    lblUser.setLayoutData(fd);
	    
	    fd = new FormData();
	    fd.left = new FormAttachment(lblUser, 5);
	    fd.right = new FormAttachment(100,-5);
	    fd.top = new FormAttachment(systemNameText,5);
	    userNameText.setLayoutData(fd);
	    
	    fd = new FormData();
	    fd.left = new FormAttachment(0,5);
	    fd.right = new FormAttachment(25,0);
	    fd.top = new FormAttachment(userNameText,5);
	    lblPwd.setLayoutData(fd);
	    
	    fd = new FormData();
	    fd.left = new FormAttachment(lblPwd, 5);
	    fd.right = new FormAttachment(100,-5);
	    fd.top = new FormAttachment(userNameText,5);
	    passwordText.setLayoutData(fd);
	    
	    fd = new FormData();
	    fd.left = new FormAttachment(0,5);
	    fd.right = new FormAttachment(25,0);
	    fd.top = new FormAttachment(passwordText,5);
	    lblAuth.setLayoutData(fd);
	    
	    fd = new FormData();
	    fd.left = new FormAttachment(lblAuth, 5);
	    fd.right = new FormAttachment(100,-5);
	    fd.top = new FormAttachment(passwordText,5);
	    authentication.setLayoutData(fd);
	
	    fd = new FormData();
	    fd.left = new FormAttachment(0,5);
	    fd.right = new FormAttachment(100,-5);
	    fd.top = new FormAttachment(authentication,5);
	    savePasswordBtn.setLayoutData(fd);
	    
	    fd = new FormData();
	    fd.left = new FormAttachment(0,5);
	    fd.top = new FormAttachment(savePasswordBtn,5);
	    lblWarningImage.setLayoutData(fd);
	    
	    fd = new FormData();
	    fd.left = new FormAttachment(lblWarningImage, 5);
	    fd.right = new FormAttachment(100,-5);
	    fd.top = new FormAttachment(savePasswordBtn,5);
	    fd.bottom = new FormAttachment(100,-5);
	    lblWarning.setLayoutData(fd);
	    
	    
	    IWorkbenchHelpSystem help = UIUtilities.getHelpSystem();
	    
	    // Help is only wired up when a workbench help system exists.
	    if (help != null)
	    {
	    	help.setHelp(myComposite, "com.torvevia.integration.rad.enterprise.view.docroot");
	    }
    	       
	    setControl(myComposite);
    }
    
    /**
     * Called when the 'Help' button is clicked
     */
	public void performHelp()
    {
		IWorkbenchHelpSystem help = UIUtilities.getHelpSystem();
		
	    if (help != null)
	    {
	    	help.displayHelp("com.torvevia.integration.rad.enterprise.view.docroot");
	    }
    }
	/**
	 * A null error clears the message and marks the page complete. Any other value shows the
	 * message and blocks completion.
	 */
	private void setError(String error)
	{
		if (error == null)
		{
			setErrorMessage(null);
			setPageComplete(true);
		}		
		else
		{
			setErrorMessage(error);
			setPageComplete(false);
		}			
	}

	/**
	 * Checks run in a fixed order and stop at the first failure: display name (custom naming
	 * only), server name, uniqueness, user id, then method. The fields read so far are updated
	 * even when a check fails.
	 */
	private void validate()
	{
		useDefaultNaming = useDefaultNamingBtn.getSelection();
		connectionNameText.setEnabled(!useDefaultNaming);
		if (!useDefaultNaming)
		{
			displayName = connectionNameText.getText().trim();
			if (displayName.length() == 0)
			{ setError(NLSResourceManager.err_display_name_missing); return;}
		}		
		serverName = systemNameText.getText().trim();
		if (useDefaultNaming)
		{
			// Keeps the previous name so the text field is only rewritten when the derived name
			// actually changes.
			String test = displayName;
			displayName = serverName;
			int count = 2;
			// Appends _2, _3, and so on until the name is free. For example, server "boe" with
			// "boe" and "boe_2" taken gives "boe_3".
			while (names.contains(displayName))
			{
				displayName = serverName + ("_"+count);
				count++;
			}
			if (! displayName.equals(test))
			{
				//We are probably running in the UI thread at this point (UI events flow in from here).
				//to set the text correctly we must queue the UI update onto the UI event queue:
				UIUtilities.getDisplay().asyncExec 
					(new Runnable()
					{
						public void run()
						{
							connectionNameText.setText(displayName);
						}
						
					});
			}
		}
		if (serverName.length() == 0)
		{ setError(NLSResourceManager.err_server_name_missing); return;}
		// With default naming the loop above already guarantees a free name, so this only rejects
		// custom names.
		if (names.contains(displayName))
		{setError(NLS.bind(NLSResourceManager.err_display_name_not_unique,displayName)); return;} 
		userId = userNameText.getText().trim();
		if (userId.length() == 0)
		{ setError(NLSResourceManager.err_user_id_missing); return;}
		// An empty password is accepted; it is kept as typed.
		password = passwordText.getText();
		// Check the selected item based on the authIds array
		if ( (authIds.length == 0) || (authentication.getSelectionIndex() < 0) )
		{
			// Use the string label of the combo box as the authMethod
			authMethod = authentication.getText().trim();
		}
		else
		{
			// Use the selected authIds since we are using a true combo box with an id string associated with each item label
			authMethod = authIds[authentication.getSelectionIndex()];
		}
		if (authMethod.length() == 0)
		{ setError(NLSResourceManager.err_auth_method_missing); return;}
		savePassword = savePasswordBtn.getSelection();
		
		setError(null);
	}
	
	/**
	 * ModifyEvent notification
	 * @param e event where text is changed
	 */
	public void modifyText(ModifyEvent e)	
	{
		validate();
	}
	
	public void widgetDefaultSelected(SelectionEvent e)
	{
		validate();
	}
	
	public void widgetSelected(SelectionEvent e)
	{
		validate();
	}
	
	
	/**
	 * @return the combo box AuthMethod string.  The string returned is the ID specific to the selected authentication method.
	 * The field returned is only the ID string and not the label string associated with item description. 
	 */
	public String getAuthMethod()
	{
		return authMethod;
	}

	/**
	 * @return the connection name string
	 */
	public String getDisplayName()
	{
		return displayName;
	}

	/**
	 * @return the password in clear text (not encrypted)
	 */
	public String getPassword()
	{
		return password;
	}

	/**
	 * @return the boolean if the user wants to save the password or not
	 */
	public boolean isSavePassword()
	{
		return savePassword;
	}

	/**
	 * @return the server name entered by the user
	 */
	public String getServerName()
	{
		return serverName;
	}

	/**
	 * @return the user name string entered in the dialog
	 */
	public String getUserId()
	{
		return userId;
	}

    public void setInitialAuthMethod(String authMethod)
    {
        // Null is stored as "" so that isModified() can compare with equals.
        this.initialAuthMethod = (authMethod == null ? "" : authMethod);
    }

    public void setInitialDisplayName(String displayName)
    {
        this.initialDisplayName = (displayName == null ? "" : displayName);
    }

    public void setInitialPassword(String password)
    {
        this.initialPassword = (password == null ? "" : password);
    }

    public void setInitialSavePassword(boolean savePassword)
    {
        this.initialSavePassword = savePassword;
    }

    public void setInitialServerName(String serverName)
    {
        this.initialServerName = (serverName == null ? "" : serverName);
    }

    public void setInitialUserId(String userId)
    {
        this.initialUserId = (userId == null ? "" : userId);
    }
    
}
