/*
 * Builds the page where the user picks a managed bean as the viewer's report source or creates a
 * new one. populateBeanList queries the adaptor's project for managed beans of two classes and
 * lists each id with a ".reportSource" suffix. The browse button runs a separate action that can
 * create a bean and add its id to the list. Every change to the combo runs validate, which stores
 * the trimmed text as m_reportSourceBeanIdValue and updates the page's completeness and error
 * message. The wizard reads that value after finish, and finish itself checks isOKtoEndPage1.
 */
package com.torvevia.integration.rad.jsf.crviewer.jsps;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.jsf.crviewer.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.jsf.crviewer.internal.WebSphereViewerLibraryIDEAdaptor;
import com.torvevia.integration.rad.jsf.shared.InsertBeanUtil;
import com.torvevia.integration.report.viewer.ViewerIntegrationResourceManager;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.WizardPage;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class InsertViewerWizardPage1 extends WizardPage implements Listener, ModifyListener {
    private IProject m_project;
    private WebSphereViewerLibraryIDEAdaptor m_adaptor;
    /**
     * Set only by validate: either the trimmed combo text, or null when nothing usable is
     * selected.
     */
    private String m_reportSourceBeanIdValue;
    private Combo m_existingBeansCombo;
    private String m_pageCodeName;

    public InsertViewerWizardPage1(String pageName) {
        super(pageName);
        setTitle(ViewerIntegrationResourceManager.getString("Str_Page1Title"));
        setDescription(ViewerIntegrationResourceManager.getString("Str_Page1Instructions"));
        this.m_adaptor = new WebSphereViewerLibraryIDEAdaptor();
        this.m_project = this.m_adaptor.getProject();
    }

    public String getReportSourceBeanId() {
        return this.m_reportSourceBeanIdValue;
    }

    public void performHelp() {
        Display.getDefault().asyncExec(new DisplayHelpContextAction());
    }

    protected boolean isOKtoEndPage1() {
        // Returns false before createControl has built the combo, and also for blank or
        // whitespace-only text.
        if (this.m_existingBeansCombo == null || this.m_existingBeansCombo.getText().trim().length() == 0) {
            return false;
        }
        return true;
    }

    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, 0);
        composite.setSize(548, 315);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        composite.setLayout(layout);
        GridData gd = new GridData(770);
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        composite.setLayoutData(gd);
        GridData gd2 = new GridData(2);
        layout = new GridLayout();
        layout.numColumns = 3;
        Composite rightPane = new Composite(composite, 0);
        rightPane.setLayout(layout);
        rightPane.setLayoutData(gd2);
        Label useBeanLabel = new Label(rightPane, 0);
        useBeanLabel.setText(ResourceManager.getString("viewer.wizard.existing.bean.label"));
        this.m_existingBeansCombo = new Combo(rightPane, 2056);
        GridData gdcombo = new GridData(514);
        gdcombo.widthHint = 175;
        gdcombo.horizontalSpan = 1;
        this.m_existingBeansCombo.setLayoutData(gdcombo);
        // Items are added and the first one selected before the modify listener is attached, so
        // validate runs explicitly at the end instead of through these initial changes.
        populateBeanList();
        // Preselects the first id. With an empty list the text stays blank, and validate will then
        // mark the page as needing a source.
        if (this.m_existingBeansCombo.getItemCount() != 0) {
            this.m_existingBeansCombo.select(0);
        }
        this.m_existingBeansCombo.addModifyListener(this);
        GridData gd3 = new GridData();
        gd3.widthHint = 175;
        Button browseButton = new Button(rightPane, 0);
        GridData gd4 = new GridData(128);
        gd4.widthHint = 125;
        browseButton.setLayoutData(gd4);
        browseButton.setText(ResourceManager.getString("viewer.wizard.new.bean.label"));
        browseButton.setToolTipText(ViewerIntegrationResourceManager.getString("Str_Page1BrowseButtonTooltip"));
        browseButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                PaletteDropLocalBeanAction insertBeanAction = new PaletteDropLocalBeanAction();
                // The page is disabled while the action runs and enabled again afterwards. The new
                // bean id is read only after run returns.
                composite.setEnabled(false);
                insertBeanAction.run();
                composite.setEnabled(true);
                String beanId = insertBeanAction.getBeanId();
                // A null id leaves the list unchanged, but validate still runs afterwards to
                // refresh the page state.
                if (beanId != null) {
                    InsertViewerWizardPage1.this.m_existingBeansCombo.add(beanId);
                    // Scans the list for the new id and selects it. If the id was already listed,
                    // the last matching entry ends up selected.
                    for (int i = 0; i < InsertViewerWizardPage1.this.m_existingBeansCombo.getItemCount(); i++) {
                        if (InsertViewerWizardPage1.this.m_existingBeansCombo.getItem(i).equals(beanId)) {
                            InsertViewerWizardPage1.this.m_existingBeansCombo.select(i);
                        }
                    }
                    // Re-enables the combo, because validate disables it when the list was empty.
                    InsertViewerWizardPage1.this.m_existingBeansCombo.setEnabled(true);
                }
                InsertViewerWizardPage1.this.validate();
            }
        });
        composite.pack();
        setControl(composite);
        // validate sets completeness and may show the required-source error. The next line clears
        // that message so the page first opens without an error, while completeness can still be
        // false.
        validate();
        setErrorMessage(null);
        // Repeats the completeness check using the blank-text test. For an empty list both checks
        // agree, so the page stays incomplete and the wizard cannot finish.
        setPageComplete(isOKtoEndPage1());
    }

    private void populateBeanList() {
        // Example: a bean with id reportBean of the first class is listed as
        // reportBean.reportSource. Null ids are skipped, and ids of the first class are added
        // before those of the second.
        List beansIds = InsertBeanUtil.getManagedBeansOfClass(this.m_adaptor.getProject(), "businessobjects.ReportWrapper", this);
        for (int i = 0; i < beansIds.size(); i++) {
            if (beansIds.get(i) != null) {
                this.m_existingBeansCombo.add(String.valueOf(beansIds.get(i)) + ".reportSource");
            }
        }
        List beansIds2 = InsertBeanUtil.getManagedBeansOfClass(this.m_adaptor.getProject(), "com.torvevia.jsf.sdk.model.EnterpriseItem", this);
        for (int i2 = 0; i2 < beansIds2.size(); i2++) {
            if (beansIds2.get(i2) != null) {
                this.m_existingBeansCombo.add(String.valueOf(beansIds2.get(i2)) + ".reportSource");
            }
        }
    }

    public void handleEvent(Event event) {
        getWizard().getContainer().updateButtons();
    }

    /**
     * Showing an error always marks the page incomplete, so the page's buttons follow the message.
     */
    private void setPageValidationErrorMessage(String errorMsg) {
        setErrorMessage(errorMsg);
        setPageComplete(false);
    }

    private void validate() {
        // Rejects in any of three cases: the combo is not built, it has no items, or its text is
        // blank. The combo is then disabled until the browse action adds an id and re-enables it.
        if (this.m_existingBeansCombo == null || this.m_existingBeansCombo.getItemCount() == 0 || this.m_existingBeansCombo.getText().trim().length() == 0) {
            this.m_existingBeansCombo.setEnabled(false);
            this.m_reportSourceBeanIdValue = null;
            setPageValidationErrorMessage(ResourceManager.getString("err.insert.viewer.report.source.required"));
        } else {
            this.m_reportSourceBeanIdValue = this.m_existingBeansCombo.getText().trim();
            this.m_existingBeansCombo.setEnabled(true);
            setPageComplete(true);
            setErrorMessage(null);
        }
    }

    /**
     * Runs validate on every text change the combo reports, so the stored id and page state follow
     * the selection.
     */
    public void modifyText(ModifyEvent event) {
        validate();
    }
}
