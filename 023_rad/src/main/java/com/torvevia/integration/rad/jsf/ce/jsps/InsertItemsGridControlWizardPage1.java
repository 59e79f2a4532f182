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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * The single page of the items grid insert wizard
 */
public class InsertItemsGridControlWizardPage1 extends WizardPage implements
		Listener, ModifyListener {

	private IProject m_project;
	private WebSphereCEControlIDEAdaptor m_adaptor;
	private Combo m_existingBeansCombo;
	/**
	 * Trimmed combo text, or null whenever the combo is empty.
	 */
	private String m_beanId;

	public InsertItemsGridControlWizardPage1(String pageName) {

		super(pageName);
		setTitle(ResourceManager.getString("wizard.itemsgrid.title")); //$NON-NLS-1$
		setDescription(ResourceManager.getString("wizard.itemsgrid.instructions")); //$NON-NLS-1$
		
		m_adaptor = new WebSphereCEControlIDEAdaptor() ;
		m_project = (m_adaptor.getProject()) ;

	}
	
	public String getBeanId() { return m_beanId ; }

	/**
	 * Linked to the Help button
	 */
	public void performHelp() {

		Display.getDefault().asyncExec(new DisplayHelpContextAction());
	}

	
	/**
	 * Create the UI of the wizard page
	 */
	public void createControl(Composite parent) {

		// container composite
		Composite composite = new Composite(parent, 0);

		// composite for the page
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		composite.setLayout(gl);
		GridData gridLayoutData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL);
		gridLayoutData.grabExcessHorizontalSpace = true;
		gridLayoutData.grabExcessVerticalSpace = true;
		composite.setLayoutData(gridLayoutData);

		// right sub composite
		Composite rightPane = new Composite(composite, 0);
		GridLayout gridLayout = new GridLayout();
		// Four columns: label, the combo spanning two, then the New button.
		gridLayout.numColumns = 4;
		rightPane.setLayout(gridLayout);
		rightPane.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		// set the label for the combo box
		Label showItemsOfTypeLabel = new Label(rightPane, 0);
		showItemsOfTypeLabel.setText(ResourceManager
				.getString("item.source.label")); //$NON-NLS-1$
		
		// define the combo box
		m_existingBeansCombo = new Combo(rightPane, SWT.DROP_DOWN);
		GridData gridData2 = new GridData(GridData.FILL_HORIZONTAL);
		gridData2.horizontalSpan = 2;
		gridData2.widthHint = 200;
		gridData2.grabExcessHorizontalSpace = true;
		m_existingBeansCombo.setLayoutData(gridData2);
		m_existingBeansCombo.addModifyListener(this);
		
		// define the new button
		Button newButton = new Button(rightPane, 0);
		newButton.setText(ResourceManager
				.getString("viewer.wizard.new.bean.label")); //$NON-NLS-1$
		
		newButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				PaletteDropEnterpriseItemsBeanAction action = new PaletteDropEnterpriseItemsBeanAction();
				action.run();
				
				// if the bean was added, then add the bean to the combo and select it
				if (action.getBeanName() != null)
				{	
					m_existingBeansCombo.add(action.getBeanName());
					// The new bean was appended last, so selecting the last index picks it.
					m_existingBeansCombo.select(m_existingBeansCombo.getItemCount() - 1);
					m_existingBeansCombo.setEnabled(true);
				}
			}
		});
		
		// list the existing enterprise items beans and select the first one
		List existingBeanIds = InsertBeanUtil.getManagedBeansOfClass(m_adaptor.getProject(), "com.torvevia.jsf.sdk.model.EnterpriseItems", this); //$NON-NLS-1$
		for (int i=0; i<existingBeanIds.size(); i++)
		{
			// Each entry is added as its string form, in the order the list returns them.
			m_existingBeansCombo.add(String.valueOf(existingBeanIds.get(i)));
		}
		// The first existing bean is preselected. With no beans, m_beanId stays null.
		if (m_existingBeansCombo.getItemCount() > 0)
		{
			m_existingBeansCombo.select(0);
			m_beanId = m_existingBeansCombo.getItem(0);
		}
		
		composite.pack();
		setControl(composite);
		// validate sets the completion state, but its error is cleared right away. An empty combo
		// on open leaves the page incomplete without showing an error.
		validate();
		setErrorMessage(null);
	}

	/**
	 * From the Listener interface
	 */
	public void handleEvent(Event e) {

		// this will trigger updating the buttons on the wizard container
		// this is likely the Finish button
		getWizard().getContainer().updateButtons();
	}

	private void setPageValidationErrorMessage(String errorMessage) {

		setErrorMessage(errorMessage);
		setPageComplete(false);
	}

	private void validate() {

		if (m_existingBeansCombo.getText().trim().length() == 0)
		{
			m_beanId = null;
			setErrorMessage(ResourceManager
					.getString("err.item.source.required")); //$NON-NLS-1$
			setPageComplete(false);
			return;
		}

		// Any non-empty typed name is accepted, even one that is not listed in the combo.
		m_beanId = m_existingBeansCombo.getText().trim();
		setPageComplete(true);
		setErrorMessage(null);
	}

	public void modifyText(ModifyEvent e)
	{
		validate();
	}
	
}
