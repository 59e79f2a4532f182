/*
 * Builds the first wizard page, where two buttons choose between a local and an enterprise report
 * source. Each button's selection listener writes the single m_createLocalReportSource flag. The
 * owning wizard reads that flag through isCreateLocal when deciding which page comes next. The
 * flag starts true and the local button is preselected, so the state and the display agree before
 * any click.
 */
package com.torvevia.integration.rad.jsf.crviewer.jsps;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.jsf.crviewer.internal.DisplayHelpContextAction;
import com.torvevia.integration.report.viewer.ViewerIntegrationResourceManager;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

public class InsertReportSourceWizardPage1 extends WizardPage {
    /**
     * True means local. The wizard reads it only when moving past this page, so its value at that
     * moment decides the branch.
     */
    private boolean m_createLocalReportSource;

    public InsertReportSourceWizardPage1(String name) {
        super(name);
        this.m_createLocalReportSource = true;
        setTitle(ViewerIntegrationResourceManager.getString("Str_Page1Title"));
        setDescription(ViewerIntegrationResourceManager.getString("Str_Page1Instructions"));
    }

    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, 0);
        composite.setSize(548, 315);
        GridLayout layout = new GridLayout();
        composite.setLayout(layout);
        GridData gd = new GridData(770);
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        composite.setLayoutData(gd);
        GridData gd2 = new GridData(2);
        layout = new GridLayout();
        Composite rightPane = new Composite(composite, 0);
        rightPane.setLayout(layout);
        rightPane.setLayoutData(gd2);
        Button createLocalReportSourceButton = new Button(rightPane, 16);
        createLocalReportSourceButton.setText(ResourceManager.getString("viewer.report.source.local"));
        // Each listener writes a fixed value rather than toggling, so selecting the same button
        // again leaves the flag unchanged.
        createLocalReportSourceButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                InsertReportSourceWizardPage1.this.m_createLocalReportSource = true;
            }
        });
        Button createEnterpriseReportSourceButton = new Button(rightPane, 16);
        createEnterpriseReportSourceButton.setText(ResourceManager.getString("viewer.report.source.enterprise.item"));
        createEnterpriseReportSourceButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                InsertReportSourceWizardPage1.this.m_createLocalReportSource = false;
            }
        });
        // setSelection does not fire selection events, so the flag keeps its constructor default
        // of true, which matches this preselected button.
        createLocalReportSourceButton.setSelection(true);
        composite.pack();
        setControl(composite);
        // Clears any error so the page opens without one. Page completeness keeps its default of
        // true, so Next can be pressed straight away.
        setErrorMessage(null);
    }

    public void performHelp() {
        // asyncExec defers the help action to the display's event loop instead of running it
        // inside the help request.
        Display.getDefault().asyncExec(new DisplayHelpContextAction());
    }

    public void handleEvent(Event event) {
        getWizard().getContainer().updateButtons();
    }

    public boolean isCreateLocal() {
        return this.m_createLocalReportSource;
    }
}
