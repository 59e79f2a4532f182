/*
 * Handles report objects on the enterprise server: it gives a fixed prog id and thumbnail index,
 * decides whether a node can receive published reports, and publishes files through a background
 * job. isPublishable asks the server whether the target id is a folder. publish builds a
 * PublishReportJob from the connection and the map of files, runs it under a busy cursor until it
 * ends, then returns the ids the job recorded. isPublishable needs a connected ConnectionInfo,
 * while publish passes the connection straight to the job.
 */
package com.torvevia.integration.eclipse.enterprise.publishing.crystalreports;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.objects.AbstractObjectHandler;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;

/**
 * Enterprise Reports Object Handler.
 *  
 */
public class CrystalReportObjectHandler extends AbstractObjectHandler {

	/**
	 * Prog id returned by getProgId, naming the kind of server object this handler serves.
	 */
	private static final String CRYSTAL_ENTERPRISE_REPORT = "CrystalEnterprise.Report"; //$NON-NLS-1$

	/* (non-Javadoc)
	 * @see com.torvevia.integration.rad.enterprise.objects.AbstractObjectHandler#getThumbnailIndex()
	 */
	public int getThumbnailIndex() {
		return 1;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.integration.rad.enterprise.objects.AbstractObjectHandler#getProgId()
	 */
	public String getProgId() {
		return CRYSTAL_ENTERPRISE_REPORT;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.integration.rad.enterprise.objects.AbstractObjectHandler#isPublishable(com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo,
	 *      int)
	 */
	public boolean isPublishable(ConnectionInfo connInfo, int parentId) {

		if (connInfo != null && connInfo.isConnected()) {
			try {
				// The query returns a row only when parentId is an object of kind Folder or
				// FavoritesFolder, so the id of a report, or an id that does not exist, gives zero
				// rows and false.
				return EnterpriseFunctionAccessor.getInstance(connInfo.getVersion()).query(
						connInfo,
						"SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_ID=" + parentId //$NON-NLS-1$
								+ " AND SI_KIND IN ('Folder', 'FavoritesFolder')") //$NON-NLS-1$ //$NON-NLS-2$
						.size() == 1;
			} catch (ConnectionException e) {
				// A failed query is logged at display level and the folder is treated as not
				// publishable.
				LogManager.getInstance().message(
						LogManager.DISPLAY_LEVEL,
						"com.torvevia.integration.eclipse.enterprise.publishing.crystalreports", //$NON-NLS-1$
						e);
				return false;

			}
		}
		// A null or disconnected connection gives false without contacting the server.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.integration.rad.enterprise.objects.AbstractObjectHandler#publish(com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo,
	 *      java.util.Map, java.util.List)
	 */
	public List<Integer> publish(ConnectionInfo connInfo, final Map<Integer, List<File>> filesToPublish, List<File> createdFiles)
			throws ConnectionException {
		// The job gets the connection, the map of folder ids to files and the createdFiles list;
		// publish reads back only the ids it reports.
		final PublishReportJob job = new PublishReportJob(
				NLSResourceManager.publishing_job_name,
				connInfo,
				filesToPublish,
				createdFiles);
		// Schedules the job, then waits under a busy cursor until it and every other job in the
		// "PUBLISHING_JOB" family have finished; on the UI thread, events are dispatched meanwhile.
		final Runnable run = new Runnable() {
			public void run() {
				final Display display = Display.getCurrent();
				if (display != null) {
					// On the UI thread, which the job needs for its questions: events go on while it runs.
					job.addJobChangeListener(new JobChangeAdapter() {
						public void done(IJobChangeEvent event) {
							// The empty runnable wakes a display that is sleeping in the loop
							// below, so the loop checks the job's new state and ends instead of
							// waiting for some unrelated event.
							display.asyncExec(new Runnable() {
								public void run() {
								}
							});
						}
					});
				}
				job.schedule();
				// Off the UI thread the display is null, so this loop is skipped and only the
				// family join below does the waiting.
				while (display != null && job.getState() != Job.NONE) {
					if (!display.readAndDispatch())
						display.sleep();
				}
				IJobManager jobManager = Job.getJobManager();
				try {
					// A null monitor means no progress is shown. Cancellation or interruption is
					// logged at trace level and not rethrown, so the ids are read anyway.
					jobManager.join("PUBLISHING_JOB", null); //$NON-NLS-1$
				} catch (OperationCanceledException e) {
					LogManager.getInstance().message(
							LogManager.TRACE_LEVEL,
							"com.torvevia.integration.eclipse.enterprise.publishing.crystalreports", //$NON-NLS-1$
							e);
				} catch (InterruptedException e) {
					LogManager.getInstance().message(
							LogManager.TRACE_LEVEL,
							"com.torvevia.integration.eclipse.enterprise.publishing.crystalreports", //$NON-NLS-1$
							e);
				}
			}

		};
		// showWhile runs the runnable on the calling thread and returns only when it has finished,
		// so getIds below is read after the job's wait is over.
		BusyIndicator.showWhile(UIUtilities.getDisplay(), run);

		return job.getIds();
	}

}
