package com.torvevia.integration.eclipse.enterprise.publishing.crystalreports;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.Selection;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;
import com.torvevia.integration.rad.enterprise.sdkconnection.IEnterpriseFunctions;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseUtilities;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.actions.IEnterpriseViewAction;
import com.torvevia.integration.rad.enterprise.view.actions.OpenContextAction;
import com.torvevia.integration.rad.enterprise.view.model.BOEObjectsTreeParent;
import com.torvevia.integration.rad.enterprise.view.model.ServerParent;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.rad.enterprise.view.model.UniversesTreeParent;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * "New Report" action
 * 
 *  
 */
public class NewCrystalReportContextAction extends Action implements IEnterpriseViewAction {
	
	/**
	 * Latest selection from the view; both the enabled state and run read it.
	 */
	private IStructuredSelection selection;

	/* (non-Javadoc)
	 * @see com.torvevia.integration.rad.enterprise.view.actions.IEnterpriseViewAction#setSelection(org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void setSelection(IStructuredSelection selection) {
		this.selection = selection;
		// The enabled state is worked out when the selection changes, not when the action runs.
		setEnabled(isEnabledBasedOnState());		
	}

	public boolean isVisible() {
		// The action is shown only when it is enabled, so a hidden action is never run from the
		// menu.
		return isEnabled();
	}
	
	/**
	 * True only for one selected BOEObjectsTreeParent that has a connection, is connected, is not
	 * a server or universes node and is not the inbox folder.
	 */
	private boolean isEnabledBasedOnState() {
		boolean enabled = false;
		if ((selection != null) && (selection.size() == 1)) {
			Object item = selection.getFirstElement();
			if (item instanceof BOEObjectsTreeParent) {
				BOEObjectsTreeParent parent = (BOEObjectsTreeParent) item;
				ConnectionInfo connInfo = parent.getConnInfo();

				// 1. make sure it is a enterprise system node
				boolean isSystem = (connInfo != null);
				// 2. make sure it is not a Server node
				boolean isServer = (parent instanceof ServerParent);
				// 3. make sure it is not a Universes node
				boolean isUniverses = (parent instanceof UniversesTreeParent);
				// 4. make sure the system is connected
				boolean isConnected = false;
				if (isSystem) {
					isConnected = connInfo.isConnected();
				}
				// 5. make sure it is not the Inbox folder
				boolean isInbox = true;
				if (isSystem && isConnected && !isServer && !isUniverses) {
					int inboxId = -1;
					try {
						inboxId = connInfo.getInboxFolder();
						isInbox = (parent.getId() == inboxId);
					} catch (ConnectionException e) {
						// unable to determine the inbox folder
						// so treat the node as not being the inbox
						isInbox = false;
					}
				}

				// Example: a connected folder with id 42 whose inbox id is 17 gives true; the same
				// folder with inbox id 42 gives false.
				enabled = isSystem && !isServer && !isUniverses && isConnected && !isInbox;
			}
		}
		return enabled;
	}
	
	public void run() {
		EnterpriseView view = EnterpriseView.getView();
		if ((selection != null) && (selection.size() == 1)) {
			// The cast relies on run being reached only through a selection that
			// isEnabledBasedOnState accepted.
			BOEObjectsTreeParent parent = (BOEObjectsTreeParent) selection.getFirstElement();
			// The view is read here and passed to the job, which uses it only to refresh and
			// select afterwards.
			Job job = new CreateReportJob(NLSResourceManager.create_report_job_name, parent, view);
			job.schedule(); 
		}
		
	}
	
	private class CreateReportJob extends Job {

		private BOEObjectsTreeParent parent;
		
		/**
		 * Set by the dialog runnable on the UI thread; null after the job means the user cancelled
		 * and nothing is saved.
		 */
		private String name = null;
		
		private EnterpriseView view;

		/**
		 * @param name				The job name.
		 * @param parent			Folder node representing the report creation point.
		 * @param view				The EnterpriseView. Used for auto-selecting the
		 * 							node after the new report has been created.
		 */
		public CreateReportJob(String name, BOEObjectsTreeParent parent, EnterpriseView view) {
			super(name);
			this.parent = parent;
			this.view =view;
		}

		/* (non-Javadoc)
		 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
		 */
		protected IStatus run(IProgressMonitor monitor) {
			final ConnectionInfo connInfo = parent.getConnInfo();
			// The document and its session token are set up before the user is asked for a name,
			// so a server or token failure ends in the catch blocks without showing the dialog.
			ReportClientDocument clientDoc = new ReportClientDocument();
			try {
				clientDoc.setReportAppServer(connInfo.getServerNameWithoutPort());
				IEnterpriseFunctions efa = EnterpriseFunctionAccessor.getInstance(connInfo.getVersion());
				String token = efa.getDefaultToken(connInfo);
				clientDoc.getReportAppSession().getSecurityContext().setToken(token);
				clientDoc.newDocument();
				// syncExec blocks this worker until the dialog closes, which guarantees name is
				// final before it is tested below.
				UIUtilities.getDisplay().syncExec(
						new Runnable() {
							public void run() {
								String reportName = NLSResourceManager.new_report_name;
								try {
									// Makes the default name unique inside the target folder; if
									// that fails, the plain default is offered and the error is
									// only logged.
									reportName = EnterpriseUtilities.generateUniqueNameOnEnterprise(parent.getId(), connInfo, reportName);
								} catch (ConnectionException e) {
									LogManager.getInstance().message(LogManager.LOG_LEVEL, "com.torvevia.integration.eclipse.enterprise.publishing.crystalreports", e); //$NON-NLS-1$
								}
								InputDialog dialog = new InputDialog(UIUtilities.getShell(),
										NLSResourceManager.new_report_title,
										NLSResourceManager.new_report_message,
										reportName,
										new IInputValidator() {
											public String isValid(String newText) {
												// An all-space name such as "   " trims to length 0
												// and is rejected.
												if (newText.trim().length() > 0) {
													return null;
												} else {
													return NLSResourceManager.name_empty;
												}
											}
										}) {
									private boolean isFirstOpen = true;
									/*
									 * Override validateInput() to suppress the
									 * validation message that is displayed the
									 * first time the dialog is opened.
									 */
									public void validateInput() {
										// The first validation call is skipped so no error appears
										// and OK is not disabled when the dialog opens; every
										// later edit is validated.
										if(isFirstOpen) {
											isFirstOpen = false;
										} else {
											super.validateInput();
										}
									}
								};
								if (Dialog.OK == dialog.open()) {
									name = dialog.getValue();
								}
							}
						});

				if (name != null) {
					List<Integer> objects = new ArrayList<Integer>();
					objects.add(new Integer(parent.getId()));
					// Looks for the chain of ids from root id 0 to the parent folder. Only exactly
					// one path is accepted; no path or several paths show an error dialog and end
					// the job.
					Stack[] paths = EnterpriseUtilities.findPaths(connInfo, 0, objects);
					if (paths.length == 1) {
						Stack path = paths[0];
						objects.clear();
						// elementAt copies the ids without removing them, so the stack stays whole
						// for the popping loop below.
						for (int i = 0; i < path.size(); i++) {
							objects.add((Integer) path.elementAt(i));
						}
						Map<Integer,String> names = (Map) EnterpriseUtilities.getNamesForIdsForInfoObjects(connInfo, objects);
						StringBuffer fullName = new StringBuffer();
						fullName.append("ceis://").append(connInfo.getServerName()+"/"); //$NON-NLS-1$ //$NON-NLS-2$
						while (!path.isEmpty()) {
							String item = names.get((Integer) path.pop());
							if (item != null) {
								fullName.append(item).append("/"); //$NON-NLS-1$
							} else {
								//unable to get names from names
								UIUtilities.getDisplay().asyncExec(
										new Runnable() {
											public void run() {
												MessageDialog.openError(
														UIUtilities.getShell(),
														NLSResourceManager.unable_get_path_title,
														NLSResourceManager.unable_get_path_message);
											}
										});
								// Any id without a name stops the save, so a partial path is never
								// used.
								return Status.CANCEL_STATUS;
							}
						}
						LogManager.getInstance().message(
								LogManager.TRACE_LEVEL,
								"com.torvevia.integration.eclipse.enterprise.publishing.crystalreports", //$NON-NLS-1$
								"Creating " + name + " in " + fullName); //$NON-NLS-1$ //$NON-NLS-2$
						// Saves under the chosen name into the folder URI built above.
						clientDoc.saveAs(name, fullName.toString(), 0);
						if (view != null) {
							// Runs later on the UI thread: it refreshes the parent node, finds the
							// new object by parent id and encoded name, selects the matching child
							// and opens it if the open action is enabled.
							UIUtilities.getDisplay().asyncExec(
									new Runnable() {
										public void run() {
											TreeViewer viewer = view.getViewer();
											if (viewer != null) {
												viewer.refresh(parent);
												String query = "SELECT TOP 1 SI_PROGID, SI_NAME, SI_ID FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS " //$NON-NLS-1$
														+ "WHERE SI_PARENTID="+parent.getId()+" AND SI_NAME " //$NON-NLS-1$ //$NON-NLS-2$
														+ EnterpriseUtilities.getEncodedStringWhereClause(name);
												try {
													IEnterpriseFunctions efa = EnterpriseFunctionAccessor.getInstance(connInfo.getVersion());
													List<Map<String,Object>> list = efa.query(connInfo, query);
													// If the lookup finds nothing or a column is null,
													// the tree is only refreshed and nothing is selected
													// or opened.
													if (list.size() > 0) {
														Map<String,Object> map = list.get(0);
														String progId = (String) map.get("SI_PROGID"); //$NON-NLS-1$
														String reportName = (String) map.get("SI_NAME"); //$NON-NLS-1$
														Integer id = (Integer) map.get("SI_ID"); //$NON-NLS-1$
														if ((progId != null) && (reportName != null) && (id != null)) {
															OpenContextAction action = new OpenContextAction();
															action.setState(Collections.singletonList(connInfo), Collections.singletonList(progId), Collections.singletonList(reportName), Collections.singletonList(id));
															int reportId = id.intValue();
															TreeObject[] children = parent.getChildren();
															for (int i = 0; i < children.length; i++) {
																if (reportId == children[i].getId()) {
																	Selection selection = new Selection();
																	selection.addItem(children[i]);
																	viewer.setSelection(selection);
																	break;
																}
															}
															if (action.isEnabled()) {
																action.run();
															}
															// Returns from the UI runnable only; the job's
															// status has already been given.
															return;
														}
													}
												} catch (ConnectionException e) {
													LogManager.getInstance().message(
															LogManager.DISPLAY_LEVEL,
															"com.torvevia.integration.eclipse.enterprise.publishing.crystalreports", //$NON-NLS-1$
															e);
												}
											}
										}
									});
						}
						// OK is returned once the save succeeds, before the queued tree update has
						// run.
						return Status.OK_STATUS;
					} else {
						UIUtilities.getDisplay().asyncExec(
								new Runnable() {
									public void run() {
										MessageDialog.openError(
												UIUtilities.getShell(),
												NLSResourceManager.unable_get_path_title,
												NLSResourceManager.unable_get_path_message);
									}
								});
					}
				}
			} catch (ReportSDKException e) {
				// SDK, I/O and connection failures are logged at display level; like a cancelled
				// dialog or an ambiguous path, they end with CANCEL_STATUS below.
				LogManager.getInstance().message(
						LogManager.DISPLAY_LEVEL,
						"com.torvevia.integration.eclipse.enterprise.publishing.crystalreports", //$NON-NLS-1$
						e);
			} catch (IOException e) {
				LogManager.getInstance().message(
						LogManager.DISPLAY_LEVEL,
						"com.torvevia.integration.eclipse.enterprise.publishing.crystalreports", //$NON-NLS-1$
						e);
			} catch (ConnectionException e) {
				LogManager.getInstance().message(
						LogManager.DISPLAY_LEVEL,
						"com.torvevia.integration.eclipse.enterprise.publishing.crystalreports", //$NON-NLS-1$
						e);
			}			
			return Status.CANCEL_STATUS;
		}

	}
	
}
