/*
 * A wizard page that offers a combo of the field names in Constants.ITEMSCOLUMN_FIELDS and records
 * which one the column should show. The combo is editable, so both picking from the list and
 * typing go through listeners that store the current text in m_showItem and recompute page
 * completeness through validate. The page starts incomplete because m_showItem is null until the
 * first such event.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps;

import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.Constants;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.DisplayHelpContextAction;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * When developer selects wizard from tool palette, they are prompted for the
 * item field to show in the column
 * 
 *
 */
public class InsertItemsColumnWizardPage1 extends WizardPage implements Listener {

    /**
     * Null until the combo first reports a selection or an edit; after that it holds the combo
     * text without trimming.
     */
    private String m_showItem;

    public InsertItemsColumnWizardPage1(String pageName) {
        super(pageName);
        setTitle(NLSResourceManager.wizard_itemscolumn_title);
        setDescription(NLSResourceManager.wizard_itemscolumn_instructions);
    }

    public String getItemToShow() {
        return m_showItem;
    }

    /**
     * HelpClient implementation
     */
    public void performHelp() {
        // Run the help action asynchronously on the Display thread
        Display.getDefault().asyncExec(new DisplayHelpContextAction());
    }

    /**
     * @see IDialogPage#createControl(Composite)
     */
    public void createControl(Composite parent) {
        // Create the parent composite
        Composite pageComposite = new Composite(parent, SWT.NONE);

        // HelpClient implementation
        // hook up the topic when the help key is pressed
        IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();

        if (helpSystem != null) {
            helpSystem.setHelp(pageComposite, "com.torvevia.integration.rad.jsf.ce.docroot");
        }

        GridLayout pageLayout = new GridLayout();
        pageLayout.numColumns = 2;
        pageComposite.setLayout(pageLayout);
        // The page composite fills the width, grabs extra vertical space and is aligned to the
        // top.
        GridData chooseDomainLabelData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        chooseDomainLabelData.grabExcessHorizontalSpace = true;
        chooseDomainLabelData.grabExcessVerticalSpace = true;
        pageComposite.setLayoutData(chooseDomainLabelData);

        Composite timeSpecificsComposite = new Composite(pageComposite, SWT.NONE);
        timeSpecificsComposite.setLayout(new GridLayout(2, false));
        GridData inputParametersData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        timeSpecificsComposite.setLayoutData(inputParametersData);

        Label timeSpecificsLabel = new Label(timeSpecificsComposite, SWT.NONE);
        timeSpecificsLabel.setText(NLSResourceManager.wizard_itemscolumn_show_fields);
        timeSpecificsLabel.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL));

        // SWT.DROP_DOWN without READ_ONLY lets the user type a value that is not in the list,
        // which is why a modify listener is added as well as a selection listener.
        Combo fieldsTypeCombo = new Combo(timeSpecificsComposite, SWT.DROP_DOWN);
        GridData fieldsTypeComboData = new GridData(GridData.GRAB_HORIZONTAL);
        fieldsTypeComboData.grabExcessHorizontalSpace = true;
        fieldsTypeCombo.setLayoutData(fieldsTypeComboData);
        // Items are added in array order, so the list shows the fields in the order Constants
        // defines them.
        for (int c = 0; c < Constants.ITEMSCOLUMN_FIELDS.length; c++)
        {
            fieldsTypeCombo.add(Constants.ITEMSCOLUMN_FIELDS[c]);
        }
        fieldsTypeCombo.addSelectionListener(new SelectionAdapter(){

            public void widgetSelected(SelectionEvent event)
            {
                m_showItem = ((Combo)event.widget).getText();
                setPageComplete(validate());
            }

        });
        fieldsTypeCombo.addModifyListener(new ModifyListener(){

            public void modifyText(ModifyEvent event)
            {
                // Each keystroke updates m_showItem; clearing the text makes it empty and marks
                // the page incomplete.
                m_showItem = ((Combo)event.widget).getText();
                setPageComplete(validate());
            }

        });

        // pack sizes the composite to its children before it is handed to the wizard.
        pageComposite.pack();

        setControl(pageComposite);

        // Calculate the initial status of the buttons

        setPageComplete(validate());
    }

    private boolean validate()
    {
        // Only the length is checked, with no trimming: null or empty text is incomplete, while
        // any text, even a single space, completes the page.
        if (m_showItem != null && m_showItem.length() > 0)
        {
            return true;
        }

        return false;
    }

    /**
     * Asks the container to refresh the wizard buttons.
     */
    public void handleEvent(Event event) {
        // Refresh the wizard buttons
        getWizard().getContainer().updateButtons();
    }

}
