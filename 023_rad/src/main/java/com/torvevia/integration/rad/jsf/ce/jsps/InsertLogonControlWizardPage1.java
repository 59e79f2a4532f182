/*
 * Builds the first wizard page for a logon control, where the user picks or creates the identity
 * managed bean that the control refers to. createControl fills an editable combo with the
 * project's managed beans of the Identity model class. A New button runs
 * PaletteDropIdentityBeanAction to create another bean and append its name. Every text change goes
 * through modifyText to validate, which keeps m_beanId equal to the trimmed combo text and marks
 * the page complete only when that text is non-blank. The owning wizard reads the result through
 * getBeanId.
 */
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

public class InsertLogonControlWizardPage1 extends WizardPage implements Listener, ModifyListener
{
    private IProject                              m_project;
    /**
     * Supplies the project whose managed beans fill the combo.
     */
    private WebSphereCEControlIDEAdaptor          m_adaptor;
    private Combo m_existingBeansCombo;
    /**
     * Trimmed combo text as of the last validate, or null while the combo is blank; getBeanId
     * returns this.
     */
    private String m_beanId;
    
    /**
     * Constructor for InsertLogonControlWizardPage1.
     * @param pageName
     */
    public InsertLogonControlWizardPage1(String pageName) {
            super(pageName);
            setTitle(ResourceManager.getString("wizard.logon.title"));           //$NON-NLS-1$
            setDescription(ResourceManager.getString("wizard.logon.instructions"));     //$NON-NLS-1$
            m_adaptor = new WebSphereCEControlIDEAdaptor();
            m_project = m_adaptor.getProject();
    }

    public String getBeanId()
    {
        return m_beanId;
    }
    
    /**
     * @see IWizardPage#performHelp()
     */
    public void performHelp()
    {
        // Runs the help action later on the UI thread instead of inside the help request itself.
        Display.getDefault().asyncExec(new DisplayHelpContextAction());       
    }
    
    public void createControl(Composite parent) 
    {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout gl = new GridLayout();
        gl.numColumns = 2;
        composite.setLayout(gl);
        GridData gridLayoutData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        gridLayoutData.grabExcessHorizontalSpace = true;
        gridLayoutData.grabExcessVerticalSpace   = true;
        composite.setLayoutData(gridLayoutData);


        Composite rightPane = new Composite(composite, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 4;
        rightPane.setLayout(gridLayout);
        rightPane.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

        Label identityLabel = new Label(rightPane, SWT.NULL);
        identityLabel.setText(ResourceManager.getString("wizard.enterpriseitems.identity.label"));
        
        // DROP_DOWN leaves the combo editable, so the user may type a bean name that is not in the
        // list; validate accepts any non-blank text.
        m_existingBeansCombo = new Combo(rightPane, SWT.DROP_DOWN);
        GridData gridData2 = new GridData( GridData.FILL_HORIZONTAL);
        gridData2.horizontalSpan = 2;
        gridData2.widthHint = 200;
        gridData2.grabExcessHorizontalSpace = true;
        m_existingBeansCombo.setLayoutData(gridData2);
        m_existingBeansCombo.addModifyListener(this);

        Button newButton = new Button(rightPane, SWT.NULL);
        newButton.setText(ResourceManager.getString("viewer.wizard.new.bean.label"));
        newButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event)
            {
                PaletteDropIdentityBeanAction action = new PaletteDropIdentityBeanAction();
                action.run();
                
                // A null name means the creation action inserted no bean, for example because a
                // check failed or its dialog was cancelled, so the combo is left unchanged.
                if(action.getBeanName() != null)
                {
                    m_existingBeansCombo.add(action.getBeanName());
                    // The new name was just appended as the last item, so index getItemCount() - 1
                    // selects it.
                    m_existingBeansCombo.select(m_existingBeansCombo.getItemCount() - 1);
                    m_existingBeansCombo.setEnabled(true);
                }
            }});
        
        /*
         * Add identity beans
         */
        List existingBeanIds = InsertBeanUtil.getManagedBeansOfClass(m_adaptor.getProject(),"com.torvevia.jsf.sdk.model.Identity",this);
        // Each returned id is shown as its String.valueOf text, in the order the list gives.
        for(int i =0; i < existingBeanIds.size();i++)
        {
            m_existingBeansCombo.add(String.valueOf(existingBeanIds.get(i)));
        }
        if(m_existingBeansCombo.getItemCount() > 0)
        {
            m_existingBeansCombo.select(0);
            // Preselects the first bean so the page can be finished without typing; validate below
            // recomputes m_beanId from the combo text anyway.
            m_beanId = String.valueOf(existingBeanIds.get(0));
        }
        
        
        composite.pack();
        setControl(composite);
        // validate sets completeness from the initial combo text; with no beans it also sets the
        // required-field error, which the next line clears, so the page opens incomplete but
        // without an error until the user edits the combo.
        validate();
        setErrorMessage(null);
    }
    
    public void handleEvent(Event e) 
    {
        // The page is passed as the Listener to InsertBeanUtil.getManagedBeansOfClass; any event
        // delivered here only asks the wizard container to refresh its button states.
        getWizard().getContainer().updateButtons();
    }

    private void setPageValidationErrorMessage(String errorMessage)
    {
        setErrorMessage(errorMessage);
        setPageComplete(false);
    }

    private void validate()
    {
        // Whitespace-only text counts as blank: "  " trims to length 0, clears m_beanId and blocks
        // completion.
        if(m_existingBeansCombo.getText().trim().length() == 0)
        {
            m_beanId = null;
            setErrorMessage(ResourceManager.getString("err.enterpriseitems.wizard.identity.required"));
            setPageComplete(false);
            return;
        }
        // For example, " logon1 " is stored as "logon1".
        m_beanId = m_existingBeansCombo.getText().trim();
        setPageComplete( true );
        setErrorMessage(null);
    }

    public void modifyText(ModifyEvent e)
    {
        validate();
    }

}
