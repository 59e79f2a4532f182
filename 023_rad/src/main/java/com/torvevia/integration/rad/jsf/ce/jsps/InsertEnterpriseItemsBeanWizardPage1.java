/*
 * Builds and validates the wizard page for an enterprise items bean: an identity bean combo, a
 * group of four radio buttons that chooses which item types are shown, and a text box for a custom
 * item value. Each radio listener stores one of the wizard's item-type codes in m_itemsShown and
 * enables the custom box only for CUSTOM. Every input change then runs validate(), which sets the
 * error text, the completion state and the cached identity bean name. The wizard reads the results
 * back through getItemsShown, getCustomItem and getIdentityBeanValue.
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
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class InsertEnterpriseItemsBeanWizardPage1 extends WizardPage implements
        Listener, ModifyListener {

    private IProject m_project;

    /**
     * Updated only by the custom box's modify listener, so it keeps the last typed text even after
     * another radio button is chosen.
     */
    private String m_custom = "";

    /**
     * Starts at 2, FOLDERS_AND_DOCUMENTS, to match the radio button that createControl selects.
     */
    private int m_itemsShown = 2;

    /** 
     * Adaptor class for IDE specific functionalities 
     */
    private WebSphereCEControlIDEAdaptor m_adaptor;
    private Combo m_existingIdentityBeansCombo;
    /**
     * Cached only when validate() passes, so after a failed check it still holds the previous
     * valid name, or null.
     */
    private String m_identityBeanValue;

    public InsertEnterpriseItemsBeanWizardPage1(String pageName) {
        super(pageName);

        setTitle(ResourceManager.getString("wizard.enterpriseitems.title"));

        setDescription(ResourceManager
                .getString("wizard.enterpriseitems.instructions"));

        m_adaptor = new WebSphereCEControlIDEAdaptor();
        m_project = m_adaptor.getProject();
    }

    public int getItemsShown() {
        return m_itemsShown;
    }

    /**
     * @return IdentityBeanValue
     */
    public String getIdentityBeanValue() {
        return m_identityBeanValue;
    }

    public void performHelp() {
        // Queues the help action on the default display's UI thread rather than running it inside
        // this call.
        Display.getDefault().asyncExec(new DisplayHelpContextAction());
    }

    public String getCustomItem() {
        return m_custom;
    }

    /** 
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent) {
        /*---------------------------------------------------------------------
         * Set up the layout of this page
         *---------------------------------------------------------------------*/
        Composite composite = new Composite(parent, SWT.NONE);
        // Three columns: the label, combo and New button share the first row, and the item-type
        // group spans all 3 below them.
        composite.setLayout(new GridLayout(3, false));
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
        GridData comboGridData = new GridData(GridData.FILL_HORIZONTAL);
        m_existingIdentityBeansCombo.setLayoutData(comboGridData);
        m_existingIdentityBeansCombo.addModifyListener(this);

        // New.. button
        Button newButton = new Button(composite, SWT.NONE);
        newButton.setText(ResourceManager
                .getString("viewer.wizard.new.bean.label"));
        newButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                PaletteDropIdentityBeanAction dropAction = new PaletteDropIdentityBeanAction();
                dropAction.run();
                // A null bean name means nothing was created. Otherwise the name is appended, the
                // combo is re-enabled (it is disabled when no beans were found) and the new last
                // entry is selected, e.g. index 2 when it becomes the third item.
                if (dropAction.getBeanName() != null) {
                    m_existingIdentityBeansCombo.add(dropAction.getBeanName());
                    m_existingIdentityBeansCombo.setEnabled(true);
                    m_existingIdentityBeansCombo
                            .select(m_existingIdentityBeansCombo
                                    .getItemCount() - 1);
                }
            }
        });

        // group for item type selection
        Group group = new Group(composite, SWT.NONE);
        GridData groupGridData = new GridData(GridData.FILL_HORIZONTAL);
        groupGridData.horizontalSpan = 3;
        // The group has its own two columns: the first three radio buttons span both, while the
        // custom button takes one column and the custom text box fills the other.
        group.setLayout(new GridLayout(2, false));
        group.setLayoutData(groupGridData);
        group.setText(ResourceManager
                .getString("wizard.enterpriseitems.contains.item.type"));

        // folders only radio button
        final Button foldersOnlyButton = new Button(group, SWT.RADIO);
        GridData foldersButtonGridData = new GridData(GridData.FILL_HORIZONTAL);
        foldersButtonGridData.horizontalSpan = 2;
        foldersOnlyButton.setLayoutData(foldersButtonGridData);
        foldersOnlyButton.setText(ResourceManager
                .getString("wizard.enterpriseitems.folders.only"));

        // documents only radio button
        final Button documentsOnlyButton = new Button(group, SWT.RADIO);
        documentsOnlyButton.setText(ResourceManager
                .getString("wizard.enterpriseitems.documents.only"));
        GridData documentsOnlyButtonGridData = new GridData(
                GridData.FILL_HORIZONTAL);
        documentsOnlyButtonGridData.horizontalSpan = 2;
        documentsOnlyButton.setLayoutData(documentsOnlyButtonGridData);

        final Button foldersAndDocumentButton = new Button(group, SWT.RADIO);
        foldersAndDocumentButton
                .setText(ResourceManager
                        .getString("wizard.enterpriseitems.folders.and.documents"));
        GridData foldersAndDocumentButtonGridData = new GridData(
                GridData.FILL_HORIZONTAL);
        foldersAndDocumentButtonGridData.horizontalSpan = 2;
        foldersAndDocumentButton.setLayoutData(foldersAndDocumentButtonGridData);

        // custom radio button
        final Button customButton = new Button(group, SWT.RADIO);

        customButton.setText(ResourceManager
                .getString("wizard.enterpriseitems.custom"));
        // Preselected to agree with the initial m_itemsShown value of 2.
        foldersAndDocumentButton.setSelection(true);

        // custom text box
        final Text custom = new Text(group, SWT.BORDER);
        GridData customGridData = new GridData(GridData.FILL_HORIZONTAL);
        customGridData.grabExcessHorizontalSpace = true;
        custom.setLayoutData(customGridData);
        // The custom box stays disabled until the custom button is chosen.
        custom.setEnabled(false);

        // Choosing a non-custom type disables the custom box but leaves m_custom unchanged;
        // validate() then ignores it.
        foldersOnlyButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                m_itemsShown = InsertEnterpriseItemsBeanWizard.FOLDERS_ONLY;
                custom.setEnabled(false);
                validate();
            }
        });
        documentsOnlyButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                m_itemsShown = InsertEnterpriseItemsBeanWizard.DOCUMENTS_ONLY;
                custom.setEnabled(false);
                validate();
            }
        });
        foldersAndDocumentButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                m_itemsShown = InsertEnterpriseItemsBeanWizard.FOLDERS_AND_DOCUMENTS;
                custom.setEnabled(false);
                validate();
            }
        });

        // Enabling the box is not enough by itself: validate() fails here while m_custom is still
        // blank, e.g. right after choosing custom with nothing typed.
        customButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                m_itemsShown = InsertEnterpriseItemsBeanWizard.CUSTOM;
                custom.setEnabled(true);
                validate();
            }
        });
        custom.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // The text is cached before validating because validate() reads m_custom, not the
                // widget.
                m_custom = custom.getText();
                validate();
            }
        });

        // Set the control
        setControl(composite);
        //fetch all existing identity beans and put in the combobox 
        List existingBeanIds = InsertBeanUtil
                .getManagedBeansOfClass(
                        m_adaptor.getProject(),
                        "com.torvevia.jsf.sdk.model.Identity",
                        this);
        // When beans are found, the first is selected and the page is marked complete at once.
        // When there are none, the combo is disabled, the no-identity error is shown and the page
        // stays incomplete until the New button adds a bean.
        if (existingBeanIds.size() != 0) {
            for (int i = 0; i < existingBeanIds.size(); i++) {
                m_existingIdentityBeansCombo.add(String
                        .valueOf(existingBeanIds.get(i)));

            }
            m_existingIdentityBeansCombo.select(0);
            setErrorMessage(null);
            setPageComplete(true);
        }
        else {
            setErrorMessage(ResourceManager
                    .getString("err.wizard.enterpriseItems.no.identity"));
            m_existingIdentityBeansCombo.setEnabled(false);
            setPageComplete(false);
        }
    }

    public void handleEvent(Event e) {
        // On any event, asks the wizard container to re-read page completion and refresh its
        // buttons.
        getWizard().getContainer().updateButtons();
    }

    /**
     * method to set the error message in wizard page UI due to validation error
     * @param errorMessage Validation error to display
     */
    private void setPageValidationErrorMessage(String errorMessage) {
        // Failing checks go through here, so an error always comes with an incomplete page.
        setErrorMessage(errorMessage);
        setPageComplete(false);
    }

    /** 
     * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
     */
    public void modifyText(ModifyEvent e) {
        // Covers edits and selections in the identity combo.
        validate();
    }

    /**
     *  Method to do the input field validation.
     */
    private void validate() {
        // The identity check comes first: a null or whitespace-only combo gives the
        // identity-required error whatever item type is chosen.
        if (m_existingIdentityBeansCombo != null
                && m_existingIdentityBeansCombo.getText().trim().length() != 0) {
            // Only CUSTOM adds a rule: m_custom must be non-blank after trimming, so "  " fails
            // with the custom-blank error while "x" passes.
            if (m_itemsShown == InsertEnterpriseItemsBeanWizard.CUSTOM) {
                if (m_custom.trim().length() == 0)
                    setPageValidationErrorMessage(ResourceManager
                            .getString("custom.blank.error"));
                else {
                    setErrorMessage(null);
                    setPageComplete(true);
                    m_identityBeanValue = m_existingIdentityBeansCombo.getText();
                }

            }
            else {
                setErrorMessage(null);
                setPageComplete(true);
                m_identityBeanValue = m_existingIdentityBeansCombo.getText();
            }

        }
        else {

            setPageValidationErrorMessage(ResourceManager
                    .getString("err.enterpriseitems.wizard.identity.required"));

        }

    }

}
