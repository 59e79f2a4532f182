/*
 * A wizard page that picks the managed bean supplying items to a grid control. createControl fills
 * an editable combo with the project's managed beans of the EnterpriseItemsBean class and
 * preselects the first. It also offers a New button that runs PaletteDropEnterpriseItemsBeanAction
 * and appends the bean it returns. Every change to the combo text calls validate, which either
 * stores the trimmed text as m_beanId or clears it and shows an error when the text is blank. The
 * instructions are set as the page message after the first validate.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps;

import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.EnterpriseItemsBean;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.WebSphereCEControlIDEAdaptor;
import com.torvevia.integration.rad.web.jsf.shared.InsertBeanUtil;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import java.util.List;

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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class InsertItemsGridControlWizardPage1 extends WizardPage implements Listener, ModifyListener
{
    private WebSphereCEControlIDEAdaptor m_adaptor;

    private Combo m_existingBeansCombo;

    /**
     * Null until a bean is chosen; set from the first combo item in createControl, then from the
     * trimmed combo text by validate.
     */
    private String m_beanId;

	/**
	 * Constructor for InsertItemsGridControlWizardPage1.
	 *
	 * @param pageName
	 */
	public InsertItemsGridControlWizardPage1(String pageName)
	{
		super(pageName);
		// Only the title is set here; the instructions are shown through setMessage at the end of
		// createControl.
		setTitle(NLSResourceManager.wizard_itemsgrid_title);

		m_adaptor = new WebSphereCEControlIDEAdaptor();
	}


	public String getBeanId()
    {
        return m_beanId;
    }

    /**
	 * HelpClient implementation
	 */
	public void performHelp()
	{
		//Run the help action asynchronously on the Display thread
		Display.getDefault().asyncExec(new DisplayHelpContextAction());
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent)
	{
		//Create the parent composite
		Composite pageComposite = new Composite(parent, SWT.NONE);

		//HelpClient implementation
		//hook up the topic when the help key is pressed
		IWorkbenchHelpSystem helpSystem = UIUtilities.getHelpSystem();

		if (helpSystem != null)
		{
			helpSystem.setHelp(pageComposite, "com.torvevia.integration.rad.jsf.ce.docroot");
		}

		GridLayout pageLayout = new GridLayout();
		pageLayout.numColumns = 2;
		pageComposite.setLayout(pageLayout);
		GridData chooseDomainLabelData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		chooseDomainLabelData.grabExcessHorizontalSpace = true;
		chooseDomainLabelData.grabExcessVerticalSpace = true;
		pageComposite.setLayoutData(chooseDomainLabelData);

		//source
		Composite paramComp1 = new Composite(pageComposite, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 4;
		paramComp1.setLayout(layout);
		GridData gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		paramComp1.setLayoutData(gridData);

		Label label = new Label(paramComp1, SWT.NONE);
		label.setText(NLSResourceManager.item_source_label);

		m_existingBeansCombo = new Combo(paramComp1, 4);
		GridData reportComboData = new GridData(GridData.FILL_HORIZONTAL);
		reportComboData.horizontalSpan = 2;
		// The width hint gives the combo a 200-pixel preferred width even when the list is short
		// or empty. Spanning two of the four columns leaves the last column for the New button.
		reportComboData.widthHint = 200;
		reportComboData.grabExcessHorizontalSpace = true;
		m_existingBeansCombo.setLayoutData(reportComboData);
		m_existingBeansCombo.addModifyListener(this);

		Button newBeanButton = new Button(paramComp1, SWT.NONE);
		newBeanButton.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.NEW_DOT_DOT_DOT));

		newBeanButton.addSelectionListener(new SelectionAdapter(){

			public void widgetSelected(SelectionEvent event)
			{
			    //create new list items bean
			    PaletteDropEnterpriseItemsBeanAction action = new PaletteDropEnterpriseItemsBeanAction();

			    action.run();

			    // A null name leaves the combo unchanged.
			    if(action.getBeanName() != null)
			    {
			        //add to existing list
			        m_existingBeansCombo.add(action.getBeanName());

			        //select the new copy
			        m_existingBeansCombo.select(m_existingBeansCombo.getItemCount()-1);

			        //enable combo
			        m_existingBeansCombo.setEnabled(true);
			    }
			}

		});

		 //populate combo
		List existingBeanNames = InsertBeanUtil.getManagedBeansOfClass(m_adaptor.getProject(), new EnterpriseItemsBean().getClassName());

        // Each entry is shown through String.valueOf, so the combo lists each element by its
        // string form.
        int numExistingInstances = existingBeanNames.size();

        for (int c = 0; c < numExistingInstances; c++)
        {
            m_existingBeansCombo.add(String.valueOf(existingBeanNames.get(c)));
        }

        //select first item by default
        if(m_existingBeansCombo.getItemCount() > 0)
        {
            // Preselecting index 0 gives the page a default source when the project already has a
            // bean of this class.
            m_existingBeansCombo.select(0);
            m_beanId = m_existingBeansCombo.getItem(0);
        }

		pageComposite.pack();

		setControl(pageComposite);

		// Calculate the initial status of the buttons

		validate();

		// Set after validate; when validate has set an error, the error is displayed in place of
		// this message until it is cleared.
		setMessage(NLSResourceManager.wizard_itemsgrid_instructions);
	}



	public void handleEvent(Event event)
	{
		// Refresh the wizard buttons
		getWizard().getContainer().updateButtons();
	}



	/**
	 * A null message clears the error and completes the page; any other message is shown and marks
	 * the page incomplete.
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

	private void validate()
	{
		// Text of only whitespace counts as empty; for example, "  " sets m_beanId to null and
		// blocks Finish.
		if (this.m_existingBeansCombo.getText().trim().length() == 0)
        {
            m_beanId = null;

            setPageValidationErrorMessage(NLSResourceManager.err_item_source_required);
        }
        else
        {
            // The stored id is trimmed, so " items1 " is returned as items1.
            m_beanId = this.m_existingBeansCombo.getText().trim();

            setPageValidationErrorMessage(null);
        }
	}

	/**
	 * Runs whenever the combo text changes, which keeps m_beanId in step with what the combo
	 * shows.
	 */
	public void modifyText(ModifyEvent event)
	{
	    validate();
	}


}
