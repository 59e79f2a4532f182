/*
 * Builds a wizard page where the user chooses the managed bean that supplies items to a path
 * control. createControl lists the project's items beans first, then beans of the two single-item
 * wrapper classes. It also adds a button that runs PaletteDropEnterpriseItemsBeanAction and
 * appends the bean that action creates. validate keeps m_beanId equal to the trimmed combo text on
 * each edit, and getManagedBeanType checks that name against the single-item list to decide which
 * bean type it refers to.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps;

import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.EnterpriseItemWrapperBean;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.EnterpriseItemsBean;
import com.torvevia.integration.capabilities.librarycomponents.jsf.model.spi.IManagedBean;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.enterprise.EnterpriseItemBeanWrapper;
import com.torvevia.integration.rad.web.jsf.enterprise.NLSResourceManager;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.web.jsf.enterprise.internal.WebSphereCEControlIDEAdaptor;
import com.torvevia.integration.rad.web.jsf.shared.InsertBeanUtil;
import com.torvevia.integration.shared.CommonStrings;
import com.torvevia.integration.shared.ResourceManager;

import java.util.ArrayList;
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

/**
 * Lets the user pick the enterprise item(s) bean that is the source of the path
 * control.
 * 
 */
public class InsertPathControlWizardPage1 extends WizardPage implements Listener, ModifyListener {

	private WebSphereCEControlIDEAdaptor m_adaptor;

	private String m_beanId;

	private Combo m_existingBeansCombo;

	/**
	 * Names of the project's items beans found when the page was built.
	 */
	private List<String> m_existingEnterpriseItems = new ArrayList<String>();

	/**
	 * Names of beans of either single-item wrapper class; a match in this list is what makes
	 * getManagedBeanType return the wrapper type.
	 */
	private List<String> m_existingEnterpriseItem = new ArrayList<String>();


	/**
	 * Create the wizard page.
	 * 
	 * @param pageName
	 *            Name for this page.
	 * 
	 */
	public InsertPathControlWizardPage1(String pageName) {
		super(pageName);
		setTitle(NLSResourceManager.wizard_path_title);
		m_adaptor = new WebSphereCEControlIDEAdaptor();
	}


	/**
	 * @return The bean id of the wizard.
	 */
	public String getBeanId() {
		return m_beanId;
	}


	/**
	 * @return the type of bean that was selected in the wizard.
	 */
	public IManagedBean getManagedBeanType() {
		// Single-item beans are exported as a wrapper, anything else as an items bean.
		if(m_existingEnterpriseItem.contains(m_beanId)) {
			return new EnterpriseItemBeanWrapper();
		} else {
			// Also reached for a name the user typed or one added through the New button, since
			// neither is in the single-item list.
			return new EnterpriseItemsBean();
		}
	}


	/**
	 * Create contents of the wizard.
	 * 
	 * @wbp.parser.entryPoint
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		// set help Context
		IWorkbenchHelpSystem helpSys = UIUtilities.getHelpSystem();
		if (helpSys != null) {
			helpSys.setHelp(container, "com.torvevia.integration.rad.jsf.ce.docroot"); //$NON-NLS-1$

		}
		GridLayout gl_container = new GridLayout();
		gl_container.numColumns = 2;
		container.setLayout(gl_container);
		GridData gd_container = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		gd_container.grabExcessHorizontalSpace = true;
		gd_container.grabExcessVerticalSpace = true;
		container.setLayoutData(gd_container);

		Composite comboComposite = new Composite(container, SWT.NONE);
		GridLayout gl_comboComposite = new GridLayout();
		gl_comboComposite.numColumns = 4;
		comboComposite.setLayout(gl_comboComposite);
		comboComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		Label label1 = new Label(comboComposite, SWT.NONE);
		label1.setText(NLSResourceManager.item_source_label);

		m_existingBeansCombo = new Combo(comboComposite, SWT.DROP_DOWN);
		GridData gd_Combo = new GridData(GridData.FILL_HORIZONTAL);
		gd_Combo.horizontalSpan = 2;
		gd_Combo.widthHint = 200;
		gd_Combo.grabExcessHorizontalSpace = true;
		m_existingBeansCombo.setLayoutData(gd_Combo);

		m_existingBeansCombo.addModifyListener(this);

		Button button = new Button(comboComposite, SWT.NONE);
		button.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.NEW_DOT_DOT_DOT));
		button.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				// That action creates an items bean, so a name added here is treated as an items
				// bean by getManagedBeanType.
				PaletteDropEnterpriseItemsBeanAction action = new PaletteDropEnterpriseItemsBeanAction();
				action.run();
				String beanName = action.getBeanName();
				// Null means no bean was inserted, because the action returned early or its dialog
				// was cancelled, so the combo is left as is.
				if (beanName != null) {
					m_existingBeansCombo.add(beanName);
					m_existingBeansCombo.select(m_existingBeansCombo.getItemCount() - 1);

					// Make sure it is enabled so it shows up.
					m_existingBeansCombo.setEnabled(true);
				}

			}
		});

		List beans = InsertBeanUtil.getManagedBeansOfClass(m_adaptor.getProject(),
				new EnterpriseItemsBean().getClassName());
		// The list from InsertBeanUtil is kept both here and in beans, and beans later also
		// receives the single-item names.
		m_existingEnterpriseItems.addAll(beans);
		
		m_existingEnterpriseItem.addAll(InsertBeanUtil.getManagedBeansOfClass(m_adaptor.getProject(),
				new EnterpriseItemBeanWrapper().getClassName()));
		m_existingEnterpriseItem.addAll(InsertBeanUtil.getManagedBeansOfClass(m_adaptor.getProject(),
				new EnterpriseItemWrapperBean().getClassName()));
				
		// Appending after the items beans fixes the combo order: with two items beans and one
		// wrapper bean, the wrapper appears at index 2.
		beans.addAll(m_existingEnterpriseItem);
		
		
		for (int i = 0; i < beans.size(); i++) {
			m_existingBeansCombo.add(String.valueOf(beans.get(i)));
		}

		if (m_existingBeansCombo.getItemCount() > 0) {
			m_existingBeansCombo.select(0);
			// Reads the name back from the combo rather than from beans, which gives the first
			// entry as a String.
			m_beanId = m_existingBeansCombo.getItem(0);
		}

		container.pack();
		setControl(container);
		// Runs after the combo is filled, so the initial state reflects the preselected entry, or
		// shows an error and an incomplete page when there are no beans.
		validate();
		setMessage(NLSResourceManager.wizard_path_instructions);
	}


	/**
	 * Called when a modify event is fired.
	 */
	public void modifyText(ModifyEvent e) {
		// Keeps m_beanId and page completion in step with every change to the combo text.
		validate();
	}


	public void handleEvent(Event event) {
		// Asks the wizard container to recompute button enablement from isPageComplete.
		getWizard().getContainer().updateButtons();
	}


	public void performHelp() {
		// Queued with asyncExec so the help action runs on the UI thread after the current event
		// completes.
		Display.getDefault().asyncExec(new DisplayHelpContextAction());
	}


	private void validate() {
		// Whitespace-only text counts as empty: "  " clears m_beanId and blocks finishing, while "
		// items1 " stores "items1".
		if (m_existingBeansCombo.getText().trim().length() == 0) {
			m_beanId = null;
			setErrorMessage(NLSResourceManager.err_item_source_required);
			setPageComplete(false);
		} else {
			m_beanId = m_existingBeansCombo.getText().trim();
			setPageComplete(true);
			setErrorMessage(null);
			// The description is reset to the instructions on each valid edit.
			setDescription(NLSResourceManager.wizard_path_instructions);
		}
	}

}
