package com.torvevia.integration.rad.web.jsf.crviewer.jsps;

import com.torvevia.integration.capabilities.librarycomponents.jsf.crystalreports.models.beans.ReportWrapper;
import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.EnterpriseItemWrapperBean;
import com.torvevia.integration.eclipse.shared.UIUtilities;
import com.torvevia.integration.rad.web.jsf.crviewer.NLSResourceManager;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.web.jsf.crviewer.internal.FacesViewerLibraryIDEAdaptor;
import com.torvevia.integration.rad.web.jsf.enterprise.EnterpriseItemBeanWrapper;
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

/**
 * Wizard page for choosing the managed bean expression that becomes the viewer's report source.
 * Each change to the combo re-runs validate(), which keeps the stored bean id and the
 * page-complete state in step.
 */
public class InsertViewerWizardPage1 extends WizardPage implements Listener, ModifyListener
{

	/**
	 * These class names are read once, from throwaway instances, and are only used as type filters
	 * for getManagedBeansOfClass.
	 */
	private static final String REPORT_WRAPPER_CLASS_NAME = new ReportWrapper().getClassName();
	
	private static final String ENTERPRISE_ITEM_CLASS_NAME = new EnterpriseItemBeanWrapper().getClassName();
	
	private static final String ENTERPRISE_ITEM_WRAPPER = new EnterpriseItemWrapperBean().getClassName();
	
	/**
	 * Adaptor for the Faces Viewer library component
	 */
	private FacesViewerLibraryIDEAdaptor m_adaptor = new FacesViewerLibraryIDEAdaptor();
	
	/**
	 * Current value for the report source property; this is a bean id refering
	 * to the report source bean.
	 */
	private String m_reportSourceBeanIdValue;
	
	/**
	 * The combo selection field
	 */
	private Combo m_existingBeansCombo;
	
	/**
	 * Constructs a new instance of this wizard page.
	 * 
	 * @param name
	 *            String -- resource string for naming the control
	 */
	public InsertViewerWizardPage1(String name)
	{
		super(name);
		setTitle(NLSResourceManager.page1_title);
		setDescription(NLSResourceManager.page1_message);
	}

	/**
	 * Returns the value for the id of the bean referencing the report source resource
	 * 
	 * @return the report source bean id, or null if none is selected
	 */
	public String getReportSourceBeanId() 
	{
		return m_reportSourceBeanIdValue;
	}
	
	
	/**
	 * The help action is queued on the display thread rather than run inside this call.
	 */
	public void performHelp()
	{		
		Display.getDefault().asyncExec(new DisplayHelpContextAction());
	}

	/**
	 * Verifies if the all of the required input data was supplied.
	 * 
	 * @return boolean -- TRUE if this pages attributes have been successfully
	 *         set and OK to leave this page.
	 *         FALSE if this pages not permitted to be passed.
	 */
	protected boolean isOKtoEndPage1()
	{
		boolean inputOkPage = true;
		// Text that is only whitespace counts as no selection. Before createControl has run, the
		// page is never complete.
		if(m_existingBeansCombo == null || m_existingBeansCombo.getText().trim().length()== 0) inputOkPage = false;
		
		return inputOkPage;
	}

	/**
	 * Creates and initializes all of the controls for this wizard page.
	 * 
	 * @param Composite
	 *            parent -- parent control of this page.
	 */
	public void createControl(Composite parent)
	{
		// Create all the controls
		Composite composite = new Composite(parent, SWT.NONE);
		
		IWorkbenchHelpSystem workbenchHelpSystem = UIUtilities.getHelpSystem();
		// The help context is attached only when a workbench help system is available.
		if(workbenchHelpSystem != null) workbenchHelpSystem.setHelp(composite, "com.torvevia.integration.rad.jsf.crviewer.docroot");

		composite.setSize(548, 315);
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		composite.setLayout(layout);
		GridData data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		composite.setLayoutData(data);

		

		Composite crComposite = new Composite(composite, SWT.NONE);
		
		GridLayout localLayout = new GridLayout();
		localLayout.numColumns = 3;
		crComposite.setLayout(localLayout);
		crComposite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		

		Label label = new Label(crComposite, SWT.NONE);
		label.setText(NLSResourceManager.viewer_wizard_existing_bean_label);
		
		
		// Because the combo is READ_ONLY, its text can only be one of its items: a populated bean
		// expression or one added through the New... button.
		m_existingBeansCombo = new Combo(crComposite, SWT.BORDER | SWT.READ_ONLY);
		data = new GridData(GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		data.widthHint = 175;
		data.horizontalSpan = 1;
		m_existingBeansCombo.setLayoutData(data);
		
		// The modify listener is attached after the list is filled and the first item is selected,
		// so that setup does not call validate(). It runs once at the end of createControl
		// instead.
		populateBeanList();
		if(m_existingBeansCombo.getItemCount() != 0) m_existingBeansCombo.select(0);
		m_existingBeansCombo.addModifyListener(this);
		
		data = new GridData();
		data.widthHint = 175;
		
		
		Button browseButton = new Button(crComposite, SWT.NONE);
		data = new GridData(GridData.HORIZONTAL_ALIGN_END);
		data.widthHint = 125;
		
		browseButton.setLayoutData(data);
		browseButton.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS,
				CommonStrings.NEW_DOT_DOT_DOT));
		browseButton.setToolTipText(NLSResourceManager.page1_browse_button_tooltip);
		browseButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				PaletteDropLocalBeanAction pdlbo = new PaletteDropLocalBeanAction();
				
				// first disable to prevent any updates in the callbacks
				composite.setEnabled(false);
				pdlbo.run();
				composite.setEnabled(true);
				
				String newBeanId = pdlbo.getBeanId();
				// A null id means no bean was inserted. The list is left unchanged, but validate()
				// still runs.
				if( newBeanId != null)
				{
					// add() appends, so the new entry is found by value. If the same id was
					// already listed, the last match is the one selected.
					m_existingBeansCombo.add(newBeanId);
					for(int i = 0; i < m_existingBeansCombo.getItemCount(); i++)
					{
						if( m_existingBeansCombo.getItem(i).equals(newBeanId) )
						{
							m_existingBeansCombo.select(i);
						}
					}
					// Re-enabled here because validate() disables the combo while the list is
					// empty.
					m_existingBeansCombo.setEnabled(true);
				}
				validate();
				
			}
		});
		
		
		composite.pack();
		setControl(composite);
		validate();
		// This clears the "report source required" error that validate() may just have set, so a
		// fresh page opens without an error. Completeness still depends on whether a bean is
		// selected.
		setErrorMessage(null);
		setPageComplete(isOKtoEndPage1());

	}

	/**
	 * Populates the Combo box with the managed beans that can serve as a
	 * report source
	 */
	private void populateBeanList()
	{
		// Each bean name is listed as a value expression: a ReportWrapper bean "rw" appears as
		// "rw.reportSource", and beans of both enterprise classes get ".enterpriseReportSource".
		// Null names are skipped, and a name returned by more than one lookup is listed more than
		// once.
		List beanNames = InsertBeanUtil.getManagedBeansOfClass(m_adaptor.getProject(), REPORT_WRAPPER_CLASS_NAME, this);
		for(int nBean = 0; nBean < beanNames.size(); nBean++)
		{
			if(beanNames.get(nBean) !=null) m_existingBeansCombo.add(String.valueOf(beanNames.get(nBean))+".reportSource");
		}
		
		List beanNamesEnterprise = InsertBeanUtil.getManagedBeansOfClass(m_adaptor.getProject(), ENTERPRISE_ITEM_CLASS_NAME, this);
		for(int nBean = 0; nBean < beanNamesEnterprise.size(); nBean++)
		{
			if(beanNamesEnterprise.get(nBean) !=null) m_existingBeansCombo.add(String.valueOf(beanNamesEnterprise.get(nBean))+".enterpriseReportSource");
		}
		
		List enterpriseItemWrapperBeans = InsertBeanUtil.getManagedBeansOfClass(m_adaptor.getProject(), ENTERPRISE_ITEM_WRAPPER, this);
		for(int nBean = 0; nBean < enterpriseItemWrapperBeans.size(); nBean++)
		{
			if(enterpriseItemWrapperBeans.get(nBean) !=null) m_existingBeansCombo.add(String.valueOf(enterpriseItemWrapperBeans.get(nBean))+".enterpriseReportSource");
		}
		

	}

	/**
	 * Process events that occurred on this wizard page.
	 * 
	 * @param event
	 *            the event that occurred
	 */
	public void handleEvent(Event event)
	{
		// Send a notification to the container that this pages
		// buttons need to be updated
		getWizard().getContainer().updateButtons();

	}

	/**
	 * Sets the error message and page complete indicator based on the result
	 * code returned.
	 * 
	 * @param message
	 *            error message to log
	 */
	private void setPageValidationErrorMessage(String message)
	{
		// A null message means valid: the error is cleared and the page is complete. Any message
		// blocks the page.
		if (message == null)
		{
			setErrorMessage(null);
			setPageComplete(true);
		}
		else
		{
			setErrorMessage(message);
			setPageComplete(false);
		}
	}
	
	/**
	 * This is the only place that sets m_reportSourceBeanIdValue. It runs on creation, on every
	 * text change and after New..., so getReportSourceBeanId returns null whenever the list is
	 * empty or nothing is selected.
	 */
	private void validate()
	{
			if(m_existingBeansCombo == null || m_existingBeansCombo.getItemCount()== 0 || m_existingBeansCombo.getText().trim().length() == 0 )
			{
				// no bean selected: clear the bean id and report the missing report source
				m_existingBeansCombo.setEnabled(false);
				m_reportSourceBeanIdValue = null;
				setPageValidationErrorMessage(NLSResourceManager.err_insert_viewer_report_source_required);
			}
			else
			{

				m_reportSourceBeanIdValue = m_existingBeansCombo.getText().trim();
				m_existingBeansCombo.setEnabled(true);
				setPageValidationErrorMessage(null);
			}
		
	}

	/**
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e)
	{
		validate();
		
	}
}
