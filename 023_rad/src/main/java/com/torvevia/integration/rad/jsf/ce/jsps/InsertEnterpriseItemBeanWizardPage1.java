/*
 * Builds and validates a single wizard page that collects an identity bean name and an item ID for
 * an inserted enterprise item bean. createControl lays out the widgets, fills the combo from the
 * project's managed beans of the Identity model class, and wires each input to validate().
 * validate() is the one place that decides the error text and the completion state, and it copies
 * widget values into fields, so the getters return only what the last validation saw. The
 * populate-at-runtime checkbox starts checked, which disables the ID box and shows a warning until
 * the box is cleared.
 */
package com.torvevia.integration.rad.jsf.ce.jsps;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.jsf.ce.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.jsf.ce.internal.WebSphereCEControlIDEAdaptor;
import com.torvevia.integration.rad.jsf.shared.InsertBeanUtil;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * First page of the insert Enterprise Item bean wizard
 */
public class InsertEnterpriseItemBeanWizardPage1 extends WizardPage implements
        ModifyListener {

    /** 
     * Project for which WIzard page is current running 
     */
    private IProject m_project;

    /** 
     * Adaptor class for IDE specific functionalities 
     */
    private WebSphereCEControlIDEAdaptor m_adaptor;

    /** 
     * value of ID specified in wizard page UI 
     */
    private String m_idValue;

    /** 
     * TextBox to hold ID value in wizard page UI 
     */
    private Text m_idTextBox;
    /**
     * Holds the identity bean choices; it is null until createControl runs, which is why
     * validate() checks for null.
     */
    private Combo m_existingIdentityBeansCombo;
    /**
     * Set by validate() as soon as the combo text is non-blank, even if the ID check that follows
     * then fails.
     */
    private String m_identityBeanValue;

    private Button m_populateAtRunTimeCheckBox;
    /**
     * Mirrors the checkbox; createControl sets it to true directly because selecting the checkbox
     * in code does not fire its listener.
     */
    private boolean m_isPopulateAtRunTime;

    /**
     * Constructor of this wizard page
     * @param pageName
     */
    public InsertEnterpriseItemBeanWizardPage1(String pageName) {
        super(pageName);

        setTitle(ResourceManager
                .getString("wizard.enterpriseItem.title"));

        setDescription(ResourceManager
                .getString("wizard.enterpriseItem.instructions"));

        // The adaptor is created once per page and the project is read from it here; createControl
        // asks the adaptor again when it looks up beans.
        m_adaptor = new WebSphereCEControlIDEAdaptor();
        m_project = m_adaptor.getProject();
    }

    /**
     * @return value of the ID specified in wizard page
     */
    public String getId() {
        // Returns the ID copied by the last validate() run, or null if validate() has not run yet;
        // with populate-at-runtime checked it may be an empty string.
        return m_idValue;
    }

    /**
     * @return true if populate at runtime checkbox is checked in wizard page, false
     *         otherwise
     */
    public boolean isPopulateAtRunTime() {
        return m_isPopulateAtRunTime;
    }

    /**
     * @return IdentityBeanValue
     */
    public String getIdentityBeanValue() {
        return m_identityBeanValue;
    }

    /**
     * Shows the help for this page
     */
    public void performHelp() {
        // Queues the help action on the default display's UI thread instead of running it inside
        // this call.
        Display.getDefault().asyncExec(new DisplayHelpContextAction());
    }

    /** 
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent) {
        /*---------------------------------------------------------------------
         * Set up the layout of this page
         *---------------------------------------------------------------------*/
        Composite composite = new Composite(parent, SWT.NONE);

        GridLayout gl = new GridLayout();
        // Four columns: the first row is label (1) + combo (span 2) + New button (1), the ID row
        // is label (1) + text (span 3), and the checkbox and warning rows span all 4.
        gl.numColumns = 4;

        composite.setLayout(gl);

        GridData gridLayoutData = new GridData(GridData.FILL_HORIZONTAL
                | GridData.VERTICAL_ALIGN_BEGINNING);

        gridLayoutData.grabExcessHorizontalSpace = true;
        gridLayoutData.grabExcessVerticalSpace = true;

        composite.setLayoutData(gridLayoutData);

        // label for Identity Bean name
        Label identityLabel = new Label(composite, SWT.NONE);
        identityLabel.setText(ResourceManager
                .getString("wizard.enterpriseitems.identity.label"));

        //drop down for Identity Bean name
        m_existingIdentityBeansCombo = new Combo(composite, SWT.DROP_DOWN);
        GridData gridData2 = new GridData(GridData.FILL_HORIZONTAL);
        gridData2.horizontalSpan = 2;
        gridData2.widthHint = 200;
        gridData2.grabExcessHorizontalSpace = true;
        m_existingIdentityBeansCombo.setLayoutData(gridData2);
        m_existingIdentityBeansCombo.addModifyListener(this);

        // New.. button
        Button newButton = new Button(composite, SWT.NONE);
        newButton.setText(ResourceManager
                .getString("viewer.wizard.new.bean.label"));
        newButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                PaletteDropIdentityBeanAction dropAction = new PaletteDropIdentityBeanAction();
                dropAction.run();
                // A null bean name means no bean was created, so the combo is left as it is;
                // otherwise the new name is appended and selected by index, e.g. with 3 existing
                // items it lands at index 4 - 1 = 3.
                if (dropAction.getBeanName() != null) {
                    m_existingIdentityBeansCombo.add(dropAction.getBeanName());
                    m_existingIdentityBeansCombo
                            .select(m_existingIdentityBeansCombo
                                    .getItemCount() - 1);
                    // Re-enables the combo because createControl disables it when the project had
                    // no identity beans.
                    m_existingIdentityBeansCombo.setEnabled(true);
                }
            }
        });

        // check box for populating ID at run time
        m_populateAtRunTimeCheckBox = new Button(composite, SWT.CHECK);
        m_populateAtRunTimeCheckBox.setText(ResourceManager
                .getString("populate.at.runtime"));
        GridData gridDataCheckBox = new GridData(GridData.FILL_HORIZONTAL);
        gridDataCheckBox.horizontalSpan = 4;
        gridDataCheckBox.grabExcessHorizontalSpace = true;
        m_populateAtRunTimeCheckBox.setLayoutData(gridDataCheckBox);

        // label for InfoObject ID
        Label infoObjIdLabel = new Label(composite, SWT.NONE);
        infoObjIdLabel.setText(ResourceManager
                .getString("wizard.enterprise.item.object.id.label"));

        // text box for InfoObject ID
        m_idTextBox = new Text(composite, SWT.BORDER);
        GridData gridData3 = new GridData(GridData.FILL_HORIZONTAL);
        gridData3.horizontalSpan = 3;
        gridData3.grabExcessHorizontalSpace = true;
        m_idTextBox.setLayoutData(gridData3);
        // Edits to the ID go through validate(), which caches them in m_idValue when the checkbox
        // is checked, or when it is cleared and the text is non-blank.
        m_idTextBox.addModifyListener(this);

        // Warning label
        final Label warningLabel = new Label(composite, SWT.NONE);

        // The two names are passed as arguments to the resource lookup that builds the warning
        // text.
        warningLabel.setText(ResourceManager.getString(
                "populate.at.runtime.warning", new String[] { "itemID",
                        "EnterpriseItem" }));

        GridData gridData4 = new GridData(GridData.FILL_HORIZONTAL);
        gridData4.horizontalSpan = 4;
        gridData4.grabExcessHorizontalSpace = true;

        warningLabel.setLayoutData(gridData4);
        // Hidden here but shown again a few steps below, because the page starts with
        // populate-at-runtime checked.
        warningLabel.setVisible(false);

        // Add the listener for the populate at runtime checkbox
        m_populateAtRunTimeCheckBox.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                // Checking the box disables the ID box and shows the warning; clearing it does the
                // reverse. In both cases validate() reruns, so completion follows the rule that
                // now applies.
                if (m_populateAtRunTimeCheckBox.getSelection()) {
                    m_idTextBox.setEnabled(false);
                    warningLabel.setVisible(true);

                    m_isPopulateAtRunTime = true;
                }
                else {
                    m_idTextBox.setEnabled(true);
                    warningLabel.setVisible(false);

                    m_isPopulateAtRunTime = false;
                }
                validate();
            }
        });

        // setSelection does not fire the selection listener, so the disabled ID box, the visible
        // warning and the flag are set by hand to match the checked state.
        m_populateAtRunTimeCheckBox.setSelection(true);
        m_idTextBox.setEnabled(false);
        warningLabel.setVisible(true);

        m_isPopulateAtRunTime = true;

        composite.pack();

        // Set the control
        setControl(composite);
        // The page starts incomplete; only validate(), reached through a modify or checkbox event,
        // can mark it complete.
        setPageComplete(false);
        //fetch all existing identity beans and put in the combobox
        List existingBeanIds = InsertBeanUtil
                .getManagedBeansOfClass(
                        m_adaptor.getProject(),
                        "com.torvevia.jsf.sdk.model.Identity",
                        this);
        // Each managed bean id becomes a combo entry through String.valueOf, and the first one is
        // selected. With none, the combo is disabled and the page stays incomplete, so the New
        // button is the only way to supply a bean.
        if (existingBeanIds.size() != 0) {
            for (int i = 0; i < existingBeanIds.size(); i++) {
                m_existingIdentityBeansCombo.add(String
                        .valueOf(existingBeanIds.get(i)));
            }
            m_existingIdentityBeansCombo.select(0);
            setErrorMessage(null);
        }
        else {
            m_existingIdentityBeansCombo.setEnabled(false);
            setPageComplete(false);
        }
    }

    /**
     * method to set the error message in wizard page UI due to validation error
     * @param errorMessage Validation error to display
     */
    private void setPageValidationErrorMessage(String errorMessage) {
        // Every failing check goes through here, so an error message always comes with an
        // incomplete page.
        setErrorMessage(errorMessage);
        setPageComplete(false);
    }

    /**
     *  Method to do the input field validation.
     */
    private void validate() {

        // Blank or whitespace-only combo text fails first, before the ID is examined.
        if (m_existingIdentityBeansCombo == null
                || m_existingIdentityBeansCombo.getText().trim().length() == 0) {
            setPageValidationErrorMessage(ResourceManager
                    .getString("err.enterpriseitems.wizard.identity.required"));
        }
        else {
            m_identityBeanValue = m_existingIdentityBeansCombo.getText();

            // With the checkbox cleared the ID must be non-blank; e.g. "  " trims to length 0 and
            // gives the empty-ID error.
            if (!(m_populateAtRunTimeCheckBox.getSelection())) {
                // check for ID is not blank
                if (m_idTextBox == null || m_idTextBox.getText().trim().length() == 0) {
                    setPageValidationErrorMessage(ResourceManager
                            .getString("err.wizard.object.id.empty"));
                }
                else {
                    String id = m_idTextBox.getText();
                    m_idValue = id;
                    setPageComplete(true);
                    setErrorMessage(null);
                }
            }
            else {
                //populate at run time is checked
                m_idValue = m_idTextBox.getText();
                setPageComplete(true);
                setErrorMessage(null);
            }
        }

    }

    /** 
     * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
     */
    public void modifyText(ModifyEvent e) {
        // Shared by the combo and the ID text box, so a change in either runs the same full
        // validation.
        validate();
    }

}
