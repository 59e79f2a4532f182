package com.torvevia.integration.eclipse.enterprise.publishing.crystalreports;

import com.torvevia.integration.capabilities.filesystem.FileSystemManager;
import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal.Message;
import com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal.PublishStatusDialog;
import com.torvevia.integration.eclipse.enterprise.publishing.crystalreports.internal.ReportDocumentReader;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseUtilities;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.ibm.icu.text.DateFormat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;

/**
 * A job to publish JRC to Enterprise
 */
class PublishReportJob extends Job
{
	/**
	 * Used both as the selected column in the conflict query and as the key read from its result
	 * row, so the two must match.
	 */
	private static final String SI_UPDATE_TS = "SI_UPDATE_TS"; //$NON-NLS-1$

	/**
	 * Prefixed to the local absolute path handed to ReportClientDocument.open.
	 */
	private static final String RASSDKPREFIX = "rassdk://"; //$NON-NLS-1$

	/**
	 * The job family that we belong to
	 */
	static final String JOB_FAMILY = "PUBLISHING_JOB"; //$NON-NLS-1$

	/**
	 * The subtask job family
	 */
	private static final String SUBTASK_FAMILY = "PUBLISHING_SUBTASK"; //$NON-NLS-1$

	/**
	 * List to hold the new Ids for published reports. This gets cleared each time the job runs.
	 */
	private List<Integer> ids;

	/**
	 * A map containing target folder Id keys to List&lt;File&gt; values.
	 */
	private Map<Integer,List<File>> fileInformation;

	/**
	 * A list of files that failed processing. This will get filled and edited throughout the entire process.
	 */
	private List<File> failedFiles;

	/**
	 * The objects to hold messages to display in a dialog. This will get cleared each time the job runs.
	 */
	private List<Message> messages = new ArrayList<>();

	/**
	 * A map containing the source files as keys and the report Ids as values. This gets cleared each time
	 * the job runs.
	 */
	private Map<File,Integer> sourceFileToIdMap = new HashMap<>();

	/**
	 * The ConnectionInfo
	 */
	private ConnectionInfo connInfo;

	/**
	 * The lock to synchronize publishing
	 */
	private Object lock = new Object();
	/**
	 * The conflict runnables posted to the UI thread and not yet finished; guarded by lock.
	 */
	private int pending;

	/**
	 * Creates a new publish report job for the given target folder Ids and files
	 * @param name
	 * @param connInfo
	 * @param fileInformation A map keyed off of target folder Ids containing List&lt;File&gt; values. Note
	 * that the Files in the List value correspond to the same folder as the key value.
	 */
	public PublishReportJob (String name, ConnectionInfo connInfo, Map<Integer,List<File>> fileInformation, List<File> failedFiles)
	{
		super(name);
		this.connInfo = connInfo;
		this.fileInformation = fileInformation;
		this.failedFiles = failedFiles;
		// Created once and cleared on every run, so a list obtained from getIds is emptied when
		// the job runs again.
		this.ids = new ArrayList<>();
	}

	/**
	 * Returns the list of Ids that got created for published reports.
	 *
	 * @return The list of Integer Ids in the publish sequence
	 */
	public List<Integer> getIds ()
	{
		// Returns the live list that save jobs append to, so it is complete only after run has
		// joined them.
		return ids;
	}

	/**
	 * Resets the job to be able to run again
	 */
	private void reset ()
	{
		// failedFiles is not cleared; it belongs to the caller and keeps growing across runs.
		ids.clear();
		messages.clear();
		sourceFileToIdMap.clear();
	}

	@Override
	public boolean belongsTo(Object family)
	{
		return JOB_FAMILY.equals(family);
	}

	@Override
	protected IStatus run(final IProgressMonitor monitor)
	{
		// Start a new publishing process
		reset();

		// First iterate through all of the files (grouped by parent folder) and build up the report client document
		Iterator iter1 = fileInformation.entrySet().iterator();
		// Cancellation is checked between folders and between files; documents already opened are
		// closed by their folder's runnable.
		while (iter1.hasNext() && !monitor.isCanceled())
		{
			Map.Entry entry = (Map.Entry)iter1.next();
			final Integer targetId = (Integer)entry.getKey();
			final List files = (List)entry.getValue();
			final Map<File,FileInfo> folderInfoMap = new HashMap<>();

			// Build the connection info map for the files
			try
			{
				// POJO and JDBC report lists are read from ReportDocumentReader after this call. A
				// read failure stops this folder and all remaining ones.
				ReportDocumentReader.readDocument(files);
			}
			catch (ReportSDKException ex)
			{
				LogManager.getInstance().message(
						LogManager.DISPLAY_LEVEL,
						PublisherPlugin.PLUGIN_ID,
						ex);
				break;
			}

			// If this request contained POJO reports, we'll warn about those
			for (File pojoReport : ReportDocumentReader.getPOJOReports())
			{
				messages.add(new Message(Message.WARNING_PRIORITY, pojoReport, NLSResourceManager.pojo_warning));
			}

			Iterator iter2 = files.iterator();
			while (iter2.hasNext() && !monitor.isCanceled())
			{
				final File file = (File)iter2.next();
				// One document per file. It stays open in this folder's map until it is saved,
				// skipped or dropped.
				final ReportClientDocument document = new ReportClientDocument();

				try
				{
					document.setReportAppServer(connInfo.getServerNameWithoutPort());
					String parentPath = getParentFolderPath(targetId.intValue());
					String secToken = EnterpriseFunctionAccessor.getInstance(connInfo.getVersion())
						.getDefaultToken(connInfo);
					document.getReportAppSession().getSecurityContext().setToken(secToken);
					String fileName = file.getAbsolutePath();
					document.open(RASSDKPREFIX + fileName, 0);
					String name = document.displayName();

					// A null or blank display name falls back to the file name without its
					// extension.
					if (name == null || name.trim().length() == 0)
						name = FileSystemManager.getFileNameWithoutExtension(file.getName());
					// Only files that opened successfully get an entry; the others are only in
					// failedFiles.
					folderInfoMap.put(file, new FileInfo(document, parentPath, name));
				}
				catch (ReportSDKException ex)
				{
					LogManager.getInstance().message(
							LogManager.DISPLAY_LEVEL,
							PublisherPlugin.PLUGIN_ID,
							ex);

					// Enterprise SDK errors (including PlatformSDK convert errors) end up here
					closeDocument(document);
					synchronized (lock)
					{
						failedFiles.add(file);
					}
				}
				catch (ConnectionException ex)
				{
					LogManager.getInstance().message(
							LogManager.DISPLAY_LEVEL,
							PublisherPlugin.PLUGIN_ID,
							ex);

					// Enterprise SDK errors (including PlatformSDK convert errors) end up here
					closeDocument(document);
					synchronized (lock)
					{
						failedFiles.add(file);
					}
				}
			}

			// Conflict dialogs must run on the UI thread. The job thread does not wait here; it
			// waits on lock further down.
			synchronized (lock)
			{
				pending++;
			}
			UIUtilities.getDisplay().asyncExec(new Runnable()
			{
				// This is a closure
				@SuppressWarnings("synthetic-access")
				public void run()
				{
					try
					{
						Iterator iter = folderInfoMap.entrySet().iterator();

						// Scoped to this runnable, so "yes to all" applies only to this folder's
						// conflicts.
						boolean yestoall = false;
						while (iter.hasNext() && !monitor.isCanceled())
						{
							Map.Entry entry = (Map.Entry)iter.next();
							File file = (File)entry.getKey();
							FileInfo fileInfo = (FileInfo)entry.getValue();
							ReportClientDocument document = fileInfo.getDocument();

							try
							{
								String name = fileInfo.getName();
								String parentPath = fileInfo.getParentPath();

								// If we have bidirectional conflict, we pop up a dialog and display information about the conflict.
								// Users have the option to overwrite, skip, overwrite all or cancel the whole operation.
								if (!EnterpriseUtilities.isObjectExist(connInfo, targetId.intValue(), name))
								{
									// There is no conflict so get on with the save
									new SaveReportJob(document, name, parentPath, targetId.intValue(), file).schedule();
								}
								else
								{
									if (!yestoall)
									{
										// We need to ask the user for resolution
										String msg = parentPath+name;
										String localFile = file.getAbsolutePath();
										String lastModified = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(new Date(file.lastModified()));

										// Get the latest modified date for the published report
										String query = "SELECT "+SI_UPDATE_TS+" FROM CI_INFOOBJECTS WHERE SI_PARENTID="+targetId.intValue()+" AND SI_NAME "+EnterpriseUtilities.getEncodedStringWhereClause(name); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
										List ltst = EnterpriseFunctionAccessor.getInstance(connInfo.getVersion()).query(connInfo, query);
										// Shown when the query returns no row, a null row or no
										// timestamp.
										String unknown = NLSResourceManager.unknown;

										if (ltst.size() > 0)
										{
											Map temp = (Map)ltst.get(0);

											if (temp != null)
											{
												Date repLstMod = (Date)temp.get(SI_UPDATE_TS);

												if (repLstMod != null)
													unknown = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(repLstMod);
											}
										}

										// Button index is the return code: 0 yes, 1 yes to all, 2
										// no, 3 cancel. Any code not handled below is treated as
										// cancel.
										MessageDialog dlg = new MessageDialog(
																		UIUtilities.getShell(),
																		NLSResourceManager.resource_exists_title,
																		null,
																		NLS.bind(NLSResourceManager.resource_exists_message,new String[]{msg,unknown,localFile,lastModified}),
																		MessageDialog.QUESTION,
																		new String[]{NLSResourceManager.yes, NLSResourceManager.yes_to_all, NLSResourceManager.no, NLSResourceManager.cancel},
																		0); // 0 is the default
										dlg.open();
										int ret = dlg.getReturnCode();

										switch (ret)
										{
											case 2: // no (skip)
												messages.add(new Message(Message.INFO_PRIORITY,file,NLS.bind(NLSResourceManager.object_exists_warning,name)));
												// A skipped file is dropped from the JDBC list so
												// the later connection update does not process it.
												ReportDocumentReader.getJDBCReports().remove(file);
												closeDocument(document);
												// Applies to the enclosing while loop, moving on to
												// the next file.
												continue;

											case 0: // yes (overwrite)
												break;

											case 1: // yes to all (overwrite all, so we set yestoall)
												yestoall = true;
												break;

											default:
												// Throw away any report client documents that have not already been saved
												ReportDocumentReader.getJDBCReports().remove(file);
												closeDocument(document);
												while (iter.hasNext())
												{
													Map.Entry rest = (Map.Entry)iter.next();
													ReportDocumentReader.getJDBCReports().remove(rest.getKey());
													closeDocument(((FileInfo)rest.getValue()).getDocument());
												}
												monitor.setCanceled(true);
												return; // cancel
										}

										new SaveReportJob(document, name, parentPath, targetId.intValue(), file).schedule();
									}
									else
									{
										// Yes to all
										new SaveReportJob(document, name, parentPath, targetId.intValue(), file).schedule();
									}
								}
							}
							catch (ConnectionException ex)
							{
								LogManager.getInstance().message(
										LogManager.DISPLAY_LEVEL,
										PublisherPlugin.PLUGIN_ID,
										ex);
								closeDocument(document);
								synchronized (lock)
								{
									failedFiles.add(file);
								}
							}
						}
						// Documents not reached because the monitor was cancelled are closed here.
						while (iter.hasNext())
							closeDocument(((FileInfo)((Map.Entry)iter.next()).getValue()).getDocument());
					}
					finally
					{
						// Runs on every exit path, including cancel and exceptions, so lock.wait
						// in the job thread is always woken.
						synchronized (lock)
						{
							pending--;
							lock.notifyAll();
						}
					}
				}
			});
		}

		// Wait for all of the jobs to complete
		try
		{
			synchronized (lock)
			{
				// Blocks until every posted UI runnable has finished scheduling save jobs (none
				// when reading the reports failed).
				while (pending > 0)
					lock.wait();
			}

			// Save jobs are joined so sourceFileToIdMap is filled before the JDBC step reads it.
			// They are joined without the monitor, so saves already scheduled finish even after a
			// cancel; a cancel then skips the JDBC step.
			Job.getJobManager().join(SUBTASK_FAMILY, null);
			if (monitor.isCanceled())
				return Status.CANCEL_STATUS;
		}
		catch (OperationCanceledException ex)
		{
			return Status.CANCEL_STATUS;
		}
		catch (InterruptedException ex)
		{
			return Status.CANCEL_STATUS;
		}

		// If JDBC, we need to create field definitions and dialog
		if (ReportDocumentReader.getJDBCReports().size() > 0)
		{
			// The JDBC job receives the messages, so the status dialog is shown only here when
			// there are no JDBC reports.
			new UpdateJDBCConnectionInfoJob(connInfo, ReportDocumentReader.getJDBCReports(), sourceFileToIdMap, messages).schedule();
		}
		else if (!messages.isEmpty())
		{
			UIUtilities.getDisplay().asyncExec(new Runnable()
			{
				// This is a closure
				@SuppressWarnings("synthetic-access")
				public void run()
				{
					// Display the message dialog
					new PublishStatusDialog(UIUtilities.getShell(), messages).open();
				}
			});
		}

		// Returned even when some files failed; those are reported through failedFiles.
		return Status.OK_STATUS;
	}

	/**
	 * Returns the parent folder path for the given Id.
	 *
	 * @param parentId The parent Id
	 * @return The parent folder path
	 * @throws ConnectionException if there was a problem getting the parent pathe
	 */
	private String getParentFolderPath (int parentId) throws ConnectionException
	{
		// Get the parent folder path for the given id
		List ids = new ArrayList();
		ids.add(new Integer(parentId));

		// Searches from root Id 0 for the one requested folder; anything other than a single path
		// is treated as an error.
		Stack[] paths = EnterpriseUtilities.findPaths(connInfo, 0, ids);

		if (paths.length == 1)
		{
			Stack path = paths[0];

			// Get the names for each id in the stack
			ids.clear();
			// The Ids are copied first because building the path pops the stack empty.
			for (int i=0;i<path.size();i++)
				ids.add(path.elementAt(i));
			Map idsToNames = EnterpriseUtilities.getNamesForIdsForInfoObjects(connInfo, ids);

			// Now build the path
			StringBuffer buf = new StringBuffer();
			buf.append("ceis://").append(connInfo.getServerName()+"/"); //$NON-NLS-1$ //$NON-NLS-2$
			while (!path.isEmpty())
			{
				Integer id = (Integer)path.pop();
				String name = (String)idsToNames.get(id);

				if (name != null)
					buf.append(name).append("/"); //$NON-NLS-1$
				else // This shouldn't ever happen unless there enterprise gave us bad path information
					throw new ConnectionException(NLSResourceManager.unable_get_path_message);
			}

			return buf.toString();
		}
		else // This shouldn't ever happen unless there enterprise gave us bad path information
			throw new ConnectionException(NLSResourceManager.unable_get_path_message);
	}

	/**
	 * Closes the given document, logging any error.
	 */
	private static void closeDocument (ReportClientDocument document)
	{
		try
		{
			document.close();
		}
		catch (ReportSDKException ex)
		{
			LogManager.getInstance().message(
					LogManager.DISPLAY_LEVEL,
					PublisherPlugin.PLUGIN_ID,
					ex);
		}
	}

	/**
	 * Saves one document off the UI thread. It is in SUBTASK_FAMILY so the parent job's join waits
	 * for it.
	 */
	private class SaveReportJob extends Job
	{
		private ReportClientDocument doc;
		private String name;
		private String parentPath;
		private int targetId;
		private File sourceFile;

		public SaveReportJob (ReportClientDocument document, String name, String parentPath, int targetId, File sourceFile)
		{
			super(NLS.bind(NLSResourceManager.saving_report_job,name));
			doc = document;
			this.name = name;
			this.parentPath = parentPath;
			this.targetId = targetId;
			this.sourceFile = sourceFile;
		}

		@SuppressWarnings("synthetic-access")
		public IStatus run (IProgressMonitor monitor)
		{
			IStatus status = Status.OK_STATUS;

			try
			{
				doc.saveAs(name, parentPath, 1);

				// Get the new Id
				String query = "SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_PARENTID="+targetId+" and SI_NAME "+EnterpriseUtilities.getEncodedStringWhereClause(name); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				List newIdQuery = EnterpriseFunctionAccessor.getInstance(connInfo.getVersion()).query(connInfo, query);
				Object temp = null;
				// Stays -1 when the lookup finds nothing. No Id is recorded, and the file is not
				// marked as failed.
				int newId = -1;

				if (newIdQuery.size() > 0)
				{
					Map map = (Map)newIdQuery.get(0);
					temp = map.get("SI_ID"); //$NON-NLS-1$

					if (temp != null)
						newId = ((Integer)temp).intValue();
				}

				if (newId >= 0)
				{
					Integer tint = new Integer(newId);
					// Lets the JDBC update step map each source file to its published report.
					synchronized (lock)
					{
						sourceFileToIdMap.put(sourceFile, tint);
						ids.add(tint);
					}
					EnterpriseFunctionAccessor.getInstance(connInfo.getVersion())
							.setReportToUseOriginalDS(connInfo, newId);
				}
			}
			catch (ReportSDKException ex)
			{
				LogManager.getInstance().message(
						LogManager.DISPLAY_LEVEL,
						PublisherPlugin.PLUGIN_ID,
						ex);

				// Enterprise SDK errors (including PlatformSDK convert errors) end up here
				synchronized (lock)
				{
					failedFiles.add(sourceFile);
				}
				// Any failure marks the source file failed and ends this job with CANCEL_STATUS.
				status = Status.CANCEL_STATUS;
			}
			catch (IOException ex)
			{
				// We shouldn't get here, but it's included to be safe
				LogManager.getInstance().message(
						LogManager.DISPLAY_LEVEL,
						PublisherPlugin.PLUGIN_ID,
						ex);

				// Enterprise SDK errors (including PlatformSDK convert errors) end up here
				synchronized (lock)
				{
					failedFiles.add(sourceFile);
				}
				status = Status.CANCEL_STATUS;
			}
			catch (ConnectionException ex)
			{
				LogManager.getInstance().message(
						LogManager.DISPLAY_LEVEL,
						PublisherPlugin.PLUGIN_ID,
						ex);

				// Enterprise SDK errors (including PlatformSDK convert errors) end up here
				synchronized (lock)
				{
					failedFiles.add(sourceFile);
				}
				status = Status.CANCEL_STATUS;
			}
			finally
			{
				closeDocument(doc);
			}

			return status;
		}

		@Override
		public boolean belongsTo (Object family)
		{
			return SUBTASK_FAMILY.equals(family);
		}
	}

	/**
	 * Holds an opened document and its resolved target until the UI runnable schedules its save.
	 */
	private class FileInfo
	{
		private String parentPath;
		private String name;
		private ReportClientDocument document;

		public FileInfo (ReportClientDocument document, String parentPath, String name)
		{
			this.document = document;
			this.parentPath = parentPath;
			this.name = name;
		}

		public String getName()
		{
			return name;
		}

		public String getParentPath()
		{
			return parentPath;
		}

		public ReportClientDocument getDocument()
		{
			return document;
		}
	}
}
