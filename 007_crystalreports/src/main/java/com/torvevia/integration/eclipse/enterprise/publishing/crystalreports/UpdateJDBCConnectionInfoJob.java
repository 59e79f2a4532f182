/*
 * Runs as an Eclipse job that opens the publishing wizard for reports with JDBC connections, sends
 * the logon values the user chose to the server copy of each report, and then warns about the
 * files that were not updated. If the wizard returns shared connection info, the same values go to
 * every connection of each report that has an id. Otherwise only the connections the user edited
 * for each report are sent. sourceJDBCReports ends up holding the files that were not updated;
 * each one becomes a warning in the caller's messages list before the status dialog opens.
 */
package com.torvevia.integration.eclipse.enterprise.publishing.crystalreports;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal.DataConnection;
import com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal.Message;
import com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal.ODBCConnectionInfo;
import com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal.PublishStatusDialog;
import com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal.ReportDocumentReader;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

class UpdateJDBCConnectionInfoJob extends Job
{
	private List<File> sourceJDBCReports;
	/**
	 * Maps a local report file to the server id passed to setReportLogonProperties. A file with no
	 * entry is never sent.
	 */
	private Map<File, Integer> sourceFileToIdMap;
	private ConnectionInfo connInfo;
	/**
	 * Belongs to the caller. This job only appends warnings and then shows the whole list, so any
	 * entries already in it are shown too.
	 */
	private List<Message> messages;

	

	public UpdateJDBCConnectionInfoJob(ConnectionInfo connInfo, List<File> sourceJDBCReports, Map<File, Integer> sourceFileToIdMap, List<Message> messages)
	{
		super(NLSResourceManager.set_jdbc_ds_job_name);
		this.sourceJDBCReports = sourceJDBCReports;
		this.connInfo = connInfo;
		this.sourceFileToIdMap = sourceFileToIdMap;
		this.messages = messages;
	}

	

	/**
	 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	protected IStatus run(final IProgressMonitor monitor)
	{

		// make sure ui calls are in on ui thread
		UIUtilities.getDisplay().asyncExec(new Runnable()
		{

			// All the wizard, update and dialog work happens here on the UI thread, after the
			// job's run method has already returned.
			public void run()
			{
				
				// The go to the publishing wizard page to display jdbc logon
				// info
				PublishingWizard wizard = new PublishingWizard(
						sourceJDBCReports);
				WizardDialog dialog = new WizardDialog(
						UIUtilities.getShell(), wizard);
				dialog.setPageSize(750, 400);
				// Only OK leads to any update. On cancel sourceJDBCReports is left as it is, so
				// every report in it gets a warning.
				if (Window.OK == dialog.open())
				{
					ODBCConnectionInfo sharedConnectionInfo = wizard
							.getSharedConnectionInfo();
					// A non-null value means one set of logon values is applied to every
					// connection of every report.
					if (sharedConnectionInfo != null)
					{
						Map jdbcConnections = ReportDocumentReader
								.getJDBCConnections();
						// Cleared first, so this path adds warnings below only for reports whose
						// update failed.
						sourceJDBCReports.clear();

						Set<Map.Entry> entrySet = jdbcConnections
								.entrySet();

						for (Map.Entry entry : entrySet)
						{
							File reportFile = (File) entry.getKey();
							List dataConnections = (List) entry
									.getValue();

							// The arrays are parallel, with one slot per connection in list order.
							// For example, a report with three connections gets three copies of
							// the shared server.
							String[] servers = new String[dataConnections
									.size()];
							String[] databases = new String[dataConnections
									.size()];
							String[] users = new String[dataConnections
									.size()];
							String[] passwords = new String[dataConnections
									.size()];
							boolean[] prompts = new boolean[dataConnections
									.size()];

							// A null field leaves its slots null instead of filling them.
							if (sharedConnectionInfo.getDatabase() != null)
							{
								Arrays.fill(databases, 0, databases.length,
										sharedConnectionInfo.getDatabase());
							}
							if (sharedConnectionInfo.getServer() != null)
							{
								Arrays.fill(servers, 0, servers.length,
										sharedConnectionInfo.getServer());
							}
							if (sharedConnectionInfo.getUser() != null)
							{
								Arrays.fill(users, 0, users.length,
										sharedConnectionInfo.getUser());
							}
							if (sharedConnectionInfo.getPassword() != null)
							{
								Arrays.fill(passwords, 0,
										passwords.length, sharedConnectionInfo
												.getPassword());
							}

							Arrays.fill(prompts, 0, prompts.length,
									sharedConnectionInfo.isPrompt());

							Integer reportId = sourceFileToIdMap
									.get(reportFile);
							if (reportId != null)
							{
								try
								{
									EnterpriseFunctionAccessor
											.getInstance(connInfo.getVersion())
											.setReportLogonProperties(connInfo, reportId, servers, databases, users, passwords, prompts);
								}
								catch (ConnectionException e)
								{
									LogManager
											.getInstance()
											.message(
													LogManager.DISPLAY_LEVEL,
													"com.torvevia.integration.eclipse.enterprise.publishing.crystalreports",
													e);
									// The server rejected this report, so it is put back on the
									// list and gets a warning below.
									sourceJDBCReports.add(reportFile);
								}
							}
						}
					}
					else
					{
						Map modifiedDataConnections = wizard
								.getModifiedDataConnections();

						// Runs over the wizard's input list and removes each report that is
						// updated, so what is left becomes warnings. A cancelled monitor stops the
						// loop, and the remaining reports are then warned about too.
						Iterator iterator = sourceJDBCReports.iterator();
						while (iterator.hasNext()
								&& !monitor.isCanceled())
						{
							File file = (File) iterator.next();
							List dataConnections = (List) ReportDocumentReader
									.getJDBCConnections().get(file);

							boolean hadModifications = false;
							if (dataConnections != null)
							{
								String[] servers = new String[dataConnections
										.size()];
								String[] databases = new String[dataConnections
										.size()];
								String[] users = new String[dataConnections
										.size()];
								String[] passwords = new String[dataConnections
										.size()];
								boolean[] prompts = new boolean[dataConnections
										.size()];

								// Lets see if we get the exact source-dataconnection combination with
								// modified connection info. If so lets
								// update, else the entry stays unset.
								for (int i = 0; i < dataConnections
										.size(); i++)
								{
									DataConnection dataConnection = (DataConnection) dataConnections
											.get(i);
									String name = dataConnection.getName();
									// Connections the user did not edit keep null strings and
									// false in their slots. For example, with connections A and B
									// where only B was edited, servers is {null, B's server}.
									Map fileConnections = (Map) modifiedDataConnections.get(file);
									if (fileConnections != null)
									{
										ODBCConnectionInfo connectionInfo = (ODBCConnectionInfo) fileConnections.get(name);

										if (connectionInfo != null)
										{
											servers[i] = connectionInfo.getServer();
											databases[i] = connectionInfo.getDatabase();
											users[i] = connectionInfo.getUser();
											passwords[i] = connectionInfo.getPassword();
											prompts[i] = connectionInfo.isPrompt();
											hadModifications = true;
										}
									}
								}

								// A report with no edited connection, or with no id, is not sent
								// and stays on the list, so it is warned about.
								if (hadModifications)
								{
									Integer reportId = sourceFileToIdMap
											.get(file);
									if (reportId != null)
									{
										try
										{
											EnterpriseFunctionAccessor
													.getInstance(connInfo.getVersion())
													.setReportLogonProperties(
															connInfo,
															reportId, servers,
															databases, users, passwords, prompts);
											// Removal happens only after the server call succeeds.
											// On a ConnectionException the file stays on the list.
											iterator.remove();
										}
										catch (ConnectionException e)
										{
											LogManager
													.getInstance()
													.message(
															LogManager.DISPLAY_LEVEL,
															"com.torvevia.integration.eclipse.enterprise.publishing.crystalreports",
															e);
										}
									}
								}
							}
						}
					}
				}

				// add a warning for every report whose logon info was not
				// updated
				for (File file : sourceJDBCReports)
					messages
							.add(new Message(Message.WARNING_PRIORITY,
									file,
									NLSResourceManager.jdbc_warning));

				// if there are messages to display, display them
				if (!messages.isEmpty())
				{
					PublishStatusDialog statusDialog = new PublishStatusDialog(
							UIUtilities.getShell(), messages);

					statusDialog.open();
				}
			}
		});

		// Always returns OK, because the work is only queued on the display. Update failures reach
		// the user through the status dialog, not through this status.
		return Status.OK_STATUS;
	}

	
}
