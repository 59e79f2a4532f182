/*
 * Builds a single wizard page for picking which field an items column should show. The combo is
 * filled from Constants.ITEMSCOLUMN_FIELDS, and both its selection and modify listeners copy the
 * combo's text into m_showItem, then recompute page completeness. Because the combo is a
 * DROP_DOWN, which can be typed into, a value outside the list is also accepted. The page starts
 * incomplete and becomes complete once the combo holds any non-empty text.
 */
package com.torvevia.integration.rad.jsf.ce.jsps;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.rad.jsf.ce.internal.Constants;
import com.torvevia.integration.rad.jsf.ce.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.jsf.ce.internal.WebSphereCEControlIDEAdaptor;
import com.torvevia.integration.rad.jsf.ce.internal.tableview.PropertyTableViewer;
import com.torvevia.integration.rad.jsf.shared.InsertBeanUtil;

import org.eclipse.core.resources.IProject;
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

/**
 * The single page of the items column insert wizard
 */
public class InsertItemsColumnWizardPage1 extends WizardPage implements
		Listener {

	private IProject m_project;
	
	private WebSphereCEControlIDEAdaptor m_adaptor;
	private PropertyTableViewer m_tableViewer;

	/**
	 * Null until the combo first fires a selection or modify event; read by the wizard through
	 * getItemToShow.
	 */
	private String m_showItem;

	public InsertItemsColumnWizardPage1(String pageName) {

		super(pageName);
		setTitle(ResourceManager.getString("wizard.itemscolumn.title")); //$NON-NLS-1$
		setDescription(ResourceManager.getString("wizard.itemscolumn.instructions")); //$NON-NLS-1$
		
		m_adaptor = new WebSphereCEControlIDEAdaptor() ;
		// The adaptor is kept because createControl asks it for the project again.
		m_project = (m_adaptor.getProject()) ;

	}
	
	public String getItemToShow() { return m_showItem ; }

	/**
	 * Linked to the Help button
	 */
	public void performHelp() {

		// Queued on the UI thread, so the Help button returns without waiting.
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
		// Lets the page composite fill the width and stay aligned to the top.
		GridData gridLayoutData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL);
		gridLayoutData.grabExcessHorizontalSpace = true;
		gridLayoutData.grabExcessVerticalSpace = true;
		composite.setLayoutData(gridLayoutData);

		// right sub composite
		Composite rightPane = new Composite(composite, 0);
		GridLayout gridLayout = new GridLayout(2, false);
		rightPane.setLayout(gridLayout);
		rightPane.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		Label showItemsOfTypeLabel = new Label(rightPane, 0);
		showItemsOfTypeLabel.setText(ResourceManager
				.getString("wizard.itemscolumn.show.fields")); //$NON-NLS-1$
		GridData showItemsLabelGridData = new GridData(GridData.GRAB_HORIZONTAL);
		showItemsOfTypeLabel.setLayoutData(showItemsLabelGridData);

		Combo showItemsCombo = new Combo(rightPane, SWT.DROP_DOWN);
		GridData showItemsComboGridData = new GridData(GridData.GRAB_HORIZONTAL);
		showItemsComboGridData.grabExcessHorizontalSpace = true;
		showItemsCombo.setLayoutData(showItemsComboGridData);
		// List order follows the constant array, so the first entry there is the first choice
		// shown.
		for (int i=0; i<Constants.ITEMSCOLUMN_FIELDS.length; i++)
		{
			showItemsCombo.add(Constants.ITEMSCOLUMN_FIELDS[i]);
		}

		// attach listeners if requested
		showItemsCombo.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// A list selection sets the value and re-evaluates completeness immediately.
				m_showItem = ((Combo)e.widget).getText();
				setPageComplete(validate());
			}
		});

		showItemsCombo.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e)
			{
				// Typed text also sets the value, one event per edit, so completeness tracks every
				// keystroke.
				m_showItem = ((Combo)e.widget).getText();
				setPageComplete(validate());
			}

		});

		composite.pack();
		setControl(composite);

		// query the project's identity beans
		InsertBeanUtil.getManagedBeansOfClass(m_adaptor.getProject(), "com.torvevia.jsf.sdk.model.Identity", this); //$NON-NLS-1$
		
		// m_showItem is still null here, so the page opens incomplete and Finish stays disabled
		// until a field is picked.
		setPageComplete(validate());
	}
	
	/**
	 * Passes for any non-empty text, with no trim, so a single space counts as a value.
	 */
	private boolean validate()
	{
		// must have a field to show
		return (m_showItem != null && m_showItem.length() > 0);
	}

	/**
	 * From the Listener interface
	 */
	public void handleEvent(Event e) {
		// this will trigger updating the buttons on the wizard container
		// this is likely the Finish button
		getWizard().getContainer().updateButtons();
	}
	
}
