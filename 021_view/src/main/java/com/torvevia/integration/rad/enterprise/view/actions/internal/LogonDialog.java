/*
 * Shows a logon dialog with a user name, a password and an authentication method combo, seeded
 * from the constructor's values, with null replaced by an empty string or the default method. Each
 * widget's listener copies the text or the selected id into a field and re-runs validate, which
 * enables OK only when the trimmed user name and authentication id are both non-empty. The combo
 * is filled from the method ids reported by the enterprise function accessor, with each id's
 * display name at the same index, so a selection index maps straight back into authIds. The
 * getters trim the user name and authentication id but return the password unchanged.
 */
package com.torvevia.integration.rad.enterprise.view.actions.internal;

import com.torvevia.integration.capabilities.logging.LogManager;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.sdkconnection.ConnectionException;
import com.torvevia.integration.rad.enterprise.sdkconnection.EnterpriseFunctionAccessor;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Results stay in the fields after the dialog closes, because listeners update them as the user
 * types, not when OK is pressed.
 */
public class LogonDialog extends Dialog
{
    /**
     * The default authentication method
     */
    private static final String DEFAULT_AUTH_METHOD = "secEnterprise"; //$NON-NLS-1$
   
    /**
     * The text value of the authentication id.
     */
    protected String authenticationVal;
    
    /**
     * The text value of the user name.
     */
    private String userNameVal = ""; //$NON-NLS-1$
    
    /**
     * The text value of the password.
     */
    private String passwordVal = ""; //$NON-NLS-1$

    /**
     * List of available authentication Ids.
     */
    private String[] authIds;

    /**
     * Accessor for authentication mode
     *
     * @return authentication mode
     */
    public String getAuthentication()
    {
        // Trimmed on every read, so validate treats an id made only of spaces as missing.
        return authenticationVal.trim();
    }

    /**
     * Accessor for password
     *
     * @return password
     */
    public String getPassword()
    {
        // Returned as typed, spaces included, and never checked by validate, so an empty password
        // is allowed.
        return passwordVal;
    }

    /**
     * Accessor for user name
     *
     * @return user name
     */
    public String getUserName()
    {
        return userNameVal.trim();
    }


    /**
     * Constructor for LogonDialog class.
     *
     * @param shell the parent shell
     * @param userName the default user name 
     * @param password the default password
     * @param authentication the default authentication method     
     */
    public LogonDialog(Shell shell, String userName, String password, String authentication)
    {
        super(shell);
        // Null arguments become an empty user name and password and the default method id for
        // authentication.
        userNameVal = (userName == null) ? "" : userName; //$NON-NLS-1$
        passwordVal = (password == null) ? "" : password; //$NON-NLS-1$
        authenticationVal = (authentication == null) ?
                            DEFAULT_AUTH_METHOD : authentication;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent)
    {
        this.getShell().setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS,
                                                          CommonStrings.BOE_LOGON_TITLE));

        Composite top = new Composite(parent, SWT.NONE);
        top.setLayout(new FormLayout());
        
        Label userNameLabel = new Label(top, SWT.NONE);
        final Text userName = new Text(top, SWT.BORDER);
        // The text is set before the listener is added, so no modify event fires yet; validate
        // needs the OK button, which Dialog creates only after the dialog area.
        userName.setText(userNameVal);
        userName.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                userNameVal = userName.getText();
                validate();
            }
        });
        
        Label passwordLabel = new Label(top, SWT.NONE);
        final Text password = new Text(top, SWT.BORDER | SWT.PASSWORD);
        password.setText(passwordVal);
        password.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                passwordVal = password.getText();
                validate();
            }
        });

        Label authLabel = new Label(top, SWT.NONE);
        final Combo authentication = new Combo(top, SWT.READ_ONLY);
        authentication.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // The combo lists names at the same indexes as authIds, so the selection index
                // picks the matching id.
                authenticationVal = authIds[authentication.getSelectionIndex()];
                validate();
            }
         });
        
        userNameLabel.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS,
                              CommonStrings.BOE_LOGON_USERNAME));

        passwordLabel.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS,
                              CommonStrings.BOE_LOGON_PASSWORD));

        authLabel.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS,
                          CommonStrings.BOE_LOGON_AUTHENTICATION));
        
        try
        {
            // If the stored method is not among the returned ids, the first entry is shown and
            // authenticationVal is set to it.
            authIds = EnterpriseFunctionAccessor.getInstanceWithOldestSDK().getAuthenticationMethodsId();
            // Index 0 is the fallback when no id equals the stored method; if ids repeat, the last
            // match wins.
            int defaultValue = 0;

            for (int i = 0; i < authIds.length; ++i)
            {
                if (authIds[i].equals(authenticationVal))
                {
                    defaultValue = i;
                }
                
                // Adds the display name at index i, keeping combo positions aligned with authIds.
                authentication.add(EnterpriseFunctionAccessor.getInstanceWithOldestSDK().getAuthenticationMethodName(authIds[i]), i);
            }
            // Programmatic select() sends no selection event, so authenticationVal is set to the
            // shown entry here.
            authentication.select(defaultValue);
            if (authIds.length > 0)
            {
                authenticationVal = authIds[defaultValue];
            }
        }
        catch (ConnectionException excp)
        {
            // On failure the combo stays empty and authenticationVal keeps its constructor value,
            // so OK can still be enabled once a user name is entered.
            LogManager.getInstance().message(LogManager.LOG_LEVEL,
                                             "com.torvevia.integration.rad.enterprise.view", //$NON-NLS-1$
                                             excp);

        }

        // add layout constraints
        FormData data = null;
     
        // Each label spans from 15 pixels in to the 25 percent mark; each field starts 5 pixels
        // right of its label and ends 15 pixels from the right edge.
        data = new FormData();    
        data.left  = new FormAttachment(0, 15);
        data.right = new FormAttachment(25, 0);
        data.top   = new FormAttachment (0, 10);
        userNameLabel.setLayoutData(data);
        
        data = new FormData();
        data.left  = new FormAttachment(userNameLabel, 5);
        data.right = new FormAttachment (100, -15);
        data.top   = new FormAttachment (0, 10);
        userName.setLayoutData(data);
        
        // A row's label and field both attach 10 pixels below the previous row's field, so the
        // pair shares a top edge.
        data = new FormData();    
        data.left  = new FormAttachment(0, 15);
        data.right = new FormAttachment(25, 0);
        data.top   = new FormAttachment (userName, 10);
        passwordLabel.setLayoutData(data);
        
        data = new FormData();
        data.left  = new FormAttachment(passwordLabel, 5);
        data.right = new FormAttachment (100, -15);
        data.top   = new FormAttachment (userName, 10);
        password.setLayoutData(data);
    
        data = new FormData();    
        data.left  = new FormAttachment(0, 15);
        data.right = new FormAttachment(25, 0);
        data.top   = new FormAttachment (password, 10);
        authLabel.setLayoutData(data);
        
        data = new FormData();
        data.left  = new FormAttachment(authLabel, 5);
        data.right = new FormAttachment (100, -15);
        data.top   = new FormAttachment (password, 10);
        authentication.setLayoutData(data);
                
        return top;
    }

    protected Control createContents(Composite parent)
    {
        Control contents = super.createContents(parent);
        // Runs after super.createContents has built the button bar, so the OK button exists; a
        // dialog opened with an empty user name starts with OK disabled.
        validate();
        
        IWorkbenchHelpSystem help = UIUtilities.getHelpSystem();
        // The help context is attached only when the utility returns a help system.
        if (help != null)
        {
            help.setHelp(contents, "com.torvevia.integration.rad.enterprise.view.docroot"); //$NON-NLS-1$
        }
        
        return contents;
    }

    /*
     * Checks if the user name and the authentication method have been specified.
     */    
    private void validate()
    {
        // OK is enabled only when both trimmed values are non-empty; e.g. a user name of three
        // spaces trims to length 0 and disables it.
        boolean enable = true;
        
        // ensure authentication and user name are supplied.
        if (getAuthentication().length() == 0 || getUserName().length() == 0)
        {
            enable = false;
        }

        // getButton returns the OK button only after Dialog has built the button bar, which is why
        // validate first runs from createContents.
        getButton(IDialogConstants.OK_ID).setEnabled(enable);
    }
}
