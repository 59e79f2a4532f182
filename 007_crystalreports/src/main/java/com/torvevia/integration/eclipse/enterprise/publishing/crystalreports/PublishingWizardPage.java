package com.torvevia.integration.eclipse.enterprise.publishing.crystalreports;

import com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal.DataConnection;
import com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal.ODBCConnectionInfo;
import com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal.ReportListContentProvider;
import com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal.ReportListLabelProvider;
import com.torvevia.integration.eclipse.shared.UIUtilities;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Class containing the UI logic for a Publishing wizard
 * 
 */
public class PublishingWizardPage extends WizardPage
{
	/**
	 * Keys under which databaseText records the report file and connection name the fields
	 * currently show. saveConnectionInfo writes edits back to that pair, not to the current tree
	 * selection.
	 */
	private static final String REPORT_FILE = "REPORT_FILE";
	private static final String DATA_CONN_NAME = "DATA_CONN_NAME";

	private List<File> sourceFiles;

	private Text databaseText;
	private Text serverText;
	private Text userText;
	private Text passwordText;
	private TreeViewer reportList;
	private Button modifyBtn;
	private Button promptBtn;
	private Button useSameConnectionInfoBtn;

	private boolean useSameConnectionInfo;
	private ODBCConnectionInfo sharedConnectionInfo;

	/**
	 * Edited logon info is stored per report file, then per connection name. Only pairs whose
	 * modify box was checked are kept. A file whose last entry is removed is dropped, so an empty
	 * map means nothing was edited.
	 */
	private Map<File, Map<String, ODBCConnectionInfo>> modifiedDataConnections = new HashMap<File, Map<String, ODBCConnectionInfo>>();

	/**
	 * This listener is attached only to the database and server fields, the two that validation
	 * requires.
	 */
	private ModifyListener textValidationListener = new ModifyListener()
	{
		public void modifyText(ModifyEvent event)
		{
			validateDataConnectionData();
		}
	};



	/**
	 * Constructor
	 * 
	 * @param sourceFiles
	 *            Source reports to set logon data
	 */
	
	public PublishingWizardPage(List<File> sourceFiles)
	{
		// The class name serves as the page name.
		super(PublishingWizardPage.class.getName(),
				NLSResourceManager.publish_wizard_title,
				PublisherPlugin.getImageDescriptor("icons/publish_wiz_icon.gif"));

		this.sourceFiles = sourceFiles;

		setMessage(NLSResourceManager.publish_wizard_message);
	}



	public ODBCConnectionInfo getSharedConnectionInfo()
	{
		return sharedConnectionInfo;
	}

	/**
	 * With the shared box on (as last saved), this copies the connection map of whichever file the
	 * HashMap yields first into every source file. All files then hold the same map instance, so a
	 * later setConnectionInfo for one file shows under all of them. It changes the field on each
	 * call. With no edits stored, the map is returned empty.
	 */
	public Map getModifiedDataConnections()
	{
		if (!modifiedDataConnections.isEmpty() && useSameConnectionInfo)
		{
			Iterator iterator = modifiedDataConnections.values().iterator();
			if (iterator.hasNext())
			{
				Map connections = (Map) iterator.next();

				iterator = sourceFiles.iterator();
				File sourcefile = null;
				while (iterator.hasNext())
				{
					sourcefile = (File) iterator.next();
					modifiedDataConnections.put(sourcefile, connections);
				}
			}
		}

		return modifiedDataConnections;
	}



	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#performHelp()
	 */
	@Override
	public void performHelp()
	{
		// Help opens through asyncExec, after the current event has been handled.
		final IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		if (helpSystem != null)
		{
			UIUtilities.getDisplay().asyncExec(new Runnable()
			{
				public void run()
				{
					helpSystem.displayHelp("com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.docroot");
				}
			});
		}
	}

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent)
	{
		Composite pageArea = new Composite(parent, SWT.NONE);
		pageArea.setLayout(new FormLayout());

		// setup context help
		IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
		if (helpSystem != null)
		{
			helpSystem.setHelp(pageArea,
					"com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.docroot");
		}

		// create top level button
		useSameConnectionInfoBtn = new Button(pageArea, SWT.CHECK);
		useSameConnectionInfoBtn.setText(NLSResourceManager.publish_wizard_use_same_info);
		FormData useSameBtnLayout = new FormData();
		useSameBtnLayout.top = new FormAttachment(0, 10);
		useSameBtnLayout.left = new FormAttachment(0, 10);
		useSameBtnLayout.right = new FormAttachment(100, -10);
		useSameConnectionInfoBtn.setLayoutData(useSameBtnLayout);
		useSameConnectionInfoBtn.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				handleEvents();
			}
		});

		// create a list of source files that contain data connections
		reportList = new TreeViewer(pageArea, SWT.MULTI | SWT.BORDER);
		FormData reportListLayout = new FormData();
		reportListLayout.top = new FormAttachment(useSameConnectionInfoBtn, 10);
		reportListLayout.left = new FormAttachment(0, 10);
		reportListLayout.bottom = new FormAttachment(100, -10);
		// The tree takes the left 30% of the page; the connection group starts at the same 30%
		// mark.
		reportListLayout.right = new FormAttachment(30, -10);
		reportList.getTree().setLayoutData(reportListLayout);
		reportList.setContentProvider(new ReportListContentProvider());
		reportList.setLabelProvider(new ReportListLabelProvider());
		reportList.setInput(sourceFiles);
		reportList.addSelectionChangedListener(new ISelectionChangedListener()
		{

			// Order matters here. The fields and the REPORT_FILE/DATA_CONN_NAME keys still belong
			// to the previously shown connection, so they must be saved before handleEvents and
			// populateModifyFlag overwrite them.
			public void selectionChanged(SelectionChangedEvent event)
			{
				// save changes to the old report
				saveConnectionInfo();

				// display new connections info
				handleEvents();

				// modification check box should be hilighted if any of the
				// connections for a particular source file has been modified.
				populateModifyFlag();
			}
		});

		// create group box to hold the information
		Group connectionGroup = new Group(pageArea, SWT.NONE);
		connectionGroup.setText(NLSResourceManager.connection_info);
		FormData groupLayout = new FormData();
		groupLayout.top = new FormAttachment(useSameConnectionInfoBtn, 10);
		groupLayout.left = new FormAttachment(30, 0);
		groupLayout.right = new FormAttachment(100, -10);
		groupLayout.bottom = new FormAttachment(100, -10);
		connectionGroup.setLayoutData(groupLayout);
		connectionGroup.setLayout(new FormLayout());

		// create modify checkbox
		modifyBtn = new Button(connectionGroup, SWT.CHECK);
		modifyBtn.setText(NLSResourceManager.publish_wizard_modify_checkbox);
		FormData modifyBtnLayout = new FormData();
		modifyBtnLayout.top = new FormAttachment(0, 5);
		modifyBtnLayout.left = new FormAttachment(0, 5);
		modifyBtn.setLayoutData(modifyBtnLayout);
		modifyBtn.addSelectionListener(new SelectionAdapter()
		{

			public void widgetSelected(SelectionEvent event)
			{
				handleEvents();
			}
		});

		// create text box and labels for database, server, user and password
		Label databaseLabel = new Label(connectionGroup, SWT.NONE);
		databaseLabel.setText(NLSResourceManager.publishing_wizard_database);
		FormData databaseLabelLayout = new FormData();
		databaseLabelLayout.top = new FormAttachment(modifyBtn, 5);
		databaseLabelLayout.left = new FormAttachment(0, 5);
		databaseLabel.setLayoutData(databaseLabelLayout);

		databaseText = new Text(connectionGroup, SWT.BORDER);
		FormData databaseTextLayout = new FormData();
		databaseTextLayout.top = new FormAttachment(modifyBtn, 5);
		// Text fields start at half the group width, leaving the left half for labels.
		databaseTextLayout.left = new FormAttachment(50, 0);
		databaseTextLayout.right = new FormAttachment(100, -5);
		databaseText.setLayoutData(databaseTextLayout);
		databaseText.addModifyListener(textValidationListener);

		Label serverLabel = new Label(connectionGroup, SWT.NONE);
		serverLabel.setText(NLSResourceManager.publishing_wizard_server);
		FormData serverLabelLayout = new FormData();
		serverLabelLayout.top = new FormAttachment(databaseText, 5);
		serverLabelLayout.left = new FormAttachment(0, 5);
		serverLabel.setLayoutData(serverLabelLayout);

		serverText = new Text(connectionGroup, SWT.BORDER);
		FormData serverTextLayout = new FormData();
		serverTextLayout.top = new FormAttachment(databaseText, 5);
		serverTextLayout.left = new FormAttachment(50, 0);
		serverTextLayout.right = new FormAttachment(100, -5);
		serverText.setLayoutData(serverTextLayout);
		serverText.addModifyListener(textValidationListener);

		Label userLabel = new Label(connectionGroup, SWT.NONE);
		userLabel.setText(NLSResourceManager.publishing_wizard_user);
		FormData userLabelLayout = new FormData();
		userLabelLayout.top = new FormAttachment(serverText, 5);
		userLabelLayout.left = new FormAttachment(0, 5);
		userLabel.setLayoutData(userLabelLayout);

		userText = new Text(connectionGroup, SWT.BORDER);
		FormData userTextLayout = new FormData();
		userTextLayout.top = new FormAttachment(serverText, 5);
		userTextLayout.left = new FormAttachment(50, 0);
		userTextLayout.right = new FormAttachment(100, -5);
		userText.setLayoutData(userTextLayout);

		Label passwordLabel = new Label(connectionGroup, SWT.NONE);
		passwordLabel.setText(NLSResourceManager.publishing_wizard_password);
		FormData passwordLabelLayout = new FormData();
		passwordLabelLayout.top = new FormAttachment(userText, 5);
		passwordLabelLayout.left = new FormAttachment(0, 5);
		passwordLabel.setLayoutData(passwordLabelLayout);

		passwordText = new Text(connectionGroup, SWT.BORDER
				| SWT.PASSWORD);
		FormData passwordTextLayout = new FormData();
		passwordTextLayout.top = new FormAttachment(userText, 5);
		passwordTextLayout.left = new FormAttachment(50, 0);
		passwordTextLayout.right = new FormAttachment(100, -5);
		passwordText.setLayoutData(passwordTextLayout);

		// create prompt checkbox
		promptBtn = new Button(connectionGroup, SWT.CHECK);
		promptBtn.setText(NLSResourceManager.publish_prompt_logon);
		FormData promptBtnLayout = new FormData();
		promptBtnLayout.top = new FormAttachment(passwordText, 10);
		promptBtnLayout.left = new FormAttachment(0, 5);
		promptBtnLayout.right = new FormAttachment(100, -5);
		promptBtn.setLayoutData(promptBtnLayout);

		// enable/disable controls as needed
		handleEvents();

		// set the control so that propagation of events would occur properly
		setControl(pageArea);

	}

	/**
	 * @see org.eclipse.jface.wizard.WizardPage#setErrorMessage(String)
	 */
	public void setErrorMessage(String newMessage)
	{
		// Page completeness follows the error message: any message marks the page incomplete, and
		// clearing it marks the page complete. saveConnectionInfo reads isPageComplete() as the
		// validation result.
		if (newMessage == null)
		{
			setPageComplete(true);
		}
		else
		{
			setPageComplete(false);
		}

		super.setErrorMessage(newMessage);
	}

	/**
	 * Helper method that enables/disables a control in an asynch manner
	 * 
	 * @param control
	 *            Control
	 * @param newState
	 *            New state desired
	 */
	private static void setControlEnableState(final Control control,
			final boolean newState)
	{
		// lets do this in an asynch manner
		UIUtilities.getDisplay().asyncExec(new Runnable()
		{
			// This runs after pending events, so isEnabled() read straight after a call still
			// returns the old state. Runnables run in posting order, so the last request for a
			// control wins.
			public void run()
			{
				control.setEnabled(newState);
			}
		});
	}

	/**
	 * Check if current selection is a DataSource.
	 * 
	 * @return true if the current slection is a data source
	 */
	private boolean isDataSourceSelected()
	{
		// Only the first element of a multi-selection decides. An empty selection gives false.
		IStructuredSelection selection = (IStructuredSelection) reportList
				.getSelection();
		if (selection.size() > 0)
		{
			return (selection.getFirstElement() instanceof DataConnection);
		}
		return false;
	}

	/**
	 * Helper method that validates the text boxes to ascertain that all the
	 * necessary information has been filled in.
	 */
	private void validateDataConnectionData()
	{
		// if we have a table selected and if the modify checkbox is checked we
		// do the validation.
		if (isDataSourceSelected() && modifyBtn.getSelection())
		{

			// Only database and server are required; user and password may be empty. Whitespace
			// alone counts as missing. Checks stop at the first missing field, so only one error
			// shows at a time.
			if (databaseText.getText().trim().length() == 0)
			{
				setErrorMessage(NLS.bind(
						NLSResourceManager.publishing_wizard_missing,
						NLSResourceManager.publishing_wizard_database));
			}
			else if (serverText.getText().trim().length() == 0)
			{
				setErrorMessage(NLS.bind(
						NLSResourceManager.publishing_wizard_missing,
						NLSResourceManager.publishing_wizard_server));
			}
			else
			{
				setErrorMessage(null);
			}
		}
		else
		{
			// No validation applies without a selected connection or with modify unchecked, which
			// also clears any earlier error.
			setErrorMessage(null);
		}
	}

	/**
	 * Save the connection info for the structural element before it is changed.
	 * Also save the shared connection info.
	 */
	protected void saveConnectionInfo()
	{
		// make sure we are validated before continuing. if not, there was some
		// missing info
		validateDataConnectionData();
		// If database or server is missing, nothing is saved, not even the shared-info choice, and
		// the user is told instead.
		if (isPageComplete())
		{
			// save the shared connection info first
			useSameConnectionInfo = useSameConnectionInfoBtn.getSelection();
			if (useSameConnectionInfo)
			{
				// Database and server are stored trimmed; user and password are stored as typed.
				String database = databaseText.getText().trim();
				String server = serverText.getText().trim();
				String user = userText.getText();
				String password = passwordText.getText();
				boolean prompt = promptBtn.getSelection();

				sharedConnectionInfo = new ODBCConnectionInfo(database, server,
						user, password, prompt);
			}
			else
			{
				sharedConnectionInfo = null;
			}

			// now lets save the connection info for the individual data source
			// if necessary
			if (databaseText.getData(REPORT_FILE) != null
					&& databaseText.getData(DATA_CONN_NAME) != null)
			{
				File reportFile = (File) databaseText.getData(REPORT_FILE);
				String connName = (String) databaseText
						.getData(DATA_CONN_NAME);

				// A checked box stores the fields for the recorded pair. An unchecked but enabled
				// box drops any stored edits for that pair. A disabled box leaves stored info
				// alone.
				if (modifyBtn.getSelection())
				{
					setConnectionInfo(reportFile, connName, databaseText
							.getText().trim(), serverText.getText().trim(),
							userText.getText(), passwordText.getText(),
							promptBtn.getSelection());
				}
				else if (modifyBtn.isEnabled())
				{
					// means the modify button was not selected, so if there's
					// any connection info for that source-database pair, clear
					// it out
					removeConnectionInfo(reportFile, connName);
				}
			}
		}
		else
		{
			MessageDialog
					.openInformation(
							UIUtilities.getShell(),
							NLSResourceManager.publishing_wizard_missing_info_title,
							NLSResourceManager.publishing_wizard_missing_info_message);
		}
	}

	/**
	 * Helper method to save the connection info for a particular source-db pair
	 * 
	 * @param file
	 *            Source file
	 * @param connName
	 *            Connection name
	 * @param database
	 *            Database
	 * @param server
	 *            Server
	 * @param user
	 *            Userid
	 * @param password
	 *            Password
	 * @param prompt
	 *            Prompt for password
	 */
	private void setConnectionInfo(File file, String connName, String database,
			String server, String user, String password, boolean prompt)
	{
		// The file's map is created on first use and put back at the end so a new map gets
		// registered. An existing entry for the same connection name is replaced.
		Map connections = (Map) modifiedDataConnections.get(file);
		if (connections == null)
		{
			connections = new HashMap<String, ODBCConnectionInfo>();
		}

		connections.put(connName, new ODBCConnectionInfo(database, server, user,
				password, prompt));

		modifiedDataConnections.put(file, connections);
	}

	/**
	 * Helper method to remove the connection info from modified list
	 * 
	 * @param file
	 *            Source file
	 * @param connName
	 *            Connection name
	 */
	private void removeConnectionInfo(File file, String connName)
	{
		Map connections = modifiedDataConnections.get(file);
		if (connections != null)
		{
			connections.remove(connName);
			// Dropping the file once its map is empty keeps the isEmpty check in
			// getModifiedDataConnections accurate.
			if (connections.size() == 0)
			{
				modifiedDataConnections.remove(file);
			}
			else
			{
				modifiedDataConnections.put(file, connections);
			}
		}
	}

	/**
	 * Helper method to get modified connection info for a particular datasource
	 * 
	 * @param file
	 *            Source file
	 * @param connName
	 *            Connection name
	 * @return Updated Connection ibnfo
	 */
	private ODBCConnectionInfo getConnectionInfo(File file, String connName)
	{
		Map connections = modifiedDataConnections.get(file);
		if (connections != null)
		{
			return (ODBCConnectionInfo) connections.get(connName);
		}

		return null;
	}

	/**
	 * Helper method to populate the modify button to indicate that this
	 * datasource has been modiofied.
	 */
	private void populateModifyFlag()
	{
		IStructuredSelection selection = (IStructuredSelection) reportList
				.getSelection();
		if (selection.size() > 0
				&& selection.getFirstElement() instanceof DataConnection)
		{
			DataConnection selected = (DataConnection) selection
					.getFirstElement();

			File reportFile = selected.getReportFile();
			String name = selected.getName();

			// The box is checked exactly when edited info is stored for this file and connection.
			modifyBtn.setSelection(getConnectionInfo(reportFile, name) != null);
			populateDBControls();
		}
		else
		{
			// Clearing modify also disables the fields through populateDBControls.
			modifyBtn.setSelection(false);
			populateDBControls();
		}
	}

	/**
	 * Helper method that handles events for all the widgets on the table.
	 */
	private void handleEvents()
	{
		// check if the shared connection info button was checked
		if (useSameConnectionInfoBtn.getSelection())
		{
			// In shared mode the tree is disabled and modify is enabled whatever is selected. The
			// fields then follow the modify box without being refilled.
			setControlEnableState(reportList.getTree(), false);
			setControlEnableState(modifyBtn, true);
		}
		else
		{
			setControlEnableState(reportList.getTree(), true);
		}

		// control the modify button and the connection fields
		if (!isDataSourceSelected() && !useSameConnectionInfoBtn.getSelection())
		{
			// Without a selected connection and outside shared mode, nothing can be edited.
			setControlEnableState(modifyBtn, false);
			setControlEnableState(databaseText, false);
			setControlEnableState(serverText, false);
			setControlEnableState(userText, false);
			setControlEnableState(passwordText, false);
			setControlEnableState(promptBtn, false);
		}
		else
		{
			setControlEnableState(modifyBtn, true);
			if (!useSameConnectionInfoBtn.getSelection())
			{
				// This refills the fields and sets their enabled state from the modify box.
				populateDBControls();
			}
			else
			{
				setControlEnableState(databaseText, modifyBtn.getSelection());
				setControlEnableState(serverText, modifyBtn.getSelection());
				setControlEnableState(userText, modifyBtn.getSelection());
				setControlEnableState(passwordText, modifyBtn.getSelection());
				setControlEnableState(promptBtn, modifyBtn.getSelection());
			}
		}
	}

	/**
	 * Helper method to populate the text boxes with current connection info for
	 * a datasource
	 */
	private void populateDBControls()
	{
		// Fields are filled only while modify is checked. Otherwise they keep their last text and
		// are disabled.
		if (modifyBtn.getSelection())
		{
			IStructuredSelection selection = (IStructuredSelection) reportList
					.getSelection();

			// The very first time the modify button is checked, lets populate
			// the database with the original values obtained from the
			// structural element.
			if (selection.size() > 0
					&& selection.getFirstElement() instanceof DataConnection)
			{
				DataConnection selected = (DataConnection) selection
						.getFirstElement();

				File reportFile = selected.getReportFile();
				String name = selected.getName();

				String database;
				String server;
				String user;
				String password;
				boolean prompt;

				// Stored edits take priority. Otherwise database and user come from the report,
				// while server and password start empty and prompt off. The server field therefore
				// fails validation until it is filled.
				if (getConnectionInfo(reportFile, name) != null)
				{
					ODBCConnectionInfo connectionInfo = getConnectionInfo(
							reportFile, name);
					database = connectionInfo.getDatabase();
					server = connectionInfo.getServer();
					user = connectionInfo.getUser();
					password = connectionInfo.getPassword();
					prompt = connectionInfo.isPrompt();
				}
				else
				{
					database = selected.getDatabase();
					server = "";
					user = selected.getUserName();
					password = "";
					prompt = false;
				}

				// These keys stay set after the selection moves to a non-connection element, until
				// the next fill replaces them.
				databaseText.setData(REPORT_FILE, reportFile);
				databaseText.setData(DATA_CONN_NAME, name);

				// setText on database and server fires textValidationListener, so validation also
				// runs partway through the fill.
				databaseText.setText(database);
				serverText.setText(server);
				userText.setText(user);
				passwordText.setText(password);
				promptBtn.setSelection(prompt);
			}

			setControlEnableState(databaseText, true);
			setControlEnableState(serverText, true);
			setControlEnableState(userText, true);
			setControlEnableState(passwordText, true);
			setControlEnableState(promptBtn, true);

			validateDataConnectionData();
		}
		else
		{
			setControlEnableState(databaseText, false);
			setControlEnableState(serverText, false);
			setControlEnableState(userText, false);
			setControlEnableState(passwordText, false);
			setControlEnableState(promptBtn, false);

			validateDataConnectionData();
		}
	}
}
