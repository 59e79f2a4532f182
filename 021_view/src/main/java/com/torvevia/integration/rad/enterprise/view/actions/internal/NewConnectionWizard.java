package com.torvevia.integration.rad.enterprise.view.actions.internal;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionAlreadyExistsException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfo;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionInfoManager;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionStore;
import com.torvevia.integration.rad.enterprise.view.EnterpriseView;
import com.torvevia.integration.rad.enterprise.view.NLSResourceManager;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard class for the new connection dialog.
 *
 */
public class NewConnectionWizard extends Wizard
{
    /**
     * The first page of the wizard.
     */
    private NewConnectionWizardPage1 page1;
    
    /**
     * The second page of the new connection wizard.
     */
    private NewConnectionWizardPage2 page2;
    
    /**
     * The connection information.
     */
    private ConnectionInfo connInfo;
    
    /**
     * The connection information to edit.
     */
    private ConnectionInfo connInfoToEdit;
    
    /**
     * If this is a connection wizard used for editing a previous connection.
     */
    private boolean isEdit;
    
    /**
     * Main constructor for NewConnectionWizard.
     * @param connInfo if provided, the connection wizard would be used for editing
     *        the previous connection specified by <code>connInfo</code>.
     * @param loginAsDefault true to use the edit titles for the wizard and its pages.
     * 
     */
    public NewConnectionWizard(ConnectionInfo connInfo, boolean loginAsDefault)
    {
        // If the connInfo is provided, then init the pages for editing
        // instead of creating a new connection.
        this.isEdit = connInfo != null;
        // A non-null connInfo means edit mode: page 1 is prefilled and the entry is kept for
        // removal on finish.
        this.connInfo = connInfo;
        
        this.page1 = new NewConnectionWizardPage1();
        this.page2 = new NewConnectionWizardPage2();
        
        // if is 'edit', we init the entry widget with the previous connection
        if (this.isEdit)
        {
            this.page1.setInitialDisplayName(connInfo.getDisplayName());
            this.page1.setInitialServerName(connInfo.getServerName());
            this.page1.setInitialUserId(connInfo.getUserId());
            this.page1.setInitialPassword(connInfo.getPassword());
            this.page1.setInitialAuthMethod(connInfo.getAuthMethod());
            this.page1.setInitialSavePassword(connInfo.isSavePassword());
            this.connInfoToEdit = connInfo;
        }
        
        // Titles follow loginAsDefault, not isEdit, so either title set can appear in either mode.
        if (loginAsDefault)
        {
            this.page1.setTitle(NLSResourceManager.edit_wizard_title);
            this.page2.setTitle(NLSResourceManager.edit_wizard_title);
            this.setWindowTitle(NLSResourceManager.edit_connection_wizard_name);
        }
        else
        {
            this.page1.setTitle(NLSResourceManager.logon_wizard_title);
            this.page2.setTitle(NLSResourceManager.logon_wizard_title);
            this.setWindowTitle(NLSResourceManager.new_connection_wizard_name);
        }
    }
    
    /**
     * Specify if the wizard is used for editing a previous connection.
     * @return boolean.
     */
    public boolean isEdit()
    {
        return this.isEdit;
    }

    /**
     * Returns the connection information object as a result of initializing pages.
     * @return ConnectionInfo.
     */
    public ConnectionInfo getConnectionInfo()
    {
        // Until a connect succeeds, this is the connection passed to the constructor, which is
        // null for a new one.
        return this.connInfo;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.IWizard#addPages()
     */
    public void addPages()
    {
        addPage(page1);
        addPage(page2);
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#getNextPage(org.eclipse.jface.wizard.IWizardPage)
     */
    public IWizardPage getNextPage(IWizardPage page)
    {
        // Leaving a changed page 1 first makes a test connection without the CMC URLs. On failure,
        // null keeps the wizard on page 1. Changes are committed only after success, so a failed
        // attempt stays "modified" and Next retries.
        if (page == this.page1 && this.page1.isModified())
        {
            if (!connect(false))
                return null;

            page1.commitChanges();
        }
        
        return super.getNextPage(page);
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.IWizard#performFinish()
     */
    public boolean performFinish()
    {
        // Finish connects again, this time with the page 2 URLs and the connection persisted.
        return connect(true);
    }
    
    /**
     * Makes a connection based on the specified login credentials.
     *
     * @param loginToCMC true to link the connection to be persisted to the
     *                       web URLS given. 
     * @return true if the connection was made.
     */
    public boolean connect(boolean loginToCMC)
    {
        try
        {
            // if it is edit mode, then we remove the previous connection from
            // connInfoMgr, so the connection with the same display name can be added.
            if (this.isEdit && loginToCMC)
                ConnectionInfoManager.getInstance().removeConnection(ConnectionStore.getInstance(), this.connInfoToEdit);
            
            String adminUrl = null;
            String cmcUrl = null;
            String infoViewUrl = null;
            String queryBuilderUrl = null;
            
            // URLs stay null for the test connection made from Next.
            if (loginToCMC)
            {
                adminUrl = this.page2.getAdminURL();
                cmcUrl = this.page2.getCmcURL();
                infoViewUrl = this.page2.getInfoViewURL();
                queryBuilderUrl = this.page2.getQueryBuilderURL();
            }

            this.connInfo = ConnectionInfoManager.getInstance().makeConnection(
                                    ConnectionStore.getInstance(), 
                                    this.page1.getServerName() , 
                                    this.page1.getDisplayName(),
                                    this.page1.getUserId(), 
                                    this.page1.getPassword(), 
                                    this.page1.getAuthMethod(), 
                                    this.page1.isSavePassword(),
                                    adminUrl, 
                                    cmcUrl, 
                                    infoViewUrl, 
                                    queryBuilderUrl, 
                                    loginToCMC);
            
            if (loginToCMC)
            {
                // A listener is attached only to the connection made on finish.
                this.connInfo.addListener(new ConnectionListener(this.connInfo));
            }
            
            // refresh the opened view
            EnterpriseView view = EnterpriseView.getView();
            if (view != null)
            {
                TreeViewer viewer = view.getViewer();
                if (viewer != null)
                {
                    viewer.refresh(view.getRoot());
                }
            }

            return true;
        }
        catch (ConnectionAlreadyExistsException excp)
        {
            // A duplicate connection gets an information dialog. Returning false keeps the wizard
            // open on the current page.
            MessageDialog.openInformation(UIUtilities.getShell(),
                                          NLSResourceManager.conninfo_exists_title,
                                          NLSResourceManager.conninfo_exists_description);
            // The edited connection, removed above, is put back.
            if (this.isEdit && loginToCMC)
                ConnectionInfoManager.getInstance().saveConnection(ConnectionStore.getInstance(), this.connInfoToEdit);
            return false;
        }
        catch (ConnectionException excp)
        {
            // Other connection failures are only logged. No message is shown, and false keeps the
            // wizard open.
            LogManager.getInstance().message(LogManager.DISPLAY_LEVEL,
                                             "com.torvevia.integration.rad.enterprise.view", //$NON-NLS-1$
                                             excp);
            if (this.isEdit && loginToCMC)
                ConnectionInfoManager.getInstance().saveConnection(ConnectionStore.getInstance(), this.connInfoToEdit);
            return false;
        }
    }
}
