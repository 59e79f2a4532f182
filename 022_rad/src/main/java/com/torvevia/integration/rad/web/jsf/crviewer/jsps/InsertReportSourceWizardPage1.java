/*
 * First page of the report-source wizard. It shows two radio buttons, local report source and
 * Enterprise Item, and records which one is selected. Each button's selection listener writes the
 * boolean flag. The wizard reads the flag through isCreateLocal when it chooses the next page. The
 * page has no validation, so it counts as complete from the start and the user can always move on.
 */
package com.torvevia.integration.rad.web.jsf.crviewer.jsps;

import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.crviewer.NLSResourceManager;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.DisplayHelpContextAction;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Wizard page for choosing between a local report source and an Enterprise Item.
 */
public class InsertReportSourceWizardPage1 extends WizardPage
{
    
    /**
     * Starts true to match the local button, which is selected programmatically without firing a
     * selection event.
     */
    private boolean m_createLocalReportSource = true;
    
    /**
     * Initialize the wizard page.
     * 
     * @param pageName Name of the page
     */
    public InsertReportSourceWizardPage1(String pageName)
    {
        super(pageName);
        setTitle(NLSResourceManager.page1_title);
        setDescription(NLSResourceManager.page1_message);
    }

    /**
     * Creates the UI.
     * 
     * @param parent Parent composite
     */
    public void createControl(final Composite parent)
    {
      
        // create parent composite.
        Composite fileSelectionPageComp = new Composite(parent, SWT.NONE);
        // Context help is attached only when a help system is available.
        IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();
        if (helpSystem != null)
        {
            helpSystem.setHelp(fileSelectionPageComp,
                    "com.torvevia.integration.rad.jsf.crviewer.docroot"); 
        }
        // Sets an initial size of 548 by 315 pixels. The pack call below then resizes the
        // composite to its preferred size.
        fileSelectionPageComp.setSize(548, 315);

        // layout manager
        GridLayout gridLayout = new GridLayout();
        // A default GridLayout has one column, so the two radio buttons stack vertically.
        fileSelectionPageComp.setLayout(gridLayout);

        // set layout data
        GridData layOutData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        layOutData.grabExcessHorizontalSpace = true;
        layOutData.grabExcessVerticalSpace = true;
        fileSelectionPageComp.setLayoutData(layOutData);

        // create composite for the report source options.
        Composite optionsComp= new Composite(fileSelectionPageComp,
                SWT.NONE);

        // layout manager
        gridLayout = new GridLayout();
        optionsComp.setLayout(gridLayout);

        // set layout data
        layOutData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        optionsComp.setLayoutData(layOutData);

        // Radio buttons that share a parent form one exclusive group, so selecting one clears the
        // other.
        Button localButton = new Button (optionsComp,SWT.RADIO);
        localButton.setText(NLSResourceManager.viewer_report_source_local);
        localButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Selecting local sets the flag to true, so getNextPage routes to the local report
                // page.
                m_createLocalReportSource = true;
            }
        });

        Button enterpriseButton = new Button (optionsComp,SWT.RADIO);
        enterpriseButton.setText(NLSResourceManager.viewer_report_source_enterprise_item);
        enterpriseButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Selecting enterprise sets the flag to false, so getNextPage routes to the
                // Enterprise Item page.
                m_createLocalReportSource = false;
            }
        });

        // setSelection does not fire SelectionEvent, so the field's initial value, not this call,
        // determines what the flag holds before any click.
        localButton.setSelection(true);
        
        fileSelectionPageComp.pack();
        // set the page control and clear any error message.
        setControl(fileSelectionPageComp);
        // Clears any error message. The page never sets one, so its complete state lets the user
        // move to Next at once.
        this.setErrorMessage(null);
    }

    /**
     * Show help page.
     */
    public void performHelp()
    {
        // Runs the help action later on the UI thread instead of inside the current event.
        Display.getDefault().asyncExec(new DisplayHelpContextAction());
    }

    /**
     * Method to handle the event.
     * 
     * @param event event to be handled
     */
    public void handleEvent(Event event)
    {
        // Makes the container recompute its button states.
        this.getWizard().getContainer().updateButtons();
    }
    
    /**
     * Read by InsertReportSourceWizard.getNextPage to choose the local or the enterprise page.
     */
    public boolean isCreateLocal()
    {
        return m_createLocalReportSource;
    }
    
}
