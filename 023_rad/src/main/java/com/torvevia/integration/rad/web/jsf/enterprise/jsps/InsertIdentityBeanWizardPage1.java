/*
 * Collects a managed bean name and the CMS logon values for an identity bean, and checks them as
 * the user types. The constructor seeds the CMS name, authentication method and user name from
 * preferences through an IdentityBean model, and generates a default bean name that is unique in
 * the project. createControl then builds the fields with those values and wires them to
 * modifyText. Every edit and every toggle of the run-time checkbox goes through validate, which
 * copies the field text into the m_ string fields and sets the error message and page
 * completeness. validate reads all four credential fields, so it must not run before createControl
 * has built them.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps;

import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.IdentityBean;
import com.torvevia.integration.capabilities.librarycomponents.model.Property;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.enterprise.preference.EnterprisePreferenceCore;
import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.WebSphereCEControlIDEAdaptor;
import com.torvevia.integration.rad.web.jsf.shared.InsertBeanUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Page that collects the managed bean name and the CMS logon values. The m_ string fields back the
 * getters. validate() refreshes them from the text fields, so they hold the last edited values,
 * trimmed except for the password.
 */
public class InsertIdentityBeanWizardPage1 extends WizardPage implements Listener, ModifyListener
{
    //Keep reference to the project being edited
    private IProject m_project = null;

    //are credentails set at runtime (stored in session) or specified at design time?
    private boolean m_isPopulateAtRunTime = false;

    private String m_CMSName = "";
    private String m_userName = "";
    /**
     * The password is never seeded from preferences and its text field starts empty, so this stays
     * empty until the user types one.
     */
    private String m_password = "";
    private String m_authMethod = "";
    /**
     * Holds the generated unique name until validate accepts an edited one; an edit that is
     * rejected as empty or duplicate leaves the last accepted name here.
     */
    private String m_beanName = "";

    private Text m_cmsNameText;
    private Text m_userNameText;
    private Text m_passwordText;
    private Text m_authMethodText;
    private Text m_beanNameText;

    private WebSphereCEControlIDEAdaptor m_adaptor= new WebSphereCEControlIDEAdaptor();

    public InsertIdentityBeanWizardPage1(String pageName)
    {
        super(pageName);
        setTitle(NLSResourceManager.wizard_identity_title);
        setDescription(NLSResourceManager.wizard_identity_instructions);

        // The model is filled from preferences and then read for its defaults, class name and
        // preferred name; it is not kept after the constructor.
        IdentityBean identityBean = new IdentityBean();

        //populate CMS defaults from preference
        EnterprisePreferenceCore.populateModelFromPreference(identityBean);

        Property systemProperty = identityBean.getPropertiesMap().get("system");

        // A missing property gives an empty field rather than an error, and the user must then
        // type the value before the credential check lets the page complete.
        this.m_CMSName = systemProperty == null ? "" : String.valueOf(systemProperty.getCurrentValue());

        Property authMethodProperty = identityBean.getPropertiesMap().get("selectedAuthentication");

        this.m_authMethod = authMethodProperty == null ? "" : String.valueOf(authMethodProperty.getCurrentValue());

        Property userNameProperty = identityBean.getPropertiesMap().get("userName");

        this.m_userName = userNameProperty == null ? "" : String.valueOf(userNameProperty.getCurrentValue());

        //retrieve the project we are editing
        m_project = m_adaptor.getProject();

        //generate unique ID for bean
        m_beanName = InsertBeanUtil.getUniqueIdForManagedBean(m_project, identityBean.getClassName(), identityBean.getPreferredName());
    }

    /**
     * asyncExec queues the help action on the UI thread and returns at once, so the help request
     * does not run inside this call.
     */
    public void performHelp()
    {
        //run the help action asynchronously on the Display thread
        Display.getDefault().asyncExec(new DisplayHelpContextAction());
    }


    /**
     * @see IDialogPage#createControl(Composite)
     */
    public void createControl(Composite parent)
    {
        //Create the parent composite
        Composite pageComposite = new Composite(parent, 0);

        //hook up the topic when the help key is pressed
        IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();

        if (helpSystem != null)
        {
            helpSystem.setHelp(pageComposite, "com.torvevia.integration.rad.jsf.ce.docroot");
        }

        //set the layout of the page
        pageComposite.setLayout(new GridLayout(2, false));

        //bean name label
        Label label = new Label(pageComposite, 0);
        label.setText(NLSResourceManager.identity_bean_name_label);

        //bean name text field
        m_beanNameText = new Text(pageComposite, SWT.BORDER);

        m_beanNameText.setText(m_beanName);
        // Selecting the whole generated name lets the first keystroke replace it.
        m_beanNameText.setSelection(0, m_beanName.length());

        m_beanNameText.setFocus();
        // The modify listener is attached after setText, so filling in the initial value does not
        // call validate before the credential fields exist.
        m_beanNameText.addModifyListener(this);

        GridData beanNameFieldData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        beanNameFieldData.grabExcessHorizontalSpace = true;

        m_beanNameText.setLayoutData(beanNameFieldData);

        //populate at runtime checkbox
        final Button populateAtRunTimeButton = new Button(pageComposite, SWT.CHECK);
        populateAtRunTimeButton.setText(NLSResourceManager.populate_cred_runtime);
        GridData populateCheckData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        populateCheckData.grabExcessHorizontalSpace = true;
        // Spanning both grid columns puts the checkbox on its own row.
        populateCheckData.horizontalSpan = 2;
        populateAtRunTimeButton.setLayoutData(populateCheckData);

        //dummy label for spacing
        label = new Label(pageComposite, 0);

        //create space to hold CMS info fields
        Group gB = new Group(pageComposite, SWT.NONE);
        gB.setLayout(new GridLayout(2, false));
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 2;
        gB.setLayoutData(gridData);

        //CMS name label
        label = new Label(gB, 0);
        label.setText(NLSResourceManager.preference_logon_cms_label);

        m_cmsNameText = new Text(gB, SWT.BORDER);
        m_cmsNameText.setText(m_CMSName);
        m_cmsNameText.addModifyListener(this);
        GridData gData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gData.grabExcessHorizontalSpace = true;
        m_cmsNameText.setLayoutData(gData);

        //userName label
        label = new Label(gB, 0);
        label.setText(NLSResourceManager.preference_logon_userName_label);

        m_userNameText = new Text(gB, SWT.BORDER);
        m_userNameText.setText(m_userName);
        m_userNameText.addModifyListener(this);
        GridData gData2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gData2.grabExcessHorizontalSpace = true;
        m_userNameText.setLayoutData(gData2);

        //password label
        label = new Label(gB, 0);
        label.setText(NLSResourceManager.preference_logon_password_label);

        // SWT.PASSWORD masks the typed characters; unlike the other credential fields, no initial
        // text is set.
        m_passwordText = new Text(gB, SWT.BORDER | SWT.PASSWORD);
        m_passwordText.addModifyListener(this);
        GridData gData3 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gData3.grabExcessHorizontalSpace = true;
        m_passwordText.setLayoutData(gData3);

        //authMethod label
        label = new Label(gB, 0);
        label.setText(NLSResourceManager.preference_logon_authMethod_label);

        m_authMethodText = new Text(gB, SWT.BORDER);
        m_authMethodText.setText(m_authMethod);
        m_authMethodText.addModifyListener(this);
        GridData gData4 = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gData4.grabExcessHorizontalSpace = true;
        m_authMethodText.setLayoutData(gData4);

       //warning label
       final Label warningLabel = new Label(pageComposite, 0);
       GridData warningLabelGridData = new GridData();
       warningLabelGridData.horizontalSpan = 2;
       warningLabel.setLayoutData(warningLabelGridData);
       warningLabel.setText(NLSResourceManager.warning_identity_bean);
       // Hidden until the run-time checkbox is selected.
       warningLabel.setVisible(false);

       //toggle credentials fields based on state of checkbox

       populateAtRunTimeButton.addSelectionListener(new SelectionAdapter(){

           public void widgetSelected(SelectionEvent event)
           {
               // Checking the box disables the four credential fields and drops the rule that CMS
               // name, auth method and user name be filled. validate is rerun so completeness
               // reflects this at once; for example, an empty CMS name stops blocking the page.
               if (populateAtRunTimeButton.getSelection())
               {
                   warningLabel.setVisible(true);
                   InsertIdentityBeanWizardPage1.this.m_isPopulateAtRunTime = true;
                   InsertIdentityBeanWizardPage1.this.m_cmsNameText.setEnabled(false);
                   InsertIdentityBeanWizardPage1.this.m_userNameText.setEnabled(false);
                   InsertIdentityBeanWizardPage1.this.m_passwordText.setEnabled(false);
                   InsertIdentityBeanWizardPage1.this.m_authMethodText.setEnabled(false);
                   validate();
               }
               else
               {
                   // Unchecking restores the fields and the rule. The text in the fields was kept
                   // while they were disabled, so nothing has to be re-entered.
                   warningLabel.setVisible(false);
                   InsertIdentityBeanWizardPage1.this.m_isPopulateAtRunTime = false;
                   InsertIdentityBeanWizardPage1.this.m_cmsNameText.setEnabled(true);
                   InsertIdentityBeanWizardPage1.this.m_userNameText.setEnabled(true);
                   InsertIdentityBeanWizardPage1.this.m_passwordText.setEnabled(true);
                   InsertIdentityBeanWizardPage1.this.m_authMethodText.setEnabled(true);
                   validate();
               }
           }

       });

        //done building page, set the control
        setControl(pageComposite);

        // The first check runs after every field exists, so the page opens either complete or with
        // an error that depends on the seeded values; for example, an empty default user name
        // shows the missing-info message.
        validate();
    }

    public void handleEvent(Event event)
    {
        // Asks the wizard container to recompute which buttons are enabled from the current page
        // state.
        getWizard().getContainer().updateButtons();
    }

    /**
     * A null message clears any error and marks the page complete. A non-null message is shown and
     * marks the page incomplete, which keeps Finish disabled.
     */
    private void setPageValidationErrorMessage(String errorMessage)
    {
        if (errorMessage != null)
        {
            setErrorMessage(errorMessage);
            setPageComplete(false);
        }
        else
        {
            setErrorMessage(null);
            setPageComplete(true);
        }
    }

    public void modifyText(ModifyEvent e)
    {
        validate();

    }

    /**
     * Checks run in order and stop at the first failure: an empty bean name, then a name that is
     * not unique in the project, then a blank CMS name, auth method or user name (this last check
     * applies only when credentials are given at design time).
     */
    private void validate()
    {
        //retrieve CMS credential values from UI
        m_CMSName = m_cmsNameText.getText().trim();
        m_authMethod = m_authMethodText.getText().trim();
        // The password is read without trimming, so leading and trailing spaces are kept, and it
        // is not part of the required-field check.
        m_password = m_passwordText.getText();
        m_userName = m_userNameText.getText().trim();

        //the bean name must not be empty
        if (m_beanNameText != null && (m_beanNameText.getText().trim().length() != 0))
        {
            //the bean name must be unique
            if (!InsertBeanUtil.isBeanNameUnique(m_project, m_beanNameText.getText().trim(), this))
            {
                // NLS.bind puts the trimmed name into the message; for example, typing "  idBean "
                // reports idBean.
                setPageValidationErrorMessage(NLS.bind(NLSResourceManager.err_identity_bean_name_not_unique, m_beanNameText.getText().trim()));
            }
            else if (!m_isPopulateAtRunTime && (m_CMSName.length() == 0 || m_authMethod.length() == 0 || m_userName.length() == 0))
            {
                setPageValidationErrorMessage(NLSResourceManager.err_identity_bean_info_missing);
            }
            else
            {
                // The bean name is stored only here, after every check has passed.
                m_beanName = m_beanNameText.getText().trim();
                setPageValidationErrorMessage(null);
            }
        }
        else
        {
            setPageValidationErrorMessage(NLSResourceManager.err_identity_bean_name_empty);
        }
    }

    public String getBeanName()
    {
        return m_beanName;
    }

    public String getAuthMethod()
    {
        return m_authMethod;
    }

    public String getCMSName()
    {
        return m_CMSName;
    }

    public boolean isPopulateAtRunTime()
    {
        return m_isPopulateAtRunTime;
    }

    public String getPassword()
    {
        // The value is returned exactly as typed, spaces included.
        return m_password;
    }

    public String getUserName()
    {
        return m_userName;
    }
}
