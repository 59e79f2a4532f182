/*
 * Creates a session-scoped EnterpriseItem managed bean in the active page's project. run proceeds
 * only if the active model is JSP-enabled, EGL is not in use and the tag-library check passes. It
 * takes the item id, the identity bean name and the populate-at-runtime flag from the constructor.
 * When the id or identity is missing, it takes them from InsertEnterpriseItemBeanWizard instead.
 * The name returned by the adaptor's insertManagedBean is kept for getBeanId.
 */
package com.torvevia.integration.rad.jsf.ce.jsps;

import com.torvevia.integration.jsf.enterprise.model.beans.EnterpriseItemManagedBean;
import com.torvevia.integration.rad.jsf.ce.BusinessObjectsCEJSFPlugin;
import com.torvevia.integration.rad.jsf.ce.internal.TagLibraryUtils;
import com.torvevia.integration.rad.jsf.ce.internal.WebSphereCEControlIDEAdaptor;
import com.torvevia.integration.report.viewer.AttributeInformation;
import com.ibm.etools.jsf.palette.actions.DropActionBase;
import com.ibm.etools.webtools.customtag.support.common.SourceEditorUtil;

import java.util.ArrayList;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

public class PaletteDropEnterpriseItemBeanAction extends DropActionBase
{
    private String m_beanId;
    private String m_id;
    private String m_identity;
    /**
     * When true, no itemID attribute is written and a to-do text is passed instead.
     */
    private boolean m_isPopulateAtRunTime;

    public PaletteDropEnterpriseItemBeanAction()
    {
    }
    
    public PaletteDropEnterpriseItemBeanAction(String id, String identity, boolean isPopulateAtRunTime)
    {
        m_id = id;
        m_identity = identity;
        m_isPopulateAtRunTime = isPopulateAtRunTime;
    }
    
    public String getBeanId()
    {
        return m_beanId;
    }
    
    public void run()
    {
        WebSphereCEControlIDEAdaptor adaptor = new WebSphereCEControlIDEAdaptor();
        // The three checks run left to right and stop at the first failure, so the tag-library
        // prompt appears only for a JSP page that does not use EGL.
        if(SourceEditorUtil.isJSPEnabled(adaptor.getActiveHTMLEditDomain().getActiveModel()) &&
            !(adaptor.isEGLUsed(adaptor.getActiveHTMLEditDomain())) &&
            TagLibraryUtils.checkAndPromptCrystalLibraryInstall(adaptor))
        {    
            // Window.OK is 0, so when the constructor supplied both id and identity the wizard is
            // skipped and the bean is inserted directly.
            int status = 0;
            if(m_id == null || m_identity == null)
            {
                InsertEnterpriseItemBeanWizard wizard = new InsertEnterpriseItemBeanWizard();
                WizardDialog dialog = new WizardDialog(WebSphereCEControlIDEAdaptor.getDialogParent(),
                                                       wizard);
                dialog.setBlockOnOpen(true);
                status = dialog.open(); 
                // These are read even after Cancel, but a cancelled dialog returns a status other
                // than OK, so nothing is inserted.
                m_id = wizard.getId();
                m_identity = wizard.getIdentity();
                m_isPopulateAtRunTime = wizard.isPopulateAtRunTime();
            }

            //If Finish was pressed 
            if (status == Window.OK)
            {
                EnterpriseItemManagedBean managedBean = new EnterpriseItemManagedBean();

                // Set ID,Name and Package for managedBean
                BusinessObjectsCEJSFPlugin.getInstance().getDefaultCEAttributes(managedBean);
                // The identity is written as an EL reference: identity "logon1" becomes
                // "#{logon1}".
                ArrayList attributes = new ArrayList();
                // Set identity ref
                attributes.add(new AttributeInformation("identity","#{"+m_identity+"}"));//$NON-NLS-1$

                String todo = null;
                if(m_isPopulateAtRunTime)
                {
                    todo = "Populate the value of itemID here";
                }
                else
                {
                    //Set Item ID
                    attributes.add(new AttributeInformation("itemID",m_id));//$NON-NLS-1$
                }
                // Stays null if any check fails or the dialog is cancelled.
                m_beanId = adaptor.insertManagedBean(managedBean, null,
                                                       attributes,"session",//$NON-NLS-1$
                                                       todo);
            }
        }
    }
}
