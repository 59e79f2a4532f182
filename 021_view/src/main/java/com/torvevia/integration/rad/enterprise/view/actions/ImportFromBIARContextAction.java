package com.torvevia.integration.rad.enterprise.view.actions;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.sdkconnection.BIARItem;
import com.torvevia.integration.rad.enterprise.sdkconnection.BIARRecord;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseUtilities;
import com.torvevia.integration.rad.enterprise.sdkconnection.IEnterpriseFunctionsV115;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.NLSResourceManager;
import com.torvevia.integration.rad.enterprise.view.actions.internal.ImportBIARWizard;
import com.torvevia.integration.rad.enterprise.view.model.ServerParent;
import com.torvevia.integration.rad.enterprise.view.model.TreeObject;
import com.torvevia.integration.rad.enterprise.view.workingset.TreeObjectWorkingSetElement;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkingSet;
import org.eclipse.ui.IWorkingSetManager;
import org.eclipse.ui.PlatformUI;

/**
 * <code>ImportFromBIARContextAction</code> allows the import of a BIAR file into a CMS repository.
 */
public class ImportFromBIARContextAction extends Action implements IEnterpriseViewAction
{

    /** The ID of the workingset. */
    public static final String WORKING_SET_ID = "com.torvevia.integration.rad.enterprise.view.WorkingSet";

    /** The family id of the import jobs. */
    private static final String FAMILY = "importBIAR.family";

    // the selection
    private IStructuredSelection selection;

    /**
     * Set the selection.
     * 
     * @param selection the selection.
     */
    public void setSelection(IStructuredSelection selection)
    {
        this.selection = selection;
        // Enablement is recomputed on every selection change, and isVisible() follows it. The
        // action stays disabled until this is first called.
        setEnabled(isEnabledBasedOnState());
    }

    /**
     * Method needs to determine if the action is enabled. In order for the action
     * to be enabled, all of the following need to be true.
     * 1.: There needs to be one and only one element selected.
     * 2.: The selected element needs to be a ServerParent.
     * 3.: The serverparent needs to be in a connected state.
     * 4.: The server needs to be at least version 11.5.
     * 
     * @return true if the action is enabled.
     */
    private boolean isEnabledBasedOnState()
    {
        if (selection != null)
        {
            if (selection.size() == 1)
            {
                // Selected elements must be TreeObjects, or this cast throws ClassCastException.
                TreeObject object = ((TreeObject) selection.getFirstElement());
                ConnectionInfo connInfo = object.getConnInfo();
                
                // connected state.
                boolean isConnected = connInfo != null && connInfo.isConnected();
                
                // server parent
                boolean isServerParent = object instanceof ServerParent;
                
                // the version of the server needs to be 11.5 or more.
                boolean containsVersion115Up = connInfo != null && connInfo.getVersion() >= 1150;
                
                // A null connInfo fails both the connected and the version test, so a node without
                // connection info never enables the action.
                return isConnected && containsVersion115Up && isServerParent;
            }
        }

        return false;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.action.IAction#run()
     */
    public void run()
    {
        // run() needs a non-empty selection, which the enablement check guarantees.
        TreeObject object = (TreeObject) selection.getFirstElement();

        // Search up to the first enclosing ServerParent, starting at the selected element
        ServerParent parent = null;

        // When enabled, the selected node is itself a ServerParent and the loop stops at once. The
        // upward walk covers other nodes. Reaching the top without a ServerParent ends run() with
        // no dialog and no message.
        while (true)
        {
            if (object == null)
            {
                return;
            }
            else if (object instanceof ServerParent)
            {
                parent = (ServerParent) object;
                break;
            }

            object = (TreeObject) object.getParent();
        }

        if (parent != null)
        {
            try
            {
                ConnectionInfo connInfo = parent.getConnInfo();

                FileDialog fd = new FileDialog(UIUtilities.getShell());
                String biarFile;

                fd.setText(NLSResourceManager.import_biar_title);
                fd.setFilterExtensions(new String[]
                {
                    "*.biar"
                });
                fd.setFilterNames(new String[]
                {
                    NLSResourceManager.import_biar_filter_description
                });

                // open() returns null when the user cancels the file dialog, and then nothing
                // happens.
                biarFile = fd.open();
                if (biarFile != null)
                {
                    File file = new File(biarFile);
                    // A typed path may not exist. The error names the absolute path and does not
                    // reopen the dialog.
                    if (file.exists())
                    {
                        ImportFromBIARContextAction.importBIAR(connInfo,biarFile,parent);
                    }
                    else
                    {
                        String title = NLSResourceManager.import_biar_file_not_exist_title;
                        String message = NLS.bind(NLSResourceManager.import_biar_file_not_exist_message, file.getAbsolutePath());
                        MessageDialog.openError(UIUtilities.getShell(), title, message);
                    }
                }
            }
            catch (OperationCanceledException e)
            {
                // A cancelled or interrupted wait is only logged. The user gets no message.
                LogManager.getInstance().message(LogManager.TRACE_LEVEL, "com.torvevia.integration.rad.enterprise.view", e);
            }
            catch (InterruptedException e)
            {
                LogManager.getInstance().message(LogManager.TRACE_LEVEL, "com.torvevia.integration.rad.enterprise.view", e);
            }
        }
    }

    /**
     * Runs the actual import of the biar file. This method can be externally called.
     * 
     * @param connInfo the connection info.
     * @param biarFile the biarfile.
     * @param parent the parent object
     * @throws OperationCanceledException if the operation is cancelled.
     * @throws InterruptedException if the job is interrupted.
     */
    public static void importBIAR(ConnectionInfo connInfo, String biarFile, ServerParent parent)
            throws OperationCanceledException,InterruptedException
    {
        // import the file
        final ImportBIARJob op = new ImportBIARJob(NLSResourceManager.import_biar_job_name, connInfo, biarFile, parent.getId());
        // The import runs as a background job, but join(FAMILY) below blocks the calling thread
        // until every job in FAMILY finishes, including imports started elsewhere.
        op.schedule();

        // wait for the job to complete from this thread
        IJobManager jobManager = Job.getJobManager();
        jobManager.join(FAMILY, null);
        // items stays null when the import job caught a ConnectionException. No wizard is then
        // shown and nothing is committed.
        BIARItem[] items = op.getItems();

        if (items != null)
        {
            // show the wizard
            final ImportBIARWizard wizard = new ImportBIARWizard(new ArrayList(Arrays.asList(items)));
            final WizardDialog dialog = new WizardDialog(UIUtilities.getShell(), wizard);
            dialog.setPageSize(450, 400);

            // The commit runs only after the wizard ends with OK. On cancel the imported info
            // objects are never passed to commitImportedItems.
            if (dialog.open() == org.eclipse.jface.dialogs.Dialog.OK)
            {
                // commit the import
                CommitBIARJob commitJob = new CommitBIARJob(NLSResourceManager.import_commit_biar_job_name, connInfo, op.getHelper(), op.getInfoObjects());
                commitJob.schedule();
                jobManager.join(FAMILY, null);

                // creating the working set (if requested)

                if (commitJob.getResult().isOK() && wizard.getWorkingSet() != null)
                {
                    // copying the imported object to the working set. They're
                    // then added to the
                    // repository view
                    List importedItems = new ArrayList(items.length + 1);

                    for (int i = 0; i < items.length; i++)
                    {
                        // Each imported item becomes one working-set element, keyed by the
                        // connection id and the item's CUID, with its container flag. The other
                        // three flags are the same for every item.
                        importedItems.add(new TreeObjectWorkingSetElement(parent.getConnInfo().getId(), items[i].getCuid(), items[i].isContainer(), false,
                                false, true));
                    }

                    // adding the working set to the working sets.
                    IWorkingSetManager manager = PlatformUI.getWorkbench().getWorkingSetManager();
                    IWorkingSet workingSet = manager.createWorkingSet(wizard.getWorkingSet(), (IAdaptable[]) importedItems
                            .toArray(new IAdaptable[importedItems.size()]));
                    // The id marks the set as this view's own kind of working set.
                    workingSet.setId(WORKING_SET_ID);
                    manager.addWorkingSet(workingSet);
                    // The set is registered and also placed in the manager's recent list.
                    manager.addRecentWorkingSet(workingSet);

                    // the working set view will be refreshed from the
                    // enterprise view.
                    EnterpriseView view = EnterpriseView.getView();

                    // getView() returns null when the Enterprise view is not open. The working set
                    // is then still registered but not shown.
                    if (view != null)
                    {
                        view.setWorkingSetUI(workingSet);
                    }
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.torvevia.integration.rad.enterprise.view.actions.IEnterpriseViewAction#isVisible()
     */
    public boolean isVisible()
    {
        // The action is hidden whenever it is disabled.
        return isEnabled();
    }

    /**
     * <code>ImportBIARJob</code> allows a user to import a BIAR file to a CMS repository.
     *         
     */
    private static class ImportBIARJob extends Job
    {

        /** The Connection Info of the target server. */
        private ConnectionInfo connInfo;

        /** The filePath of the biar file to import. */
        private String filePath;

        /** The Id of the target parent server object. */
        private int serverId;

        /** The BIARItems created from the BIAR import. */
        private BIARItem[] items;

        /** The modified funtions V115 for 11.5 specific functionality. */
        private IEnterpriseFunctionsV115 helper;

        /** The info objects that need to be commited after the user enters some mappings. */
        private Object infoObjects;

        /**
         * Creates the job.
         * 
         * @param name the name
         * @param connInfo the ConnectionInfo
         * @param filePath the filePath of the biar file to import.
         * @param serverId the target serverParent id.
         */
        public ImportBIARJob(String name, ConnectionInfo connInfo, String filePath, int serverId)
        {
            super(name);
            this.connInfo = connInfo;
            this.filePath = filePath;
            this.serverId = serverId;
        }

        /**
         * @return the items
         */
        public BIARItem[] getItems()
        {
            return this.items;
        }

        /**
         * @return the infoObjects
         */
        public Object getInfoObjects()
        {
            return this.infoObjects;
        }

        /**
         * @return the helper
         */
        public IEnterpriseFunctionsV115 getHelper()
        {
            return this.helper;
        }

        /*
         * (non-Javadoc)
         * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
         */
        protected IStatus run(IProgressMonitor monitor)
        {
            // Results stay in fields so importBIAR() can read them after join(). The cast assumes
            // the accessor for this server version implements IEnterpriseFunctionsV115, which the
            // action's version check backs.
            IStatus status = Status.OK_STATUS;
            try
            {
                // set the helper
                this.helper = (IEnterpriseFunctionsV115) EnterpriseFunctionAccessor.getInstance(this.connInfo.getVersion());
                
                // import the biar file into the repository.
                BIARRecord record = this.helper.importBIAR(this.connInfo, this.filePath, EnterpriseUtilities.getCuidForId(this.connInfo,
                        this.serverId));
                
                // set the biarItems.
                this.items = record.getItems();
                
                // set the infoObjects (this is for mapping).
                this.infoObjects = record.getInfoObjects();
            }
            catch (ConnectionException e)
            {
                // On a ConnectionException, items, helper results and infoObjects keep their
                // previous (null) values, and importBIAR() reads null items as "nothing imported".
                // Other exceptions propagate to the job framework.
                status = Status.CANCEL_STATUS;
                LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.enterprise.view", e);
            }

            return status;
        }

        /*
         * (non-Javadoc)
         * @see org.eclipse.core.runtime.jobs.Job#belongsTo(java.lang.Object)
         */
        public boolean belongsTo(Object obj)
        {
            // Family membership is what lets join(FAMILY, null) wait for this job.
            return FAMILY.equals(obj);
        }
    }

    /**
     * <code>CommitBIARJob</code> commits the items imported from a BIAR file to a CMS repository.
     *         
     */
    private static class CommitBIARJob extends Job
    {
        /** The connection info object to the server. */
        private ConnectionInfo connInfo;

        /** The functions accessor of the server. */
        private IEnterpriseFunctionsV115 helper;

        /** The infoObjects to commit to the server. */
        private Object infoObjects;

        /**
         * Creates the job.
         * 
         * @param name the name.
         * @param connInfo the ConnectionInfo.
         * @param helper the functions accessor.
         * @param infoObjects the infoObjects.
         */
        public CommitBIARJob(String name, ConnectionInfo connInfo, IEnterpriseFunctionsV115 helper, Object infoObjects)
        {
            super(name);

            this.connInfo = connInfo;
            this.helper = helper;
            this.infoObjects = infoObjects;
        }

        /*
         * (non-Javadoc)
         * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
         */
        protected IStatus run(IProgressMonitor monitor)
        {
            IStatus status = Status.OK_STATUS;
            try
            {
                // commit the previously imported information objects.
                this.helper.commitImportedItems(this.connInfo, this.infoObjects);
            }
            catch (ConnectionException e)
            {
                // A failed commit is logged and shown, and reported as CANCEL_STATUS, so no
                // working set is made for it.
                status = Status.CANCEL_STATUS;
                LogManager.getInstance().message(LogManager.DISPLAY_LEVEL, "com.torvevia.integration.rad.enterprise.view", e);
            }

            return status;
        }

        /** Lets importBIAR's join on FAMILY wait for the commit too. */
        public boolean belongsTo(Object obj)
        {
            return FAMILY.equals(obj);
        }
    }
}
