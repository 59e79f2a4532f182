/*
 * Builds a wizard page where the user chooses or types the managed bean name that a logon control
 * will reference. createControl fills a drop-down with the project's managed beans of the identity
 * bean class. It also adds a button that runs a separate action and appends the name of the bean
 * that action creates. Each text change in the combo runs validate, which keeps m_beanId equal to
 * the trimmed combo text and marks the page complete only when that text is non-blank.
 */
package com.torvevia.integration.rad.web.jsf.enterprise.jsps;

import com.torvevia.integration.capabilities.librarycomponents.jsf.enterprise.models.beans.IdentityBean;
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

/**
 * Lets the user pick the identity bean used by the logon control.
 * 
 */
public class InsertLogonControlWizardPage1 extends WizardPage implements Listener, ModifyListener {

    private Combo m_existingBeansCombo;
    /**
     * Trimmed combo text after the last validation, or null while the combo is blank; this is what
     * getBeanId returns.
     */
    private String m_beanId;
    /**
     * Created with the page and used only to find the current project when the bean list is
     * loaded.
     */
    private WebSphereCEControlIDEAdaptor m_adaptor = new WebSphereCEControlIDEAdaptor();

    /**
     * Create the wizard page.
     * 
     * @param pageName
     *            Name for this page.
     * 
     */
    public InsertLogonControlWizardPage1(String pageName) {
        super(pageName);
        setTitle(NLSResourceManager.wizard_logon_title);
    }


	/**
	 * @return The bean id of the wizard.
	 */
	public String getBeanId() {
		return m_beanId;
	}


    /**
     * Shows the help context of this page.
     */
    public void performHelp() {
        // The help action is queued with asyncExec, so it runs on the UI thread after the current
        // event finishes rather than inside it.
        Display.getDefault().asyncExec(new DisplayHelpContextAction());
    }

    /**
	 * Create contents of the wizard.
	 * 
	 * @param parent
	 *            Component that the wizard page should occupy.
	 * 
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
        label1.setText(NLSResourceManager.wizard_enterpriseitems_identity_label);

        m_existingBeansCombo = new Combo(comboComposite, SWT.DROP_DOWN);
        GridData gd_Combo = new GridData(GridData.FILL_HORIZONTAL);
        gd_Combo.horizontalSpan = 2;
        gd_Combo.widthHint = 200;
        gd_Combo.grabExcessHorizontalSpace = true;
        m_existingBeansCombo.setLayoutData(gd_Combo);
        // Each text change, typed or chosen from the list, reruns validate, so m_beanId and the
        // page's completion state follow the combo.
        m_existingBeansCombo.addModifyListener(this);

        Button button = new Button(comboComposite, SWT.NONE);
        button.setText(ResourceManager.getString(CommonStrings.COMMON_STRINGS, CommonStrings.NEW_DOT_DOT_DOT));
        button.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                PaletteDropIdentityBeanAction idBeanAction = new PaletteDropIdentityBeanAction();
                idBeanAction.run();
                String beanName = idBeanAction.getBeanName();
                // A null name means the action created no bean, so the combo is left unchanged.
                if (beanName != null) {
                    m_existingBeansCombo.add(beanName);
                    // The new name was appended at the end, so it sits at index getItemCount() -
                    // 1; with three existing beans it lands at index 3.
                    m_existingBeansCombo.select(m_existingBeansCombo.getItemCount() - 1);
                    // Make sure it is enabled so it shows up.
                    m_existingBeansCombo.setEnabled(true);
                }
            }

        });

        // Only beans whose class matches the identity bean's class name are offered, and the list
        // order from InsertBeanUtil becomes the combo order.
        List beans = InsertBeanUtil.getManagedBeansOfClass(m_adaptor.getProject(), new IdentityBean().getClassName());
        for (int i = 0; i < beans.size(); i++) {
            m_existingBeansCombo.add(String.valueOf(beans.get(i)));
        }

        if (m_existingBeansCombo.getItemCount() > 0) {
            m_existingBeansCombo.select(0);
            // Preselects the first bean so the page can finish without user input; an empty
            // project leaves the combo blank and m_beanId null.
            m_beanId = String.valueOf(beans.get(0));
        }

        container.pack();
        setControl(container);
        // Runs after the combo is built and filled, so the initial completion state reflects
        // either the preselected bean or the empty list.
        validate();
        setMessage(NLSResourceManager.wizard_logon_instructions);
    }

    public void handleEvent(Event event) {
        // Asks the wizard container to recompute button enablement from each page's
        // isPageComplete.
        getWizard().getContainer().updateButtons();
    }

    /**
     * A null message clears the error and marks the page complete; any other value shows it and
     * blocks finishing.
     */
    private void setPageValidationErrorMessage(String message) {
        if (message != null) {
            setErrorMessage(message);
            setPageComplete(false);
        } else {
            setErrorMessage(null);
            setPageComplete(true);
        }
    }

    private void validate() {
        // Whitespace-only text counts as empty: "   " sets m_beanId to null and shows the
        // required-identity error, while " idBean " stores "idBean".
        if (m_existingBeansCombo.getText().trim().length() == 0) {
            m_beanId = null;

            setPageValidationErrorMessage(NLSResourceManager.err_enterpriseitems_wizard_identity_required);
        } else {
        	m_beanId = m_existingBeansCombo.getText().trim();
        	setPageValidationErrorMessage(null);
		}
    }


    public void modifyText(ModifyEvent e) {
        validate();
    }
}
