/*
 * Builds the wizard page that picks the item source for a path control, which is a managed bean of
 * either the EnterpriseItems or the EnterpriseItem model class. createControl queries the project
 * for both kinds and remembers each list of ids separately. It then shows both lists together in
 * one editable combo, next to a New button that creates an EnterpriseItems bean through
 * PaletteDropEnterpriseItemsBeanAction. validate runs on every text change and keeps m_beanId
 * equal to the trimmed text. InsertPathControlWizard reads getBeanId and getManagedBeanType, and
 * the latter uses the remembered ids to decide which bean type the chosen id stands for.
 */
package com.torvevia.integration.rad.jsf.ce.jsps;

import com.torvevia.integration.eclipse.shared.ResourceManager;
import com.torvevia.integration.jsf.enterprise.model.beans.EnterpriseItemManagedBean;
import com.torvevia.integration.jsf.enterprise.model.beans.EnterpriseItemsManagedBean;
import com.torvevia.integration.jsf.model.IManagedBean;
import com.torvevia.integration.rad.jsf.ce.internal.DisplayHelpContextAction;
import com.torvevia.integration.rad.jsf.ce.internal.WebSphereCEControlIDEAdaptor;
import com.torvevia.integration.rad.jsf.shared.InsertBeanUtil;

import java.util.ArrayList;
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
 * Wizard page for choosing the EnterpriseItems or EnterpriseItem bean
 * that serves as the item source of a path control.
 *
 * @see WizardPage
 */

public class InsertPathControlWizardPage1 extends WizardPage
    implements
        Listener, ModifyListener 
{
    private WebSphereCEControlIDEAdaptor          m_adaptor;
    /**
     * Trimmed combo text from the last validate, or null while the combo is blank.
     */
    private String m_beanId;
    private Combo m_existingBeansCombo;
    private IProject m_project;
    private IManagedBean m_managedBeanType;
    private List m_existingEnterpriseItems = new ArrayList();//ids
    /**
     * Ids of EnterpriseItem beans found in createControl; getManagedBeanType tests the chosen id
     * against this list.
     */
    private List m_existingEnterpriseItem = new ArrayList();//ids
    
    

    /**
     * Constructor for InsertPathControlWizardPage1.
     *
     * @param pageName
     */

    public InsertPathControlWizardPage1(String pageName)
    {
        super(pageName);
        setTitle(ResourceManager.getString("wizard.path.title"));//$NON-NLS-1$
        setDescription(ResourceManager.getString("wizard.path.instructions"));//$NON-NLS-1$
        m_adaptor = new WebSphereCEControlIDEAdaptor();
        m_project = m_adaptor.getProject();
    }

    private void setPageValidationErrorMessage(String errorMessage)
    {
        setErrorMessage(errorMessage);
        setPageComplete(false);
    }

    public String getBeanId()
    {
        return m_beanId;
    }
    
    public IManagedBean getManagedBeanType()
    {
                
        // Only ids found as EnterpriseItem beans map to EnterpriseItemManagedBean; everything else
        // falls to EnterpriseItemsManagedBean, including typed names, names added by the New
        // button and a null id. For example, with EnterpriseItem ids ["doc1"], choosing "doc1"
        // gives an EnterpriseItemManagedBean and "folders" gives an EnterpriseItemsManagedBean. A
        // new instance is built on every call.
        if (m_existingEnterpriseItem.contains(m_beanId))
        {
            return new EnterpriseItemManagedBean();
        }
        else
        {
            return new EnterpriseItemsManagedBean();

        }
    }
    
    /**
     * @see IDialogPage#createControl(Composite)
     */
    public void createControl(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout gl = new GridLayout();
        gl.numColumns = 2;
        composite.setLayout(gl);
        GridData gridLayoutData = new GridData(GridData.FILL_HORIZONTAL
                | GridData.VERTICAL_ALIGN_BEGINNING);
        gridLayoutData.grabExcessHorizontalSpace = true;
        gridLayoutData.grabExcessVerticalSpace = true;
        composite.setLayoutData(gridLayoutData);

        Composite rightPane = new Composite(composite, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 4;
        rightPane.setLayout(gridLayout);
        rightPane.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

        Label enterpriseItemLabel = new Label(rightPane, SWT.NULL);
        enterpriseItemLabel.setText(ResourceManager.getString("item.source.label"));

        // Editable, so validate accepts any non-blank typed name as well as listed ones.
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
                PaletteDropEnterpriseItemsBeanAction action = new PaletteDropEnterpriseItemsBeanAction();
                action.run();
                
                // Null means no bean was inserted, so the combo is untouched; otherwise the new
                // name is appended and selected as the last item.
                if(action.getBeanName() != null)
                {
                    m_existingBeansCombo.add(action.getBeanName());
                    m_existingBeansCombo.select(m_existingBeansCombo.getItemCount() - 1);
                    m_existingBeansCombo.setEnabled(true);
                }
            }});
        

        /*
         * Add EnterpriseItems beans
         */
        List existingBeanIds = InsertBeanUtil.getManagedBeansOfClass(m_adaptor.getProject(),"com.torvevia.jsf.sdk.model.EnterpriseItems",this);
        // Copies the EnterpriseItems ids before the returned list is extended below.
        m_existingEnterpriseItems.addAll(existingBeanIds);
        /*
         * Add EnterpriseItem beans
         */
        
        m_existingEnterpriseItem.addAll(InsertBeanUtil.getManagedBeansOfClass(m_adaptor.getProject(),"com.torvevia.jsf.sdk.model.EnterpriseItem",this));
        // Appends the EnterpriseItem ids to the same returned list, so the combo shows all
        // EnterpriseItems beans first and then all EnterpriseItem beans.
        existingBeanIds.addAll(m_existingEnterpriseItem);       
        
        /*
         * Now add all beans to the dropdown
         */
        for(int i=0; i< existingBeanIds.size();i++)
        {
            m_existingBeansCombo.add(String.valueOf(existingBeanIds.get(i)));   
        }
        
        if(m_existingBeansCombo.getItemCount() > 0)
        {
            m_existingBeansCombo.select(0);
            // Preselects the first entry; validate below recomputes m_beanId from the combo text.
            m_beanId = m_existingBeansCombo.getItem(0);
        }
        
        composite.pack();
        setControl(composite);
        // With an empty combo validate sets the required error and the next line clears its text,
        // leaving the page incomplete with no error shown until the user edits.
        validate();
        setErrorMessage(null);
    }

    public void modifyText(ModifyEvent e)
    {
        validate();
    }

    /**
     * Handles events
     */

    public void handleEvent(Event e)
    {
        // The page is handed to InsertBeanUtil as its Listener; any event here only refreshes the
        // wizard buttons.
        getWizard().getContainer().updateButtons();
    }

    /**
     * @see IWizardPage#performHelp()
     */
    public void performHelp()
    {
        // Runs the help action later on the UI thread.
        Display.getDefault().asyncExec(new DisplayHelpContextAction());
    }

    private void validate()
    {
        // Whitespace-only text is treated as blank.
        if(m_existingBeansCombo.getText().trim().length() == 0)
        {
            m_beanId = null;
            setErrorMessage(ResourceManager.getString("err.item.source.required"));
            setPageComplete(false);
            return;
        }
        m_beanId = m_existingBeansCombo.getText().trim();
        setPageComplete( true );
        setErrorMessage(null);
    }

}
