/*
 * Creates a session-scoped Identity managed bean for the logon control page's New button. After
 * the JSP, EGL and tag-library checks, run opens InsertIdentityBeanWizard modally. On Finish it
 * inserts the bean under the wizard's bean name, and the inserted name is exposed through
 * getBeanName.
 */
package com.torvevia.integration.rad.jsf.ce.jsps;

import com.torvevia.integration.jsf.enterprise.model.beans.IdentityManagedBean;
import com.torvevia.integration.rad.jsf.ce.internal.TagLibraryUtils;
import com.torvevia.integration.rad.jsf.ce.internal.WebSphereCEControlIDEAdaptor;
import com.torvevia.integration.report.viewer.AttributeInformation;
import com.ibm.etools.jsf.palette.actions.DropActionBase;
import com.ibm.etools.webtools.customtag.support.common.SourceEditorUtil;

import java.util.ArrayList;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

public class PaletteDropIdentityBeanAction extends DropActionBase
{
    /**
     * Null unless a bean was inserted.
     */
    private String m_beanName;
    
    public PaletteDropIdentityBeanAction()
    {
    }
    
    public String getBeanName()
    {
        return m_beanName;
    }

    public void run()
    {
        WebSphereCEControlIDEAdaptor adaptor = new WebSphereCEControlIDEAdaptor();
        if(SourceEditorUtil.isJSPEnabled(adaptor.getActiveHTMLEditDomain().getActiveModel()) &&
            !(adaptor.isEGLUsed(adaptor.getActiveHTMLEditDomain())) &&
            TagLibraryUtils.checkAndPromptCrystalLibraryInstall(adaptor))
        {    
            InsertIdentityBeanWizard wizard = new InsertIdentityBeanWizard();
            WizardDialog dialog = new WizardDialog(WebSphereCEControlIDEAdaptor.getDialogParent(),wizard);
            dialog.setBlockOnOpen(true);     
            int status = dialog.open(); 
            
            //If Finish was pressed 
            if (status == Window.OK)
            {
                IdentityManagedBean logonBean = new IdentityManagedBean();
    
                String todo = null;
                ArrayList attributes = new ArrayList();
                // With fixed credentials, five attributes are written: system, authentication
                // method, user name, password, and enableAutoLogon set to "true".
                if(!wizard.isPopulateAtRunTime())
                {
                    attributes.add(new AttributeInformation("system",wizard.getCMSName()));
                    attributes.add(new AttributeInformation("selectedAuthentication",wizard.getAuthMethod()));
                    attributes.add(new AttributeInformation("userName",wizard.getUserName()));
                    attributes.add(new AttributeInformation("password",wizard.getPassword()));
                    attributes.add(new AttributeInformation("enableAutoLogon","true"));
                }
                else
                {
                    // For run-time population the attribute list stays empty and this to-do text
                    // is passed to insertManagedBean instead.
                    todo = "Populate the credentials of the user here";
                }
        
                // Unlike the other drop actions, this passes the bean name chosen in the wizard.
                m_beanName = adaptor.insertManagedBean(logonBean, wizard.getBeanName(), attributes,"session",//$NON-NLS-1$
                                                       todo);
            }
        }
    }

}
